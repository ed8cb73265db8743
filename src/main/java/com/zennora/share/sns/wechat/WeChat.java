/*
 * Gives the rest of the app one shared WeChat entry point that implements SocialNetworkingService
 * and forwards each call to a single WeChatImpl created with it. initWeChat has to run before
 * login, post or isWXAppInstalled, since the SDK object they use is made there. A login finishes
 * only when the app's SDK event handler passes its reply to auth. onActivityResult, invitableApp
 * and friendList do nothing.
 */
package com.zennora.share.sns.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennora.share.sns.base.FriendResponse;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.LogoutResponse;
import com.zennora.share.sns.base.PostResponse;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.RequestData;
import com.zennora.share.sns.base.SocialNetworkingService;
import com.zennora.share.sns.wechat.component.RequestWeChatData;

/**
 * 对外接口
 *
 */
public class WeChat implements SocialNetworkingService {
	/**
	 * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
	 * value also sees the fully built object and its WeChatImpl.
	 */
	private static volatile WeChat instance = null;
	private WeChatImpl mWeChatImpl = null;
	private WeChat(){
		mWeChatImpl = new WeChatImpl();
	}
	/**
	 * 获取单例
	 * @return
	 */
	public static WeChat getInstance() {
        if (null == instance) {
            synchronized (com.zennora.share.sns.wechat.WeChat.class) {
                // Checked again under the lock so that two threads racing past the first check
                // still create only one instance.
                if (null == instance) {
                	instance = new WeChat();
                }
            }
        }
        return instance;
    }
	
	/**
	 * 初始化
	 * @param context
	 * @param appID
	 * @param appSecret
	 */
	public void initWeChat(Context context,String appID, String appSecret){
		 mWeChatImpl.initWeChat(context,appID,appSecret);
	}
	
	/**
	 * 处理分享回调消息
	 * @param intent
	 * @param handler 注册到WXAPIFactory的IWXAPIEventHandler实例
	 */
	public void handleIntent(Intent intent, IWXAPIEventHandler handler){
		mWeChatImpl.handleIntent(intent,handler);
	}
	
	/**
	 * 授权回调
	 * @param resp 注册到WXAPIFactory的IWXAPIEventHandler实例onResp中返回的结果
	 */
	public void auth(BaseResp resp){
		// Completes the login started by login(). Pass the BaseResp from the handler's onResp;
		// when its code is OK it must be a SendAuth.Resp.
		mWeChatImpl.auth(resp);
	}
	
	/**
	 * 是否安装微信
	 * @return
	 */
	public boolean isWXAppInstalled(){
		return mWeChatImpl.isWXAppInstalled();
	}
	
	/**
	 * 创建分享需要的对象
	 * @param url
	 * @param title
	 * @param description
	 * @param imageThumnail
	 * @return
	 */
	public RequestWeChatData createMessageObject(String url,String title,String description,byte[] imageThumnail){
		return mWeChatImpl.createMessage(url, title, description, imageThumnail);
	}
	
	/**
	 * 完成授权等操作之后，释放相关的对象
	 */
	public void onCompleted(){
		mWeChatImpl.onCompleted();
	}
	
	public void setContext(Context context){
		mWeChatImpl.setContext(context);
	}
	
	@Override
	public boolean isLogged() {
		return mWeChatImpl.isLogged();
	}

	@Override
	public void login(LoginResponse response) {
		mWeChatImpl.login(response);
	}

	@Override
	public void logout(LogoutResponse response) {
		mWeChatImpl.logout(response);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void post(RequestData requestData, PostResponse response) {
		// Only objects built by createMessageObject work here; any other RequestData subtype
		// throws ClassCastException.
		mWeChatImpl.shareToWeChat((RequestWeChatData) requestData, response);
	}

	@Override
	public void invitableApp(RequestData requestData) {
		
	}

	@Override
	public void profile(ProfileResponse response) {
		mWeChatImpl.profile(response);
	}

	@Override
	public void friendList(FriendResponse response) {
		
	}
}
