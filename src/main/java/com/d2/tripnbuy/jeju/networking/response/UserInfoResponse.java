/*
 * Reads a result code from the JSON results object and the user's nickname and profile from the
 * data object, decrypting the profile before returning it.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.Status;
import com.d2.tripnbuy.jeju.util.Util;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UserInfoResponse extends BaseResponse {

    /**
     * Two separate JSON objects feed this response: results carries the code and data carries the
     * user fields.
     */
    @JsonProperty("results")
    private Data data;

    @JsonProperty("data")
    private UserInfo userInfo;

    /**
     * Converts through Status.valueOf, using code 0 when results is absent.
     */
    public Status getStatusCode() {
        Status status = Status.valueOf(0);
        if (data != null) {
            status = Status.valueOf(data.getCode());
        }
        return status;
    }

    /**
     * Gives an empty string when the data object is missing, but null when the object exists
     * without usernickname.
     */
    public String getNickName() {
        String nickName = "";
        if (userInfo != null) {
            nickName = userInfo.getNick();
        }
        return nickName;
    }

    /**
     * Passes the stored profile through Util.decrypt; without a data object it gives an empty
     * string.
     */
    public String getProfile(){
        String profile ="";
        if(userInfo != null){
            profile = Util.decrypt(userInfo.getProfile());
        }
        return profile;
    }

    private static class Data {
        @JsonProperty("code")
        int code;

        public int getCode() {
            return code;
        }
    }

    private static class UserInfo {

        @JsonProperty("usernickname")
        private String nick;

        @JsonProperty("userprofile")
        private String profile;

        public String getNick() {
            return nick;
        }

        public String getProfile() {
            return profile;
        }
    }
}
