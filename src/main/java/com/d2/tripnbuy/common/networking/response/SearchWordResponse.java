/*
 * Flattens a search-word reply, a list of objects that each hold a keyword, into a list of
 * strings.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchWordResponse {
    private static class Data {
        @SerializedName("keyword")
        String keyword;
    }

    @SerializedName("data")
    private ArrayList<Data> data;

    public SearchWordResponse() {}

    /**
     * Builds a new list on each call, in the reply's order. Missing or empty data gives an empty
     * list, and an entry without a keyword adds null.
     */
    public ArrayList<String> getKeywords() {
        ArrayList<String> keywords = new ArrayList<>();
        if(data == null || data.isEmpty()) return keywords;

        for(Data d: data) {
            keywords.add(d.keyword);
        }

        return keywords;
    }

}
