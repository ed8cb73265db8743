/*
 * Holds one reply or review entry deserialized by Jackson, with counts, text, author details and
 * up to three attached content slots. Each slot is given as an id, a type, a title and a link.
 * getPlanThemeList turns the usable slots into SearchData items, and getPlanThemeData picks one of
 * them by position. isLikeClick is excluded from JSON and only holds local state set through
 * setLikeClick.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ReplyData {

    @JsonProperty("idx") private String idx;
    @JsonProperty("like_count") private String likeCount;
    @JsonProperty("reply_count") private String replyCount;
    @JsonProperty("contents") private String contents;
    @JsonProperty("regdate") private String date;
    @JsonProperty("userid") private String userId;
    @JsonProperty("username") private String name;
    @JsonProperty("usernickname") private String nick;
    @JsonProperty("review_id") private String reviewId;
    @JsonProperty("userprofile") private String userPhoto;
    @JsonProperty("mphoto") private String photo;

    @JsonProperty("cid1") private int cid1;
    @JsonProperty("ctype1") private String type1;
    @JsonProperty("title1") private String title1;
    @JsonProperty("clink1") private String link1;

    @JsonProperty("cid2") private int cid2;
    @JsonProperty("ctype2") private String type2;
    @JsonProperty("title2") private String title2;
    @JsonProperty("clink2") private String link2;

    @JsonProperty("cid3") private int cid3;
    @JsonProperty("ctype3") private String type3;
    @JsonProperty("title3") private String title3;
    @JsonProperty("clink3") private String link3;

    @JsonIgnore private boolean isLikeClick;

    public String getIdx() {
        return idx;
    }
    public String getContents() {
        return contents;
    }
    public String getDate() {
        return date;
    }
    public String getUserPhoto() {
        return userPhoto;
    }
    public String getLikeCount() {
        return likeCount;
    }
    public String getReplyCount() {
        return replyCount;
    }
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
    public String getUserId() {
        return userId;
    }
    public String getName() {
        return name;
    }
    public String getReviewId() {
        return reviewId;
    }
    /**
     * When no nickname is present, copies the user name into nick, so later calls return it
     * directly.
     */
    public String getNick() {
        if( nick == null || nick.isEmpty() ) nick = name;
        return nick;
    }
    public String getPhoto() {
        return photo;
    }
    public boolean isLikeClick() {
        return isLikeClick;
    }
    public void setLikeClick(boolean isLikeClick) {
        this.isLikeClick = isLikeClick;
    }

    /**
     * A slot is used only when id is positive and title, type and link are all non-empty. isEmpty
     * is called on each string, so they must be non-null. The query part is cut off at the last
     * "?": for example, "a/b?x=1" gives "a/b", and a link with no "?" is kept whole.
     */
    private SearchData generateData(int id, String title, String type, String link) {
        SearchData data = null;
        if (id > 0 && !title.isEmpty() && !type.isEmpty() && !link.isEmpty()) {
            int index = link.lastIndexOf("?");
            index = index == -1 ? link.length() : index;
            String url = link.substring(0, index);
            
            data = new SearchData();
            data.setId(id);
            data.setTitle(title);
            data.setType(type);
            data.setUrl(url);
        }
        return data;
    }
    
    /**
     * Slots are added in the order 3, 2, 1, and the first element of the result is marked with
     * setLast(true). For example, with only slots 1 and 3 filled, the result is [slot 3 (last),
     * slot 1]. An empty list is returned when no slot qualifies.
     */
    public ArrayList<SearchData> getPlanThemeList() {
        ArrayList<SearchData> planThemeList = new ArrayList<SearchData>();
        
        SearchData data = generateData(cid3, title3, type3, link3);
        if (data != null) {
            planThemeList.add(data);
        }
        
        data = generateData(cid2, title2, type2, link2);
        if (data != null) {
            planThemeList.add(data);
        }
        
        data = generateData(cid1, title1, type1, link1);
        if (data != null) {
            planThemeList.add(data);
        }

        if (!planThemeList.isEmpty()) planThemeList.get(0).setLast(true);        
        
        return planThemeList;
    }
    
    /**
     * Builds a new list on every call. An index outside the list, or any other exception while
     * building it, is caught and gives null.
     */
    public SearchData getPlanThemeData(int index) {
        SearchData data = null;
        try {
            data = getPlanThemeList().get(index);
        } catch (Exception e) {}
        return data;
    }
}
