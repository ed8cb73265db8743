/*
 * Unpacks a chat-bot reply with three top-level parts. Data carries a guide text and a result that
 * holds the spoken fulfillment and a free-form parameters object. Results carries the action and
 * two search flags, and dbdata carries search rows. Each getter walks its own path and substitutes
 * a default when a level is absent, so callers can read the fields in any order.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.jeju.networking.response.data.SearchData;

import java.util.ArrayList;

public class ChatBotResponse {
    private static class FulFillment {
        @SerializedName("speech")
        private String speech;
    }

    private static class Result {
        @SerializedName("fulfillment")
        private FulFillment fulfillment;

        /**
         * Kept as a raw JsonObject because its keys are not fixed; getParameters turns it back
         * into text.
         */
        @SerializedName("parameters")
        private JsonObject parameters;
    }

    private static class Data {
        @SerializedName("guide")
        private String guide;

        @SerializedName("result")
        private Result result;
    }

    private static class Results {
        @SerializedName("action")
        private String action;

        @SerializedName("gosearch")
        private boolean gosearch;

        @SerializedName("searchDB")
        private boolean searchDb;
    }

    @SerializedName("data")
    private Data data;

    @SerializedName("results")
    private Results results;

    @SerializedName("dbdata")
    private ArrayList<SearchData> dbData;

    /**
     * Returns an empty string only when results is absent; a results object without an action
     * returns null.
     */
    public String getAction() {
        if(results != null) {
            return results.action;
        }
        return "";
    }

    public String getGuide() {
        if(data != null) {
            return data.guide;
        }
        return "";
    }

    /**
     * Replaces a missing list with an empty one and keeps it, so repeated calls return the same
     * list.
     */
    public ArrayList<SearchData> getDbData() {
        if(dbData == null) {
            dbData = new ArrayList<>();
        }
        return dbData;
    }

    /**
     * Any missing level along the data.result.fulfillment path gives an empty string.
     */
    public String getSpeech() {
        if(data != null && data.result != null && data.result.fulfillment != null ) {
            return data.result.fulfillment.speech;
        }

        return "";
    }

    /**
     * Serializes the parameters object to JSON text and treats an empty object as no parameters.
     * For example, {"city":"x"} comes back as that text, while {} comes back as an empty string.
     */
    public String getParameters() {
        String paramString = "";
        if(data != null && data.result != null && data.result.parameters != null) {
            paramString = data.result.parameters.toString();
            if(paramString.equals("{}")) {
                paramString = "";
            }
        }
        return paramString;
    }

    /**
     * Defaults to true when results is absent, unlike isSearchDb, which defaults to false.
     */
    public boolean isGoSearch() {
        if(results != null) {
            return results.gosearch;
        }
        return true;
    }

    public boolean isSearchDb() {
        if(results != null) {
            return results.searchDb;
        }

        return false;
    }
}
