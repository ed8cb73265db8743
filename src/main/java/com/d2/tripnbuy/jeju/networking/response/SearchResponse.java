/*
 * Reads search results from the JSON data array and a two-word-search flag from the params object.
 * It also defines the search categories, each paired with the string that names it.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class SearchResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<SearchData> response;

    @JsonProperty("params")
    private Params params;

    public ArrayList<SearchData> getResponse() {
        return response;
    }

    /**
     * False when params is absent.
     */
    public boolean isTwoWordSearch() {
        return params == null ? false : params.isTwoWordSearch();
    }

    private static class Params {

        @JsonProperty("two_word_search")
        private String twoWordSearch;

        /**
         * True for any non-null value other than n or N, so y and 1 both count; null gives false.
         */
        public boolean isTwoWordSearch() {
            return twoWordSearch != null && !twoWordSearch.equalsIgnoreCase("n");
        }
    }

    /**
     * Each constant carries the category string that getType returns; ALL maps to main and the two
     * recommendation kinds map to longer names.
     */
    public enum SearchType {
        ALL("main"),
        THEME("theme"),
        POI("poi"),
        COUPON("coupon"),
        BOOKMARK("bookmark"),
        BOOKMARK_RECOMMEND("bookmark_recommendation"),
        THEME_RECOMMEND("theme_recommendation");

        String type = null;

        SearchType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
