/*
 * Holds one notification read by Jackson: two ids, a user's profile photo and nickname, a date, an
 * action id, a type and a read state. The read state is the only writable field, so the local copy
 * can be marked read with setReadCheck.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NotificationData {

    @JsonProperty("idx")
    private int idx;

    @JsonProperty("c_id")
    private String id;

    @JsonProperty("userprofile")
    private String profilePhoto;

    @JsonProperty("usernickname")
    private String nickName;

    @JsonProperty("regdate")
    private String date;

    @JsonProperty("acton_id")
    private String actionId;

    @JsonProperty("noti_type")
    private String type;

    @JsonProperty("read_check")
    private int readCheck;

    public int getIdx() {
        return idx;
    }

    public String getId() {
        return id;
    }

    public boolean isRead() {
        // Only read_check 1 counts as read; 0 or any other value reads as unread.
        return readCheck == 1 ? true : false;
    }

    public void setReadCheck(int readCheck) {
        this.readCheck = readCheck;
    }

    public String getDate() {
        return date;
    }

    public String getActionId() {
        return actionId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getType() {
        return type;
    }
}
