/*
 * Holds the two tag lists, what and who, that a tag reply nests under data.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.TagData;

import java.util.ArrayList;

public class TagResponse {
    @SerializedName("data")
    private Result data;

    private static class Result {
        @SerializedName("what")
        private ArrayList<TagData> what;

        @SerializedName("who")
        private ArrayList<TagData> who;

        public ArrayList<TagData> getWhat() {
            return what;
        }

        public ArrayList<TagData> getWho() {
            return who;
        }
    }

    public TagResponse() {}

    /**
     * Delegates straight to the nested data object with no null check, so the reply must contain
     * data. The list is returned as parsed and may be null; getWho behaves the same way.
     */
    public ArrayList<TagData> getWhat() {
        return data.getWhat();
    }

    public ArrayList<TagData> getWho() { return data.getWho(); }
}
