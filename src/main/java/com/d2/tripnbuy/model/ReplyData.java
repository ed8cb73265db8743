/*
 * Holds one review or reply as parsed by Gson, including ten numbered link slots, each spread over
 * a content id, type, link and title key. createSearchDataList folds those slots into SearchData
 * items and caches the list; getSearchData then reads from that list by position, so it returns
 * null until createSearchDataList has run. Several getters replace missing values lazily and store
 * the replacement in the field. getPhotos collects the non-empty photo keys in order, and
 * indexOfPhoto returns a position in that list, or 0 when the photo is absent.
 */
package com.d2.tripnbuy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReplyData {
    @SerializedName("idx")
    private String index;
    @SerializedName("review_id")
    private String reviewId;
    @SerializedName("type")
    private String type;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;
    @SerializedName("usernickname")
    private String userNickname;
    @SerializedName("user_app_name")
    private String userAppName;
    @SerializedName("contents")
    private String contents;
    @SerializedName("rating")
    private int rating;
    @SerializedName("regdate")
    private String regDate;
    @SerializedName("userprofile")
    private String userProfile;
    @SerializedName("userprofile_big")
    private String userProfileBig;
    @SerializedName("mphoto")
    private String photo1;
    @SerializedName("mphoto2")
    private String photo2;
    @SerializedName("mphoto3")
    private String photo3;
    @SerializedName("mphoto4")
    private String photo4;
    @SerializedName("mphoto5")
    private String photo5;
    @SerializedName("like_count")
    private String likeCount;
    @SerializedName("reply_count")
    private String replyCount;
    @SerializedName("cid1")
    private int contentId1;
    @SerializedName("cid2")
    private int contentId2;
    @SerializedName("cid3")
    private int contentId3;
    @SerializedName("cid4")
    private int contentId4;
    @SerializedName("cid5")
    private int contentId5;
    @SerializedName("cid6")
    private int contentId6;
    @SerializedName("cid7")
    private int contentId7;
    @SerializedName("cid8")
    private int contentId8;
    @SerializedName("cid9")
    private int contentId9;
    @SerializedName("cid10")
    private int contentId10;
    @SerializedName("ctype1")
    private String ctype1;
    @SerializedName("ctype2")
    private String ctype2;
    @SerializedName("ctype3")
    private String ctype3;
    @SerializedName("ctype4")
    private String ctype4;
    @SerializedName("ctype5")
    private String ctype5;
    @SerializedName("ctype6")
    private String ctype6;
    @SerializedName("ctype7")
    private String ctype7;
    @SerializedName("ctype8")
    private String ctype8;
    @SerializedName("ctype9")
    private String ctype9;
    @SerializedName("ctype10")
    private String ctype10;
    @SerializedName("clink1")
    private String clink1;
    @SerializedName("clink2")
    private String clink2;
    @SerializedName("clink3")
    private String clink3;
    @SerializedName("clink4")
    private String clink4;
    @SerializedName("clink5")
    private String clink5;
    @SerializedName("clink6")
    private String clink6;
    @SerializedName("clink7")
    private String clink7;
    @SerializedName("clink8")
    private String clink8;
    @SerializedName("clink9")
    private String clink9;
    @SerializedName("clink10")
    private String clink10;
    @SerializedName("title1")
    private String title1;
    @SerializedName("title2")
    private String title2;
    @SerializedName("title3")
    private String title3;
    @SerializedName("title4")
    private String title4;
    @SerializedName("title5")
    private String title5;
    @SerializedName("title6")
    private String title6;
    @SerializedName("title7")
    private String title7;
    @SerializedName("title8")
    private String title8;
    @SerializedName("title9")
    private String title9;
    @SerializedName("title10")
    private String title10;

    private boolean flagged;

    /**
     * Turns a missing app name into an empty string and keeps it, so this getter never returns
     * null.
     */
    public String getUserAppName() {
        if (userAppName == null) userAppName = "";
        return userAppName;
    }
    /**
     * Same null-to-empty rule, applied to contents.
     */
    public String getContents() {
        if (contents == null) contents = "";
        return contents;
    }
    public String getRegDate() { return regDate; }
    public String getIndex() { return index; }
    public int indexOfPhoto(String photo) {
        int idx = getPhotos().indexOf(photo);
        return idx < 0 ? 0 : idx;
    }

    public ArrayList<String> getPhotos() {
        ArrayList<String> list = new ArrayList<>();
        if (photo1 != null && !photo1.isEmpty()) list.add(photo1);
        if (photo2 != null && !photo2.isEmpty()) list.add(photo2);
        if (photo3 != null && !photo3.isEmpty()) list.add(photo3);
        if (photo4 != null && !photo4.isEmpty()) list.add(photo4);
        if (photo5 != null && !photo5.isEmpty()) list.add(photo5);
        return list;
    }

    public String getLikeCount() { return likeCount; }
    /**
     * Falls back to userName when the nickname is null or empty and stores that value. The result
     * is still null if userName is also null.
     */
    public String getUserNickname() {
        if (userNickname == null || userNickname.isEmpty()) {
            userNickname = userName;
        }
        return userNickname;
    }

    /**
     * Reads from the list built by createSearchDataList. Before that call the list is null; that
     * case and an index out of range both throw, and the caught exception makes this method return
     * null.
     */
    public SearchData getSearchData(int index) {
        try {
            return searchDataList.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    private SearchData buildSearchData(int contentId, String title, String ctype, String url) {
        // Unused slots are dropped here: a content id of zero or less, or an empty title, type or
        // link, returns null instead of an item.
        if (contentId <= 0 || title.isEmpty() || ctype.isEmpty() || url.isEmpty()) return null;
        // drop the query string from the link
        int idx = url.lastIndexOf("?");
        // For "page/12?ref=chat", lastIndexOf gives 7 and the stored link is "page/12"; a link
        // without "?" is kept whole.
        String clink = idx != -1 ? url.substring(0, idx) : url;
        SearchData searchData = new SearchData();
        searchData.setIndex(contentId);
        searchData.setTitle(title);
        searchData.setContentType(ctype);
        searchData.setUrl(clink);
        return searchData;
    }

    /**
     * Cache of the last createSearchDataList result; each call replaces it with a fresh list.
     */
    private ArrayList<SearchData> searchDataList = null;
    public ArrayList<SearchData> createSearchDataList() {
        searchDataList = new ArrayList<>();
        SearchData searchData;
        int [] cids = { contentId1, contentId2, contentId3, contentId4, contentId5 ,
                contentId6, contentId7, contentId8, contentId9, contentId10 };
        String [] ctypes = { ctype1, ctype2, ctype3, ctype4, ctype5, ctype6, ctype7, ctype8, ctype9, ctype10 };
        String [] clinks = { clink1, clink2, clink3, clink4, clink5, clink6, clink7, clink8, clink9, clink10 };
        String [] titles = { title1, title2, title3, title4, title5, title6, title7, title8, title9, title10 };
        // Walks the slots from 10 down to 1, so higher-numbered slots come first. With only slots
        // 2 and 5 filled, the list is [slot 5, slot 2].
        for (int i = 9; i >= 0; i--) {
            searchData = buildSearchData(cids[i], titles[i], ctypes[i], clinks[i]);
            if (searchData != null) searchDataList.add(searchData);
        }

        // Only the item at position 0, which comes from the highest filled slot, is flagged as
        // first; an empty list is returned without any flag.
        if (!searchDataList.isEmpty()) searchDataList.get(0).setFirst(true);
        return searchDataList;
    }
    public int getRating() { return rating; }
    public String getReplyCount() { return replyCount; }
    public String getReviewId() { return reviewId; }
    public String getUserId() { return userId; }
    public String getUserProfile() { return userProfile; }
    public String getUserProfileBig() { return userProfileBig; }
    public boolean isFlagged() { return flagged; }
    /**
     * True only for the type ttalk_reply in any letter case; a null type gives false.
     */
    public boolean isTtalkReply() { return type !=null && type.equalsIgnoreCase("ttalk_reply"); }

    public void setIndex(String index) { this.index = index; }
    public void setFlagged(boolean flagged) { this.flagged = flagged; }
    public void setLikeCount(String likeCount) { this.likeCount = likeCount; }
    public void setType(String type) { this.type = type; }
}
