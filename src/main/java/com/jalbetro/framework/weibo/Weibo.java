/*
 * Offers Weibo login, logout, profile and web-page sharing through one lazily created,
 * process-wide instance whose methods all forward to a single WeiboImpl that keeps the state.
 * initWeibo supplies the context and app id, and setActivity creates the handlers, so both should
 * run before login or post.
 */
package com.jalbetro.framework.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalbetro.framework.weibo.component.RequestWeiboData;
import com.jalbetro.framework.weibo.component.WeiboLoginResponse;
import com.jalbetro.framework.weibo.component.WeiboLogoutResponse;
import com.sina.weibo.sdk.share.a_2;

public class Weibo {
    /**
     * volatile, so under double-checked locking a thread that reads a non-null reference also sees
     * a fully constructed Weibo.
     */
    private static volatile Weibo instance = null;
    private WeiboImpl weiboImpl = null;

    private Weibo() {
        this.weiboImpl = new WeiboImpl();
    }

    public static Weibo getInstance() {
        if (instance == null) {
            synchronized (Weibo.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new Weibo();
                }
            }
        }
        return instance;
    }

    public RequestWeiboData createWebPageObject(String imageFileUrl, String message, String title, byte[] data) {
        return this.weiboImpl.createWebPageObject(imageFileUrl, message, title, data);
    }

    public void doResultIntent(Intent intent, a_2 callback) {
        this.weiboImpl.doResultIntent(intent, callback);
    }

    public void initWeibo(Context context, String appId) {
        this.weiboImpl.initWeibo(context, appId);
    }

    public boolean isLogged() {
        return this.weiboImpl.isLogged();
    }

    public boolean isWeiboAppSupportAPI() {
        return this.weiboImpl.isWeiboAppSupportAPI();
    }

    public void login(WeiboLoginResponse loginResponse) {
        this.weiboImpl.login(loginResponse);
    }

    public void logout(WeiboLogoutResponse logoutResponse) {
        this.weiboImpl.logout(logoutResponse);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Call this from the host activity's onActivityResult so authorization results reach the
        // handler made by setActivity; before setActivity it is ignored.
        this.weiboImpl.authorizeCallBack(requestCode, resultCode, data);
    }

    public void onCompleted() {
        this.weiboImpl.onCompleted();
    }

    public void post(RequestWeiboData weiboObject) {
        this.weiboImpl.shareToWeibo(weiboObject);
    }

    public void setActivity(Activity activity) {
        this.weiboImpl.setActivity(activity);
    }
}
