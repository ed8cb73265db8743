/*
 * Reads a user-profile reply in which the user fields sit under data and a result code sits under
 * results. Each getter returns a fixed default when its part is missing. The gender text is turned
 * into a small number, and the profile value is passed through AppUtils.toProfileUrl before
 * callers see it.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.util.code.ResultCode;

public class UserInfoResponse {
    private static class Data {
        @SerializedName("code")
        int code;

        public int getCode() {
            return code;
        }
    }

    private static class UserInfo {
        @SerializedName("email")
        private String email;
        @SerializedName("gender")
        private String gender;
        @SerializedName("acceptance")
        private int acceptance;
        @SerializedName("usernickname")
        private String nickname;
        @SerializedName("userprofile")
        private String profile;

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public int getAcceptance() {
            return acceptance;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProfile() {
            return profile;
        }
    }

    @SerializedName("data")
    private UserInfo userInfo;

    /**
     * Holds only the numeric code that getResult maps to a ResultCode.
     */
    @SerializedName("results")
    private Data results;

    public UserInfoResponse() {}

    /**
     * Returns an empty string only when data is absent; a data object without an email gives null.
     */
    public String getEmail() {
        if(userInfo != null) {
            return userInfo.getEmail();
        }
        return "";
    }

    /**
     * Compares the gender text, ignoring case, against three fixed labels and returns 0, 1 or 2 in
     * the order they are checked. A missing, null or unmatched value returns 3. Calling
     * equalsIgnoreCase on the constant means a null gender needs no separate check.
     */
    public int getGenderCode() {
        String gender = "";

        if(userInfo != null) {
            gender = userInfo.getGender();
        }

        if("여자".equalsIgnoreCase(gender)) {
            return 0;
        } else if("남자".equalsIgnoreCase(gender)) {
            return 1;
        } else if("기타".equalsIgnoreCase(gender)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Returns 0 both when data is absent and when acceptance is missing from it.
     */
    public int getAcceptance() {
        if(userInfo != null) {
            return userInfo.getAcceptance();
        }

        return 0;
    }

    public String getNickname() {
        if(userInfo != null) {
            return userInfo.getNickname();
        }

        return "";
    }

    /**
     * Only the data-present path goes through AppUtils.toProfileUrl; when data is absent, an empty
     * string comes back without that call.
     */
    public String getProfile() {
        if(userInfo != null) {
            return AppUtils.toProfileUrl(userInfo.getProfile());
        }
        return "";
    }

    /**
     * Defaults to ResultCode.of(0) when results is absent, the same value that a results object
     * without a code produces.
     */
    public ResultCode getResult() {
        ResultCode resultCode = ResultCode.of(0);
        if(results != null) {
            resultCode = ResultCode.of(results.getCode());
        }

        return resultCode;
    }
}
