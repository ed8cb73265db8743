/*
 * Carries out Weibo login, profile lookup, logout and web-page sharing through the Sina Weibo SDK,
 * and also serves as the share-result callback. initWeibo keeps the context and app id and hands
 * them to the SDK with the redirect URL and scope; setActivity creates the authorization and share
 * handlers that login and shareToWeibo need. createWebPageObject returns the share payload and
 * also keeps it as the pending share. If shareToWeibo finds the stored token's d() empty, it
 * starts authorization instead, and a successful authorization resends the pending payload. Every
 * share outcome, or onCompleted, clears that payload.
 */
package com.jalbetro.framework.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import c.d.a.a.d.h_2;
import c.d.a.a.d.i_2;
import c.d.a.a.e.f_2;
import c.d.a.a.e.g_2;
import c.d.a.a.g.d_2;
import c.d.a.a.g.j_2;

import com.jalbetro.framework.weibo.component.LogoutAPI;
import com.jalbetro.framework.weibo.component.RequestWeiboData;
import com.jalbetro.framework.weibo.component.UsersAPI;
import com.jalbetro.framework.weibo.component.WeiboLoginResponse;
import com.jalbetro.framework.weibo.component.WeiboLogoutResponse;
import com.sina.weibo.sdk.net.e_2;
import com.sina.weibo.sdk.share.a_2;
import com.sina.weibo.sdk.share.b_2;

import org.json.JSONObject;

class WeiboImpl implements a_2 {
    /**
     * Both constants go to the SDK with the app id in initWeibo; the scope is one comma-separated
     * permission list.
     */
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WEIBO_SCOPE =
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    private final String TAG = WeiboImpl.class.getSimpleName();
    private Activity activity = null;
    private String appId = null;
    /**
     * Created by setActivity, so both login methods need setActivity to have run first;
     * authorizeCallBack skips while it is still null.
     */
    private c.d.a.a.e.h.a_2 ssoHandler = null;
    /**
     * Pending share: set by createWebPageObject, resent after a successful authorization, and
     * cleared by onCompleted and the three share callbacks.
     */
    private RequestWeiboData webpageObject = null;
    private Context context = null;
    /**
     * Created by setActivity; doResultIntent does nothing until then.
     */
    private b_2 shareHandler = null;

    /**
     * Receives the outcome of an authorization started by either login method; loginResponse stays
     * null for the listener-free login() used by shareToWeibo.
     */
    private class WeiboAuthCallback implements f_2 {
        private Activity activity = null;
        private WeiboLoginResponse loginResponse = null;

        public WeiboAuthCallback(Activity activity) {
            this.activity = activity;
        }

        public WeiboAuthCallback(Activity activity, WeiboLoginResponse loginResponse) {
            this.activity = activity;
            this.loginResponse = loginResponse;
        }

        public void cancel() {
            Log.i(WeiboImpl.this.TAG, "Weibo Auth cancel!!!- ");
        }

        public void onFailure(g_2 error) {
            // A null error, or an authorization started without a listener, produces no report.
            if (this.loginResponse != null && error != null) {
                this.loginResponse.onFail(new Exception(error.a()));
            }
        }

        public void onSuccess(c.d.a.a.e.d_2 token) {
            Log.i(WeiboImpl.this.TAG, "Weibo Auth onComplete!!!- " + token.f());
            // Only a token passing the same f() test isLogged applies goes on; a failing one gives
            // the listener a generic failure.
            if (token.f()) {
                c.d.a.a.e.a_2.c(this.activity, token);
                if (this.loginResponse != null) {
                    WeiboImpl.this.profile(this.loginResponse);
                }
                // resume a share that was waiting for authorization
                if (WeiboImpl.this.webpageObject != null) {
                    WeiboImpl.this.shareToWeibo(WeiboImpl.this.webpageObject);
                    return;
                }
                // Both returns skip the failure report below; the share is resent only while a
                // payload from createWebPageObject has not yet been cleared.
                return;
            }
            if (this.loginResponse != null) {
                this.loginResponse.onFail(new Exception("Weibo Auth Fail!"));
            }
        }
    }

    /**
     * Callers must pass non-null bytes; decodeByteArray returns null for data it cannot decode,
     * and that null is what gets set on the image object.
     */
    private c.d.a.a.d.b_2 getImageObj(byte[] bytes) {
        c.d.a.a.d.b_2 imageObj = new c.d.a.a.d.b_2();
        imageObj.h(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        return imageObj;
    }

    /**
     * Authorization started from shareToWeibo: no listener is attached, so success only leads to
     * resending the pending share; nothing happens before initWeibo sets appId.
     */
    private void login() {
        if (this.appId != null) {
            this.ssoHandler.b(new WeiboAuthCallback(this.activity));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (this.ssoHandler != null) {
            this.ssoHandler.c(requestCode, resultCode, data);
        }
    }

    /**
     * Also replaces any earlier pending share. Empty strings and arrays stay unset, and the title
     * falls back to the message: title null with message "Hi" gives f = "Hi", while both null
     * leaves f null.
     */
    public RequestWeiboData createWebPageObject(String imageFileUrl, String message, String title, byte[] data) {
        h_2 webpageObject = new h_2();
        webpageObject.d = j_2.b();
        if (message != null && !message.isEmpty()) {
            webpageObject.e = message;
        }
        if (title == null || title.isEmpty()) {
            webpageObject.f = message;
        } else {
            webpageObject.f = title;
        }
        if (imageFileUrl != null && !imageFileUrl.isEmpty()) {
            webpageObject.b = imageFileUrl;
        }
        if (data != null && data.length > 0) {
            webpageObject.g = data;
        }
        this.webpageObject = new RequestWeiboData(webpageObject);
        return this.webpageObject;
    }

    public void doResultIntent(Intent intent, a_2 handler) {
        if (this.shareHandler != null) {
            this.shareHandler.a(intent, handler);
        }
    }

    /**
     * The context stored here is what isLogged, profile, logout and shareToWeibo use to look up
     * the stored token.
     */
    public void initWeibo(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        c.d.a.a.b_2.c(context,
                new c.d.a.a.e.b_2(context, appId, WEIBO_REDIRECT_URL, WEIBO_SCOPE));
        d_2.c();
    }

    public boolean isLogged() {
        // False when no token comes back for the context or when its f() check fails.
        c.d.a.a.e.d_2 accessToken = c.d.a.a.e.a_2.b(this.context);
        return accessToken != null && accessToken.f();
    }

    public boolean isWeiboAppSupportAPI() {
        return c.d.a.a.b_2.d(this.context);
    }

    public void login(WeiboLoginResponse loginResponse) {
        // Does nothing until initWeibo has set appId; on success WeiboAuthCallback goes on to
        // profile, which makes the final report.
        if (this.appId != null) {
            this.ssoHandler.b(new WeiboAuthCallback(this.activity, loginResponse));
        }
    }

    /**
     * Uses the currently stored token. On completion the listener is told first, then a_2.a runs
     * on the context; a failed request is only logged and the listener is not called.
     */
    public void logout(final WeiboLogoutResponse logoutResponse) {
        new LogoutAPI(this.context, this.appId, c.d.a.a.e.a_2.b(this.context)).logout(new e_2() {
            public void onComplete(String response) {
                if (logoutResponse != null) {
                    logoutResponse.onSuccess();
                }
                c.d.a.a.e.a_2.a(WeiboImpl.this.context);
            }

            public void onWeiboException(c.d.a.a.f.a_2 e) {
                Log.i(WeiboImpl.this.TAG, "Weibo onWeiboExceptionl!!!");
            }
        });
    }

    public void onCompleted() {
        this.webpageObject = null;
    }

    /**
     * All three share outcomes end the same way, by dropping the pending payload so a later
     * authorization cannot post it again.
     */
    public void onWbShareCancel() {
        onCompleted();
    }

    public void onWbShareFail() {
        onCompleted();
    }

    public void onWbShareSuccess() {
        onCompleted();
    }

    /**
     * Looks up the user whose id is the stored token's e() value parsed as a long, and reports id,
     * screen name and picture URL with the platform tag "weibo"; when the token fails f(), nothing
     * is reported.
     */
    public void profile(final WeiboLoginResponse loginResponse) {
        c.d.a.a.e.d_2 token = c.d.a.a.e.a_2.b(this.context);
        if (token.f()) {
            new UsersAPI(this.context, this.appId, token).show(Long.valueOf(token.e()).longValue(), new e_2() {
                public void onComplete(String response) {
                    // A null body reports failure. A body missing any of the three keys makes
                    // getString throw, and that exception is only printed, so the listener hears
                    // nothing.
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("screen_name");
                            String profileImageUrl = jsonObject.getString("profile_image_url");
                            if (loginResponse != null) {
                                loginResponse.onSuccess(id, name, profileImageUrl, "weibo");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (loginResponse != null) {
                        loginResponse.onFail(new Exception("profile fail"));
                    }
                }

                public void onWeiboException(c.d.a.a.f.a_2 e) {
                    Log.e(WeiboImpl.this.TAG, "onWeiboException!!!");
                    if (loginResponse != null && e != null) {
                        loginResponse.onFail(new Exception(e.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * Each call replaces both handlers for the new activity; b() runs on the new share handler
     * just as shareToWeibo runs it before each share.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.ssoHandler = new c.d.a.a.e.h.a_2(activity);
        this.shareHandler = new b_2(activity);
        this.shareHandler.b();
    }

    public void shareToWeibo(RequestWeiboData data) {
        try {
            // Same check as isWeiboAppSupportAPI; when it fails, only the share handler's b() runs
            // and nothing is sent.
            if (c.d.a.a.b_2.d(this.context)) {
                // An empty d() means authorization instead of sharing; the payload kept in
                // webpageObject stays pending, so WeiboAuthCallback resends it on success.
                if (c.d.a.a.e.a_2.b(this.context).d().isEmpty()) {
                    login();
                } else {
                    this.shareHandler.b();
                    i_2 mediaMessage = new i_2();
                    mediaMessage.d = data.getWebpageObject();
                    // The image part is attached only when the payload carries bytes, which
                    // createWebPageObject sets only for a non-empty array.
                    if (data.getWebpageObject().g != null) {
                        mediaMessage.c = getImageObj(data.getWebpageObject().g);
                    }
                    this.shareHandler.d(mediaMessage, false);
                }
                return;
            }
            this.shareHandler.b();
        } catch (Exception e) {
            // Any exception while sharing is only printed, and the pending payload is left as it
            // was.
            e.printStackTrace();
        }
    }
}
