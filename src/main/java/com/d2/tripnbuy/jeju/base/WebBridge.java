/*
 * Receives calls from JavaScript in a WebView page and forwards each one to an optional Java
 * handler. The general listener is passed to the constructor, while the bookmark, navigation and
 * video handlers are set later through setters. Every entry point logs its call and arguments,
 * then returns without effect if the matching handler is null. Page calls made before a setter
 * runs are therefore silently dropped.
 */
package com.d2.tripnbuy.jeju.base;

import android.webkit.JavascriptInterface;

import com.d2.tripnbuy.jeju.util.D2Log;

/**
 * <PRE>
 * 웹페이지 연동에 필요한 클래스.
 * </PRE>
 */
public class WebBridge {
    private final String TAG = WebBridge.class.getSimpleName();

    /**
     * Handles map, shop and page-navigation calls; it may be null, in which case those calls only
     * log.
     */
    private WebBridgeListener mListener = null;
    /**
     * Set through setWebBridgeBookMark; both addBookmark overloads and addSchedule are routed to
     * it.
     */
    private WebBridgeBookMark mWebBridgeBookMark = null;
    private WebBridgeNavigation mWebBridgeNavigation = null;
    private WebBridgeVideo mWebBridgeVideo = null;

    public WebBridge(WebBridgeListener listener) {
        mListener = listener;
    }
    public void setWebBridgeBookMark(WebBridgeBookMark listener) {
        mWebBridgeBookMark = listener;
    }
    public void setWebBridgeNavigation(WebBridgeNavigation listener) {
        mWebBridgeNavigation = listener;
    }
    public void setWebBridgeVideo(WebBridgeVideo webBridgeVideo) {
        mWebBridgeVideo = webBridgeVideo;
    }

    @JavascriptInterface
    public void goMap() {
        D2Log.i(TAG, "web called...goMap");
        if(mListener != null) {
            mListener.goMap();
        }
    }

    /**
     * JavaScript chooses between the goMap overloads by argument count; this two-argument form
     * forwards to goMapSubWay rather than goMap.
     */
    @JavascriptInterface
    public void goMap(String code, String frcode) {
        D2Log.i(TAG, "web called...goMap code : " + code + ", frcode : " + frcode);
        if(mListener != null) {
            mListener.goMapSubWay(code, frcode);
        }
    }

    /**
     * The POI id string is passed through exactly as the page sent it, without checks.
     */
    @JavascriptInterface
    public void goMap_poi(String poiId) {
        D2Log.i(TAG, "web called...goMap poi id : " + poiId);
        if(mListener != null) {
            mListener.goMap_poi(poiId);
        }
    }

    @JavascriptInterface
    public void goShopInfo() {
        D2Log.i(TAG, "web called...goShopInfo");
        if(mListener != null) {
            mListener.goShopInfo();
        }
    }

    @JavascriptInterface
    public void goPrevPage() {
        D2Log.i(TAG, "web called...goPrevPage");
        if(mListener != null) {
            mListener.goPrevPage();
        }
    }

    @JavascriptInterface
    public void goNextPage() {
        D2Log.i(TAG, "web called...goNextPage");
        if(mListener != null) {
            mListener.goNextPage();
        }
    }

    @JavascriptInterface
    public void addBookmark() {
        D2Log.i(TAG, "web called...addBookmark");
        if(mWebBridgeBookMark != null) {
            mWebBridgeBookMark.addBookMark();
        }
    }

    /**
     * The poiList text is handed to the bookmark handler unparsed; its format is up to that
     * handler.
     */
    @JavascriptInterface
    public void addBookmark(String poiList) {
        D2Log.i(TAG, "web called...addBookmark : " + poiList);
        if(mWebBridgeBookMark != null) {
            mWebBridgeBookMark.addBookMark(poiList);
        }
    }

    @JavascriptInterface
    public void addSchedule() {
        D2Log.i(TAG, "web called...addSchedule");
        if(mWebBridgeBookMark != null) {
            mWebBridgeBookMark.addBookMark();
        }
    }

    @JavascriptInterface
    public void goNaviMap() {
        D2Log.i(TAG, "web called...goNaviMap");
        if(mWebBridgeNavigation != null) {
            mWebBridgeNavigation.navigation();
        }
    }

    /**
     * With an argument, this targets one POI; the no-argument overload calls navigation() instead.
     */
    @JavascriptInterface
    public void goNaviMap(String poiId) {
        D2Log.i(TAG, "web called...goNaviMap poi id : " + poiId);
        if(mWebBridgeNavigation != null) {
            mWebBridgeNavigation.navigation(poiId);
        }
    }

    /**
     * The page supplies the video URL, and it reaches onVideoPlay unchanged.
     */
    @JavascriptInterface
    public void goVideoPage(String url) {
        D2Log.i(TAG, "web called...goVideoPage url : " + url);
        if(mWebBridgeVideo != null) {
            mWebBridgeVideo.onVideoPlay(url);
        }

    }

    /**
     * Implemented by whatever screen hosts the page, to start route navigation either generally or
     * to one POI id.
     */
    public interface WebBridgeNavigation {
        void navigation();
        void navigation(String poiId);
    }

    /**
     * Receives the URL from goVideoPage when the page asks to play a video.
     */
    public interface WebBridgeVideo {
        void onVideoPlay(String url);
    }
}
