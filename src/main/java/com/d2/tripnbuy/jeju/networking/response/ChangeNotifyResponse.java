/*
 * Exposes a notice read from the JSON data object: a title, four body texts, a link, a pop-up flag
 * and an update date. Each public getter reads the nested Data object and returns its field
 * unchanged, except that the pop-up flag is turned from a string into a boolean.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChangeNotifyResponse extends BaseResponse {
    @JsonProperty("data")
    private Data data;

    public String getTitle() {
        return data.getTitle();
    }

    public String getBody1() {
        return data.getBody1();
    }

    public String getBody2() {
        return data.getBody2();
    }

    public String getBody3() {
        return data.getBody3();
    }

    public String getBody4() {
        return data.getBody4();
    }

    public String getLink() {
        return data.getLink();
    }

    public boolean isPopupUsed() {
        return data.isPopupUsed();
    }

    public String getUpdatedate() {
        return data.getUpdatedate();
    }

    /**
     * Mirrors the data object's keys one to one; every value is kept as the string the server
     * sent.
     */
    private static class Data {
        @JsonProperty("title")
        private String title;
        @JsonProperty("body1")
        private String body1;
        @JsonProperty("body2")
        private String body2;
        @JsonProperty("body3")
        private String body3;
        @JsonProperty("body4")
        private String body4;
        @JsonProperty("link")
        private String link;
        /**
         * Kept as a string and read only through isPopupUsed.
         */
        @JsonProperty("popup")
        private String popupYn;
        @JsonProperty("updatedate")
        private String updatedate;

        public String getTitle() {
            return title;
        }

        public String getBody1() {
            return body1;
        }

        public String getBody2() {
            return body2;
        }

        public String getBody3() {
            return body3;
        }

        public String getBody4() {
            return body4;
        }

        public String getLink() {
            return link;
        }

        /**
         * True only for y or Y; null, an empty string, N or any other text give false.
         */
        public boolean isPopupUsed() {
            return popupYn != null && popupYn.equalsIgnoreCase("y");
        }

        public String getUpdatedate() {
            return updatedate;
        }
    }
}
