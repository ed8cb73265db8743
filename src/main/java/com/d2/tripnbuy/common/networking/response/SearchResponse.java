/*
 * Carries search results together with a params block. It also defines the SearchType labels that
 * name the search categories, such as main, theme and the recommendation variants.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.SearchData;

import java.util.ArrayList;

public class SearchResponse {

    public enum SearchType {
        ALL("main"),
        THEME("theme"),
        POI("poi"),
        COUPON("coupon"),
        BOOKMARK("bookmark"),
        BOOKMARK_RECOMMEND("bookmark_recommendation"),
        THEME_RECOMMEND("theme_recommendation"),
        POI_RECOMMEND("poi_recommendation"),
        COUPON_RECOMMEND("coupon_recommendation");

        /**
         * Each constant's label is the lowercase text given in its declaration; for example,
         * BOOKMARK_RECOMMEND gives "bookmark_recommendation".
         */
        String label = null;

        SearchType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private static class Params {
        @SerializedName("two_word_search")
        private String twoWordSearch;

        /**
         * Treats null and "n" in any case as false, and every other value, such as "y" or "Y", as
         * true.
         */
        public boolean isTwoWordSearch() {
            return twoWordSearch == null || twoWordSearch.equalsIgnoreCase("n") ? false : true;
        }
    }

    @SerializedName("data")
    private ArrayList<SearchData> data;

    @SerializedName("params")
    private Params params;

    public SearchResponse() {}

    /**
     * Replaces missing data with an empty list and stores it.
     */
    public ArrayList<SearchData> getData() {
        if(data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * A missing params block means false.
     */
    public boolean isTwoWordSearch() {
        if(params == null) {
            return false;
        }
        return params.isTwoWordSearch();
    }
}
