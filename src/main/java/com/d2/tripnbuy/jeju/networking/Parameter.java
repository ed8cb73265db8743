package com.d2.tripnbuy.jeju.networking;

/**
 * Parameters collection for HTTP.
 */
public interface Parameter {
    /** Index.  */
    String INDEX = "idx";
    /** App version.  */
    String APP_VERSION = "appver";
    /** OS.  */
    String OS = "os";
    /** App name.  */
    String APP_NAME = "appname";
    /** Channel id.  */
    String CHANNEL_ID = "channelid";
    /** Language.  */
    String LANGUAGE = "lang";
    /** Type 1.  */
    String TYPE_1 = "ctype1";
    /** Type 2.  */
    String TYPE_2 = "ctype2";
    /** Type 3.  */
    String TYPE_3 = "ctype3";
    /** Category id 1.  */
    String C_ID_1 = "cid1";
    /** Category id 2.  */
    String C_ID_2 = "cid2";
    /** Category id 3.  */
    String C_ID_3 = "cid3";
    /** Title 1.  */
    String TITLE_1 = "title1";
    /** Title 2.  */
    String TITLE_2 = "title2";
    /** Title 3.  */
    String TITLE_3 = "title3";
    /** C id.  */
    String C_ID = "c_id";
    /** Search value.  */
    String SEARCH_VALUE = "searchvalue";
    /** Code.  */
    String CODE = "code";
    /** Page.  */
    String PAGE = "page";
    /** Contents.  */
    String CONTENTS = "contents";
    /** User id.  */
    String USER_ID = "userid";
    /** User nickname.  */
    String NICK_NAME = "usernickname";
    /** User profile.  */
    String USER_PROFILE = "userprofile";
    /** User login status.  */
    String LOGIN_STATUS = "loginstatus";
    /** User login type.  */
    String LOGIN_TYPE = "logintype";
    /** Order type.  */
    String ORDER_TYPE = "ordertype";
    /** Title.  */
    String TITLE = "title";
    /** Who.  */
    String WHO = "who";
    /** What.  */
    String WHAT = "what";
    /** User name.  */
    String USER_NAME = "username";
    /** Privacy.  */
    String PRIVACY = "privacy";
    /** Mphoto.  */
    String M_PHOTO = "mphoto";
    /** Mtype.  */
    String M_TYPE = "mtype";
    /** Poi id.  */
    String POI_ID = "poi_id";
    /** Regions 2.  */
    String REGIONS_2 = "regions2";
    /** Grouping 2.  */
    String GROUPING_2 = "grouping2";
    /** Menu.  */
    String MENU = "menu";
    /** Search name.  */
    String SEARCH_NAME = "searchname";
    /** Token.  */
    String TOKEN = "token";
    /** Password.  */
    String PASSWORD = "userpasswd";
    /** Profile file type.  */
    String PROFILE_FILE_TYPE = "profiletype";
    /** Shop id. */
    String SHOP_ID = "sid";
    /** Review id. */
    String REVIEW_ID = "review_id";
    /** Share type.  */
    String SHARE_TYPE = "sharetype";
    /** Theme id.  */
    String THEME_ID = "theme_id";
    /** Latitude.  */
    String LATITUDE = "lati";
    /** Longitude.  */
    String LONGITUDE = "long";
    /** Poi id list.  */
    String POI_ID_LIST = "poi_list";
    /** Uid.  */
    String UID = "uid";
    /** Wifi id.  */
    String WIFI_ID = "wf_id";
    /** Wifi distance.  */
    String WIFI_DISTANCE = "wf_dis";
    /** Wifi name.  */
    String WIFI_NAME = "wf_name";
    /** Wifi index.  */
    String WIFI_IDX = "wifiidx";
    /** Page size.  */
    String PAGE_SIZE = "pagesize";
    /** Fr code.  */
    String FRCODE = "frcode";
}
