/*
 * Wraps the Weibo SDK for sharing web pages, SSO login, profile lookup and logout, keeping the
 * access token through AccessTokenKeeper. initWeibo creates mWeiboShareAPI, and setActivity
 * supplies the Activity used for authorization and for sending share requests; where a Context is
 * needed, mContext is used and mActivity is the fallback. createWebPageObject stores the page as a
 * pending share, and shareToWeibo starts a login when no token is saved. After a successful
 * authorization WeiboAuthCallback resends that pending page. onCompleted, also run from
 * onResponse, clears it so a later login does not share it again.
 */
package com.zennora.share.sns.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.utils.Utility;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.LogoutResponse;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.weibo.component.AccessTokenKeeper;
import com.zennora.share.sns.weibo.component.RequestWeiboData;

import org.json.JSONObject;

class WeiboImpl implements IWeiboHandler.Response {
	private final String  TAG = WeiboImpl.class.getSimpleName();
	
	private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String WEIBO_SCOPE = 
			"email,direct_messages_read,direct_messages_write,"+
		    "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
			"follow_app_official_microblog," + 
		    "invitation_write";
	
	private Context  mContext = null;
	private Activity mActivity = null;
	private IWeiboShareAPI  mWeiboShareAPI = null;
	private SsoHandler      mSsoHandler = null;
	private String          mAppId = null;	

	/**
	 * The pending share: set by createWebPageObject, read by WeiboAuthCallback after a successful
	 * login, cleared by onCompleted.
	 */
	private RequestWeiboData mWebpageObject = null;

	public WeiboImpl()
	{
	}

	/**
	 * Until this runs, mWeiboShareAPI is null: handleWeiboResponse then does nothing, and
	 * isWeiboAppSupportAPI throws NullPointerException.
	 */
	public void initWeibo(Context context, String appID)
	{
		mContext = context;
		mAppId = appID;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, appID);
		LogUtil.enableLog();
	}

	public void setActivity(Activity activity)
	{
		mActivity = activity;
	}
	
	public void profile(final ProfileResponse listener){
		Context context = mContext;
		if( context == null )
			context = mActivity;
		
		/* 获取当前已保存过的 Token */
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);

		// The users API is queried only when a valid session token is stored.
		if (accessToken.isSessionValid()) {
			/* 调用 Android SDK 提供的 UsersAPI 接口 */
			UsersAPI usersAPI = new UsersAPI(context, mAppId, accessToken);
			
			// The stored uid string is parsed as a number; a non-numeric uid throws
			// NumberFormatException here.
			long uid = Long.valueOf(accessToken.getUid());
			usersAPI.show(uid, new RequestListener() {
				@Override
				public void onComplete(String response) {
					// If the response is null or any field is missing, savedUser stays null and
					// onSuccess receives null.
					Profile savedUser = null;
					
					JSONObject userObj = null;
					if (response != null) {
						try {
							userObj = new JSONObject(response);

							String uid = userObj.getString("id");
							String name = userObj.getString("screen_name");
							String imgUrl = userObj.getString("profile_image_url");

							savedUser = new Profile(uid, name, imgUrl, "weibo");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					listener.onSuccess(savedUser);
					
				}

				@Override
				public void onWeiboException(WeiboException e) {
					Log.e(TAG, "onWeiboException!!!");
					// The listener hears of the failure only when an exception object is supplied.
					if( e != null ){
						listener.onFail(new Exception(e.getMessage()));
					}
				}
			});
		}
	}
	
	public boolean isLogged(){
		/* 获取当前已保存过的 Token */
		Context context = mContext;
		if( context == null )
			context = mActivity;
		
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
		if( accessToken == null )
			return false;
		
		return accessToken.isSessionValid();
	}
	
	/**
	 * Does nothing until login has created mSsoHandler.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data)
	{
		if( mSsoHandler != null ) {
		    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response)
	{
		if( mWeiboShareAPI != null ){
			mWeiboShareAPI.handleWeiboResponse(intent, response);
		}
	}
	
	/**
	 * Each call gets a fresh GUID as identify and replaces the pending share. Title and URL are
	 * set only when non-empty, and the description falls back to the title: title "Trip" with an
	 * empty description gives description "Trip".
	 */
	public RequestWeiboData createWebPageObject(String url, String title, String description, byte[] imageThumnail){
		WebpageObject object = new WebpageObject();
        object.identify = Utility.generateGUID();
        if( !Util.isEmpty(title))
            object.title = title;
        
        if( !Util.isEmpty(description) )
        	object.description = description;
        else
        	object.description = title;
        
        if( !Util.isEmpty(url) )
            object.actionUrl = url;
        
        if( imageThumnail != null && imageThumnail.length > 0 )
        	object.thumbData = imageThumnail;
        
        mWebpageObject = new RequestWeiboData(object);
        
        return mWebpageObject;
	}
	
	public void onCompleted(){
		mWebpageObject = null;
	}
	
	public void shareToWeibo(RequestWeiboData data){
		try {
			Context context = mContext;
			if( context == null )
				context = mActivity;
			//若微博客户端有安装的情况
			if(mWeiboShareAPI.isWeiboAppInstalled()) { 
				//获取accesstoken的实体类
				Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
				
				// With no saved token, the private login runs and nothing is sent now. After
				// authorization the share resumes with mWebpageObject, the object from the last
				// createWebPageObject, not with data.
				if(accessToken.getToken().isEmpty()) {
					login();
				} else{
					//注册到新浪sdk
					mWeiboShareAPI.registerApp();
					
					//若微博的版本是支持api的版本
					if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
						//最终微博的版本号大于等于10351的时候才支持传多个参数（即才可以一并分享多个资源）
						if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
							// Newer clients take a multi-message, so the thumbnail can also go as
							// a separate image.
							WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
							weiboMessage.mediaObject = data.getWebpageObject();
							// Attached only when the page has a thumbnail, because getImageObj
							// reads image.length.
							if( data.getWebpageObject().thumbData != null )
								weiboMessage.imageObject = getImageObj(data.getWebpageObject().thumbData);
			
							//发送请求
							SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
							// The current time in milliseconds serves as the request's transaction
							// identifier.
							request.transaction = String.valueOf(System.currentTimeMillis());
							request.multiMessage = weiboMessage;
							// Sends through mActivity, so setActivity must have been called; the
							// boolean result is only logged.
							boolean ret = mWeiboShareAPI.sendRequest(mActivity, request);
							Log.i(TAG, "" + ret);
						} else {
							// Older supported clients receive only the web page, with no separate
							// image.
							WeiboMessage weiboMessage = new WeiboMessage();
							weiboMessage.mediaObject = data.getWebpageObject();
							
							//发送请求
							SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
							request.transaction = String.valueOf(System.currentTimeMillis());
							request.message = weiboMessage;
							mWeiboShareAPI.sendRequest(mActivity, request);
						}
					}
				}
			} else{
				// When the client app is not installed, the app is only registered and no share
				// request is made.
				mWeiboShareAPI.registerApp();
			}
		} catch (Exception e) {
			// Any exception in the share path is printed and swallowed, so callers get no failure
			// signal.
			e.printStackTrace();
		}
	}
	
	/**
	 * Only url, appName and image come from the caller; the title, description and back scheme are
	 * fixed strings.
	 */
	public void shareToWeiYou(Activity activity, String appName, String url, byte[] image){
		Bundle bundle = new Bundle();
		bundle.putString("shareTitle", "测试标题");
		bundle.putString("shareDesc", "我要分享的私信内容");
		bundle.putString("shareUrl", url);
		bundle.putString("shareAppName", appName);
		bundle.putString("shareBackScheme", "weiboDemo://share");
		bundle.putByteArray("shareImage", image);
		//调起微友分享
		mWeiboShareAPI.shareMessageToWeiyou(activity, bundle);
	}
	
	/**
	 * Throws NullPointerException if initWeibo has not run.
	 */
	public boolean isWeiboAppSupportAPI(){
		return mWeiboShareAPI.isWeiboAppSupportAPI();
	}
	
	/**
	 * Used by shareToWeibo: with no LoginResponse, a successful login only saves the token and
	 * resumes the pending share. Does nothing while mAppId is null.
	 */
	private void login(){
		if( mAppId != null ) {
			 /*
		     * Creates the authentication information, which involves the App Key, redirect URL callback, permission scope, etc.
		     * @param context   Application's context
		     * @param appKey    APP_KEY assigned to Weibo in WeiboApp
		     * @param redirectUrl   The URL included in the application information page, which must be the same in order to receive Callback callbacks.
		     * @param scope     The ranges of requested authorized functions, you can apply one or multiple at the same time, separated by commas. Requested authorized functions must be already existed in the application information page.
		     */
			//获取认证信息的实体类，其中封装了认证所需要的appid，回调地址和授权范围
			AuthInfo mAuthInfo = new AuthInfo(mActivity, mAppId, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
		    // Kept in a field so authorizeCallBack can pass the activity result to this handler.
		    mSsoHandler = new SsoHandler(mActivity, mAuthInfo);    
		    //采用SSO方式登陆
		    mSsoHandler.authorize(new WeiboAuthCallback(mActivity));
		}
	}
	
	/**
	 * Same flow as the private login, but reports success or failure to response.
	 */
	public void login(LoginResponse response){
		if( mAppId != null ) {
			//获取认证信息的实体类，其中封装了认证所需要的appid，回调地址和授权范围
			AuthInfo mAuthInfo = new AuthInfo(mActivity, mAppId, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
		    mSsoHandler = new SsoHandler(mActivity, mAuthInfo);    
		    //采用SSO方式登陆
		    mSsoHandler.authorize(new WeiboAuthCallback(mActivity, response));
		}
	}
	
	public void logout(final LogoutResponse response){
		/* 获取当前已保存过的 Token */
		Context context = mContext;
		if( context == null )
			context = mActivity;
		
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
		// Revokes the stored token on the server; the local token is cleared only once the call
		// completes.
		LogoutAPI logoutAPI = new LogoutAPI(context, mAppId, accessToken);
		logoutAPI.logout(new RequestListener(){
			@Override
			public void onComplete(String result) {
				// The token is cleared after onSuccess, using mActivity rather than the resolved
				// context.
				if( response != null )
					response.onSuccess();
				// 当前 Token 已失效
				AccessTokenKeeper.clear(mActivity);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				// On error only a log line is written, the stored token stays and response is not
				// called.
				Log.i(TAG, "Weibo onWeiboExceptionl!!!");
			}
		});
	}
	
	/**
	 * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
	 */
	private ImageObject getImageObj(byte[] image) {
		ImageObject imageObject = new ImageObject();
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		imageObject.setImageObject(bitmap);
		
		return imageObject;
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Clears the pending share before logging the result, whatever the code is, so a later
		// login will not resend it.
		onCompleted();
		
		switch (baseResponse.errCode) {
		case 0:
			Log.i(TAG, "Weibo share successl!!!");
			break;
		case 1:
			Log.i(TAG, "Weibo share cancel!!!");
			break;
		case 2:
			Log.i(TAG, "Weibo share Fail - " + baseResponse.errMsg);
			break;
    	}
	}
	
	/**
	 * Handles the SSO result. The one-argument constructor leaves loginResponse null, so only
	 * token saving and the pending share happen.
	 */
	private class WeiboAuthCallback implements WeiboAuthListener {

		private Activity         activity = null;
		private LoginResponse    loginResponse = null;
		
		public WeiboAuthCallback(Activity activity){
			this.activity = activity;
		}
		
		public WeiboAuthCallback(Activity activity, LoginResponse response){
			this.activity = activity;
			loginResponse = response;
		}
		
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token	
			Oauth2AccessToken oauth2AccessToken = Oauth2AccessToken.parseAccessToken(values);
		    Log.i(TAG, "Weibo Auth onComplete!!!- " +  oauth2AccessToken.isSessionValid());
		    // A valid token is saved before the pending share is resent, because shareToWeibo
		    // reads it back through AccessTokenKeeper.
		    if (oauth2AccessToken.isSessionValid()) {
				/* 保存 Token 到 SharedPreferences */
				AccessTokenKeeper.writeAccessToken(activity, oauth2AccessToken);
				
				if( loginResponse != null )
					loginResponse.onSuccess();
				
				// Resumes a share that was interrupted by login.
				if( mWebpageObject != null )
					shareToWeibo(mWebpageObject);
				
			} else {
				// 当您注册的应用程序签名不正确时，就会收到 Code，请确保签名正确
		        String code = values.getString("code");
		        String message = "Weibo Auth Fail!";
		        // The code returned by the server is appended to the log and failure message only
		        // when present.
		        if (!TextUtils.isEmpty(code)) {
		            message = message + "\nObtained the code: " + code;
		        }
		        Log.e(TAG, message);
		        if( loginResponse != null )
		        	loginResponse.onFail(new Exception(message));
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
	    public void onWeiboException(WeiboException e) {
			// Failure is reported only when both a listener and an exception exist.
			if( loginResponse != null && e != null )
				loginResponse.onFail(new Exception(e.getMessage()));
		}
	}
}
