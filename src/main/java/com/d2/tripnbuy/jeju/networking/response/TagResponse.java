/*
 * Reads the JSON data object's what and who arrays as two lists of tags.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.TagData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class TagResponse extends BaseResponse {

    @JsonProperty("data")
    private Result response;

    /**
     * Both getters read the nested Result; each list is null when its key was absent.
     */
    public ArrayList<TagData> getWhatList() {
        return response.getWhatList();
    }

    public ArrayList<TagData> getWhoList() {
        return response.getWhoList();
    }

    private static class Result {
        @JsonProperty("what")
        private ArrayList<TagData> whatList;
        @JsonProperty("who")
        private ArrayList<TagData> whoList;

        public ArrayList<TagData> getWhatList() {
            return whatList;
        }

        public ArrayList<TagData> getWhoList() {
            return whoList;
        }
    }
}
