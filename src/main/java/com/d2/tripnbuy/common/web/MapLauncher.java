package com.d2.tripnbuy.common.web;

import android.app.Activity;
import android.webkit.WebView;

import com.d2.tripnbuy.jeju.base.BaseWebViewClient;

/**
 * The web client of the later screens' pages: their "_sharetype" links open the program's screens
 * as in its own pages (BaseWebViewClient), and the listener hears of each page that has loaded.
 */
public class MapLauncher extends BaseWebViewClient {
    public interface PageListener {
        void onPageFinished(String url);
    }

    /**
     * May be null; the base client's handling then runs alone.
     */
    private final PageListener pageListener;

    public MapLauncher(Activity activity, PageListener pageListener) {
        super(activity);
        this.pageListener = pageListener;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The base handling runs before the listener hears of the page.
        super.onPageFinished(webView, url);
        if (pageListener != null) {
            pageListener.onPageFinished(url);
        }
    }
}
