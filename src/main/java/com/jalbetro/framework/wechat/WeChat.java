/*
 * Serves as the process-wide entry point to WeChat login and sharing. It is created lazily once
 * and forwards each call to a single WeChatImpl that holds all the state. initWeChat has to run
 * before isWXAppInstalled, login or post, since those use the API object it creates. handleIntent
 * and auth are fed the callbacks WeChat delivers back to the app.
 */
package com.jalbetro.framework.wechat;

import android.content.Context;
import android.content.Intent;

import com.jalbetro.framework.wechat.component.RequestWeChatData;
import com.jalbetro.framework.wechat.component.WeChatLoginResponse;
import com.jalbetro.framework.wechat.component.WeChatLogoutResponse;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeChat {
    private WeChatImpl weChatImpl = null;
    private static volatile WeChat inst = null;

    private WeChat() {
        weChatImpl = new WeChatImpl();
    }

    /**
     * Uses double-checked locking: the volatile field lets the unlocked first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static WeChat getInstance() {
        if (inst == null) {
            synchronized (WeChat.class) {
                if (inst == null) {
                    inst = new WeChat();
                }
            }
        }
        return inst;
    }

    public void initWeChat(Context context, String appId, String appSecret) {
        weChatImpl.initWeChat(context, appId, appSecret);
    }

    public void setContext(Context context) {
        weChatImpl.setContext(context);
    }

    public boolean isWXAppInstalled() {
        return weChatImpl.isWXAppInstalled();
    }

    public void login(WeChatLoginResponse response) {
        weChatImpl.login(response);
    }

    public boolean isLogged() {
        return weChatImpl.isLogged();
    }

    public void logout(WeChatLogoutResponse response) {
        weChatImpl.logout(response);
    }

    public void auth(BaseResp resp) {
        weChatImpl.auth(resp);
    }

    /**
     * The built message is also kept inside the implementation until onCompleted clears it.
     */
    public RequestWeChatData createMessageObject(String url, String title, String description, byte[] image) {
        return weChatImpl.createMessage(url, title, description, image);
    }

    public void post(RequestWeChatData message) {
        weChatImpl.shareToWeChat(message);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        weChatImpl.handleIntent(intent, eventHandler);
    }

    public void onCompleted() {
        weChatImpl.onCompleted();
    }
}
