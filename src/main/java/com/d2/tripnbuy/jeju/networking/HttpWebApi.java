package com.d2.tripnbuy.jeju.networking;

/**
 * HTTP web api collection.
 */
public interface HttpWebApi {
    // region URLs

    /** Base URL.  */
    String BASE_URL = "http://app.travelhub.example:3000/";
    /** Banner URL.  */
    String BANNER_URL = BASE_URL + "util/banner_v4";
    /** Main list URL.  */
    String MAIN_URL = BASE_URL + "main_jeju/list_v1";
    /** Main banner URL.  */
    String MAIN_BANNER_URL = BASE_URL + "main_jeju/banner_v1";
    /** IP URL.  */
    String IP_URL = BASE_URL + "util/get_ip";
    /** App version URL.  */
    String APP_VERSION_URL = BASE_URL + "util/app_ver_v2/a";
    /** DB version URL.  */
    String DB_VERSION_URL = BASE_URL + "util/sqlite_ver2/all";
    /** Weather URL.  */
    String WEATHER = "http://api.openweathermap.org/data/2.5/weather?id=1846266&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID";
    /** Theme list URL.  */
    String THEME_LIST_URL = BASE_URL + "theme/jeju/json_v6";
    /** Theme detail URL.  */
    String THEME_DETAIL_URL = BASE_URL + "theme/jeju/detail_json_v5";
    /** POI list URL. */
    String POI_LIST_URL = BASE_URL + "poi/json/poi_list";
    /** POI detail list URL. */
    String POI_DETAIL_URL = BASE_URL + "poi/json/poi_detail";
    /** POI regions URL. */
    String POI_REGIONS_URL = BASE_URL + "poi/json/get_regions_list";
    /** Shopping list URL. */
    String SHOPPING_THEME_LIST_URL = BASE_URL + "theme/jeju/shopping/json_v6";
    /** POI id list URL. */
    String POI_ID_LIST_URL = BASE_URL + "shop/json/get_poi";
    /** Coupon list URL. */
    String COUPON_URL = BASE_URL + "shop/json_v9";
    /** Reply list URL. */
    String REPLY_LIST_URL = BASE_URL + "reviews/list";
    /** Reply write URL.  */
    String REPLY_WRITE_URL = BASE_URL + "reviews/add";
    /** Reply like URL.  */
    String REPLY_LIKE_URL = BASE_URL + "reviews/addlike";
    /** Reply delete URL.  */
    String REPLY_DEL_URL = BASE_URL + "reviews/del";
    /** Market URL.  */
    String MARKET_URL = "market://details?id=";
    /** Tag list URL.  */
    String TAG_LIST_URL = BASE_URL + "search_jeju/tag/list_v1";
    /** Tag search URL.  */
    String TAG_SEARCH_URL = BASE_URL + "search_jeju/search/theme/tag";
    /** Bookmark group list URL.  */
    String BOOKMARK_GROUP_LIST = BASE_URL + "bookmark/group/list";
    /** Bookmark item list URL.  */
    String BOOKMARK_ITEM_LIST = BASE_URL + "poi/json/poi_detail_nosort";
    /** Bookmark group add URL.  */
    String BOOKMARK_GROUP_ADD = BASE_URL + "bookmark/group/add";
    /** Bookmark group update URL.  */
    String BOOKMARK_GROUP_UPDATE = BASE_URL + "bookmark/group/update";
    /** Bookmark delete URL.  */
    String BOOKMARK_GROUP_DELETE = BASE_URL + "bookmark/group/del";
    /** Bookmark item update URL.  */
    String BOOKMARK_ITEM_UPDATE = BASE_URL + "bookmark/group/poi_list_update";
    /** Bookmark my list URL.  */
    String BOOKMARK_GROUP_MY_LIST = BASE_URL + "bookmark/group/mylist";
    /** Bookmark detail list URL.  */
    String BOOKMARK_GROUP_DETAIL = BASE_URL + "bookmark/group/detail";
    /** Bookmark add count URL. */
    String BOOKMARK_GROUP_BOOKMARK_COUNT_ADD = BASE_URL + "bookmark/group/bookmarkcount/add";
    /** Bookmark like count add URL. */
    String BOOKMARK_GROUP_LIKE_COUNT_ADD = BASE_URL + "bookmark/group/likecount/add";
    /** Bookmark review count add URL. */
    String BOOKMARK_GROUP_REVIEW_COUNT_ADD = BASE_URL + "bookmark/group/reviewcount/add";
    /** Bookmark share count add URL. */
    String BOOKMARK_GROUP_SHARE_COUNT_ADD = BASE_URL + "bookmark/group/sharecount/add";
    /** Bookmark copy URL. */
    String BOOKMARK_GROUP_COPY = BASE_URL + "bookmark/group/copy";
    /** Bookmark share URL. */
    String BOOKMARK_GROUP_SHARE = BASE_URL + "bookmark/group/share";
    /** Bookmark server save URL.  */
    String BOOKMARK_SERVER_SAVE = BASE_URL + "bookmark_backup/do";
    /** Bookmark server list URL.  */
    String BOOKMARK_SERVER_LIST = BASE_URL + "bookmark_backup/list";
    /** Jeju com URL.  */
    String JEJU_COM_URL = BASE_URL + "external/jejucom";
    /** Jeju duty free URL.  */
    String JEJU_DUTY_FREE_URL = BASE_URL + "external/jejudfs";
    /** Notification list URL.  */
    String NOTIFICATION_LIST_URL = BASE_URL + "notification/mylist_v2";
    /** Notification read check URL.  */
    String NOTIFICATION_READ_CHECK_URL = BASE_URL + "notification/read_check";
    /** Change notification URL.  */
    String CHANGE_NOTIFY_URL = BASE_URL + "main_jeju/condition";
    /** Check in Jeju URL.  */
    String CHECK_IN_JEJU_URL = BASE_URL + "util/geo/isjeju";
    /** Main search function.  */
    String SEARCH_URL = BASE_URL + "search_jeju/total";
    /** Sign URL.  */
    String SIGN_URL = BASE_URL + "appuser/join";
    /** Find password URL.  */
    String FIND_PASSWORD_URL = BASE_URL + "appuser/findpasswd";
    /** Push id add URL.  */
    String PUSH_ID_ADD = BASE_URL + "appuser/add/token";
    /** Profile image upload URL.  */
    String UPLOAD_PROFILE_URL = "http://upload.travelhub.example:3000/appuser/upload_profile";
    /** Login add user URL.  */
    String LOGIN_ADD_USER_URL = BASE_URL + "appuser/login";
    /** Logout user URL.  */
    String LOGOUT_USER_URL = BASE_URL + "appuser/logout";
    /** Leave App.  */
    String LEAVE_APP = BASE_URL + "appuser/withdraw";

    /** Review reply list URL. */
    String REVIEW_REPLY_LIST_URL = BASE_URL + "review_reply/list";
    /** Review reply write URL. */
    String REVIEW_REPLY_WRITE_URL = "http://upload.travelhub.example:3000/review_reply/add_v2";
    /** Talk reply delete URL. */
    String TALK_REPLY_DEL_URL = BASE_URL + "review_reply/del";

    /** Talk write URL. */
    String TALK_WRITE_URL = "http://upload.travelhub.example:3000/reviews/add";

    // endregion
}
