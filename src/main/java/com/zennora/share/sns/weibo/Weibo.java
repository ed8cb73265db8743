/*
 * Exposes Weibo login, logout, profile lookup and web-page sharing through the
 * SocialNetworkingService interface, as a single lazily created instance. Every call is handed to
 * one private WeiboImpl, so login state, the pending share object and the SDK handles live there
 * and are shared across callers. initWeibo and setActivity should be called before sharing or
 * logging in, since WeiboImpl reads the app ID and Activity they set.
 */
package com.zennora.share.sns.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.zennora.share.sns.base.FriendResponse;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.LogoutResponse;
import com.zennora.share.sns.base.PostResponse;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.RequestData;
import com.zennora.share.sns.base.SocialNetworkingService;
import com.zennora.share.sns.weibo.component.RequestWeiboData;

public class Weibo implements SocialNetworkingService {

	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile Weibo instance = null;
	
	private WeiboImpl mWeiboImpl = null;

	private Weibo(){
		mWeiboImpl = new WeiboImpl();
	}

	/**
	 * The first null check skips locking once the instance exists; the second, under the lock,
	 * stops two racing threads from each creating one.
	 */
	public static Weibo getInstance() {
		if (instance == null) {
			synchronized (Weibo.class) {
				if (instance == null)
					instance = new Weibo();
			}
		}
		return instance;
	}
	
	public void initWeibo(Context context, String appID){
		mWeiboImpl.initWeibo(context, appID);
	}
	
	public boolean isWeiboAppSupportAPI(){
		return mWeiboImpl.isWeiboAppSupportAPI();
	}
	
	public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response){
		mWeiboImpl.handleWeiboResponse(intent, response);
	}
	
	/**
	 * handleWeiboResponse for a WbShareCallback: code 0 is success, 1 cancel and 2 failure; any
	 * other code calls nothing.
	 */
	public void doResultIntent(Intent intent, final WbShareCallback callback){
		mWeiboImpl.handleWeiboResponse(intent, new IWeiboHandler.Response() {
			@Override
			public void onResponse(BaseResponse baseResponse) {
				switch (baseResponse.errCode) {
				case 0:
					callback.onWbShareSuccess();
					break;
				case 1:
					callback.onWbShareCancel();
					break;
				case 2:
					callback.onWbShareFail();
					break;
				}
			}
		});
	}
	
	public void onCompleted(){
		mWeiboImpl.onCompleted();
	}
	
	public void setActivity(Activity activity) {
		mWeiboImpl.setActivity(activity);
	}
	
	/**
	 * Also stores the object in WeiboImpl as the pending share, which is resent if a share has to
	 * log in first.
	 */
	public RequestWeiboData createWebPageObject(String url, String title, String description, byte[] imageThumnail){
		return mWeiboImpl.createWebPageObject(url, title, description, imageThumnail);
	}

	@Override
	public boolean isLogged() {
		return mWeiboImpl.isLogged();
	}

	@Override
	public void login(LoginResponse response) {
		mWeiboImpl.login(response);
		
	}

	@Override
	public void logout(LogoutResponse response) {
		mWeiboImpl.logout(response);
	}

	@Override
	public void friendList(FriendResponse response){}

	@Override
	public void profile(ProfileResponse response) {
		mWeiboImpl.profile(response);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the SSO handler, which exists only after a login has started.
		mWeiboImpl.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void post(RequestData requestData, PostResponse response) {
		// requestData must be a RequestWeiboData or the cast throws ClassCastException; response
		// is never called here.
		mWeiboImpl.shareToWeibo((RequestWeiboData)requestData);
		
	}

	@Override
	public void invitableApp(RequestData data) {
	}
}
