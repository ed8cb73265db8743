/*
 * Talks to the WeChat SDK to log a user in through OAuth and to share web pages. login stores the
 * caller's listener and a random state, then sends an auth request. auth receives the SDK's reply
 * and checks its error code and state; on a background thread it trades the code for an access
 * token over HTTPS and stores the token through AccessTokenKeeper. profile reads that token back
 * and fetches the user's profile on a HandlerThread, ending in onSuccess or onFail on the
 * listener. initWeChat must run before any SDK call, and context is what the token store reads and
 * writes.
 */
package com.jalbetro.framework.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.jalbetro.framework.wechat.component.AccessTokenKeeper;
import com.jalbetro.framework.wechat.component.AuthAccessToken;
import com.jalbetro.framework.wechat.component.RequestWeChatData;
import com.jalbetro.framework.wechat.component.WeChatLoginResponse;
import com.jalbetro.framework.wechat.component.WeChatLogoutResponse;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.SecureRandom;
import java.net.URLConnection;

import org.json.JSONObject;

class WeChatImpl {
    private IWXAPI wxApi = null;
    private String appId = null;
    private String appSecret = null;
    private Context context = null;
    /**
     * Holds the listener of the login in progress; auth clears it after each outcome.
     */
    private WeChatLoginResponse response = null;
    private RequestWeChatData message = null;
    /**
     * Holds the state sent with the pending auth request. It is null when no login is waiting,
     * which makes auth reject any reply.
     */
    private String authState = null;

    public void initWeChat(Context context, String appId, String appSecret) {
        // The true argument is the SDK's signature-check flag, and registerApp announces this app
        // id to WeChat before any request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);

        this.wxApi = api;
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isWXAppInstalled() {
        // Requires initWeChat to have run first, because wxApi is null until then.
        return wxApi.isWXAppInstalled();
    }

    public void login(WeChatLoginResponse response) {
        this.response = response;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // 130 random bits written in base 32 give at most 26 digits, since each digit carries 5
        // bits. A new login replaces any earlier state.
        authState = new BigInteger(130, new SecureRandom()).toString(32);
        req.state = authState;
        wxApi.sendReq(req);
    }

    public boolean isLogged() {
        AuthAccessToken authAccessToken = AccessTokenKeeper.readAccessToken(context);
        // A token with an empty id counts as logged out, and the network is not consulted.
        return (authAccessToken != null && !authAccessToken.getId().isEmpty());
    }

    public void logout(WeChatLogoutResponse response) {
        // Only the stored token is removed, and the listener is told of success unconditionally.
        AccessTokenKeeper.clear(context);

        if (response != null) {
            response.onSuccess();
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, so type "webpage" at 12345 ms gives
        // "webpage12345". A null type gives only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void auth(BaseResp resp) {
        Log.e("tag","---ErrCode:" + resp.errCode);
        // Only SendAuth replies are expected here; any other BaseResp makes the cast throw.
        final SendAuth.Resp authResp = (SendAuth.Resp)resp;
        final String code = authResp.code;
        final String expectedState = authState;
        // The state is consumed before any check, so a repeated or late reply for the same login
        // fails with state mismatch.
        authState = null;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            if (response != null) {
                response.onFail(new Exception("auth error " + resp.errCode));
            }
            response = null;
            return;
        }
        // Rejects replies whose state differs from the one login sent, tying the code to that
        // login request.
        if (expectedState == null || !expectedState.equals(authResp.state)) {
            if (response != null) {
                response.onFail(new Exception("state mismatch"));
            }
            response = null;
            return;
        }
        // The token exchange is network I/O, so it runs off the calling thread, and listener
        // callbacks therefore arrive on background threads.
        Thread thread = new Thread() {
            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                try {
                    String authUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId + "&secret=" + appSecret + "&code=" + code + "&grant_type=authorization_code";

                    URL url = new URL(authUrl);
                    URLConnection connection = url.openConnection();
                    bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    // An empty body makes the first readLine return null, so toString throws and
                    // the failure reaches onFail through the catch.
                    String line = bufferedReader.readLine().toString();
                    String result = "" + line;
                    while ((line = bufferedReader.readLine()) != null) {
                        result = result + line;
                    }
                    if (result == null || result.isEmpty()) {
                        if (response != null) {
                            response.onFail(new Exception("error"));
                        }
                    } else {
                        // The raw reply is handed to AuthAccessToken and saved, and profile then
                        // reads it back from storage.
                        AuthAccessToken authAccessToken = new AuthAccessToken(result);
                        AccessTokenKeeper.writeAccessToken(context, authAccessToken);
                        profile(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (response != null) {
                        response.onFail(e);
                    }
                } finally {
                    // profile already holds its own listener reference, so clearing the field here
                    // does not stop the profile callback.
                    response = null;
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        thread.start();
    }

    private void profile(final WeChatLoginResponse listener) {
        final AuthAccessToken authAccessToken = AccessTokenKeeper.readAccessToken(context);
        // With no stored token or an empty id, the login listener is told of the failure.
        if (authAccessToken != null && !authAccessToken.getId().isEmpty()) {
            // Each profile call starts its own looper thread, and the request runs there rather
            // than on the auth thread.
            HandlerThread handlerThread = new HandlerThread("wechat_login");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Builds the request from the token and openid that auth just stored.
                    String apiUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + authAccessToken.getToken() + "&openid=" + authAccessToken.getId();
                    BufferedReader bufferedReader = null;
                    try {
                        URL url = new URL(apiUrl);
                        URLConnection connection = url.openConnection();
                        bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String result = "";
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            result += line;
                        }
                        // A body without "{" or without an openid (an errcode reply) is treated as an error.
                        if (result == null || result.indexOf("{") < 0 || new JSONObject(result).optString("openid").isEmpty()) {
                            if (listener != null) {
                                listener.onFail(new Exception("profile error"));
                            }
                        } else {
                            try {
                                JSONObject profileData = new JSONObject(result);
                                String id = profileData.optString("openid");
                                String nick = profileData.optString("nickname");
                                String picture = profileData.optString("headimgurl");

                                if (listener != null) {
                                    // The fixed last argument names the login provider for the
                                    // listener.
                                    listener.onSuccess(id, nick, picture, "wechat");
                                }
                            } catch (Exception e) {
                                // Parsing failures here are only printed, so the listener gets
                                // neither onSuccess nor onFail.
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else if (listener != null) {
            listener.onFail(new Exception("token error"));
        }
    }

    public RequestWeChatData createMessage(String url, String title, String description, byte[] image) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg      = new WXMediaMessage(webpage);
        msg.title               = title;
        msg.description         = description;
        msg.thumbData           = image;
        // The message stays in this field until onCompleted. shareToWeChat sends whatever message
        // it is given, not this field.
        message                 = new RequestWeChatData(msg);
        return message;
    }

    public void shareToWeChat(RequestWeChatData message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message.getMessage(); //WXMediaMessage
        req.scene = 0; //參數可為0(對話) 1(朋友圈) 2(收藏)
        wxApi.sendReq(req);
    }

    public void onCompleted() {
        message = null;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        // Skipped before initWeChat, so early callbacks are dropped instead of failing.
        if (wxApi != null) {
            wxApi.handleIntent(intent, eventHandler);
        }
    }
}
