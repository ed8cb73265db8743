/*
 * Drives the WeChat open SDK for login, profile lookup and sharing. initWeChat creates and
 * registers the IWXAPI and stores the context, app id and secret that the other calls read. login
 * sends an auth request and keeps its listener in a field. auth later takes the SDK reply, swaps
 * the code for an access token on a new thread and saves it through AccessTokenKeeper, which
 * isLogged, profile and logout read or clear. For sharing, createMessage builds a web-page message
 * and shareToWeChat sends it to a chat.
 */
package com.zennora.share.sns.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.LogoutResponse;
import com.zennora.share.sns.base.PostResponse;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.wechat.component.AccessTokenKeeper;
import com.zennora.share.sns.wechat.component.AuthAccessToken;
import com.zennora.share.sns.wechat.component.RequestWeChatData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * 模块内部实现
 *
 */
public class WeChatImpl{
	
	private IWXAPI mWxapi = null;
	private String mAppId = null;
	private String mAppSecret = null;
	private Context mContext = null;
	/**
	 * Pending login listener. login sets it, and auth sets it to null once it has reported an
	 * outcome, so each listener hears of at most one attempt.
	 */
	private LoginResponse response = null;
	
	private RequestWeChatData mMessage = null;
	
	public WeChatImpl(){
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param appID
	 * @param appSecret
	 */
	public void initWeChat(Context context,String appID, String appSecret){
		// The third argument turns on the SDK's signature check of the WeChat app.
		mWxapi = WXAPIFactory.createWXAPI(context, appID,true);
		mWxapi.registerApp(appID);
		mContext = context;
		mAppId = appID;
		mAppSecret = appSecret;
	}
	
	public void login(final LoginResponse response){
		this.response = response;
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo grants a token that the userinfo call in profile can use; state comes
        // back in the reply unchanged.
        req.scope = "snsapi_userinfo";
        req.state = "App";
        // WeChat missing (or not the real one) takes no request: the caller hears of it
        if (!mWxapi.sendReq(req) && response != null)
        	response.onFail(new Exception("WeChat not installed"));
	}
	
	public void logout(LogoutResponse response){
		AccessTokenKeeper.clear(mContext);
		if(response != null)
			response.onSuccess();
	}
	
	public boolean isLogged(){
		AuthAccessToken token = null;
		token = AccessTokenKeeper.readAccessToken(mContext);
		// No stored token, or one with an empty id, counts as logged out.
		if(token == null || token.getId().isEmpty())
			return false;
		return true;
	}
	
	/**
	 * 授权回调
	 * @param resp
	 */
	public void auth(BaseResp resp){
		 Log.e("tag", "---ErrCode:"+resp.errCode);
		 // Any non-OK code, such as a user cancel, fails the pending login at once without a
		 // network call and drops its listener.
		 if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			 if(response != null)
				 response.onFail(new Exception("auth error: " + resp.errCode));
			 response = null;
			 return;
		 }
		 String code = ((SendAuth.Resp) resp).code;// 用户换取access_token的code，仅在ErrCode为0时有效
		 // Android forbids network work on the main thread, so the exchange runs on its own thread
		 // and every listener callback is made from that thread, not the UI thread.
		 new Thread(){
			   @Override
			   public void run(){
				   String result = "",line = "";
				   URL url;
				   BufferedReader in = null;
				   try {
					   // 获取openid、access_token
					   url = new URL("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						   +mAppId+"&secret="+mAppSecret+"&code="+code+"&grant_type=authorization_code");
					   URLConnection ucon = url.openConnection();
					   in = new BufferedReader(new InputStreamReader(ucon.getInputStream()));
					   line = in.readLine().toString();
					   // Lines are joined with no separator, which keeps a one-line JSON body
					   // intact.
					   result += line;
					   while ((line = in.readLine()) != null) {
						   result += line;
					   }
					   if(result != null){ // result got
						   if(result.isEmpty()){
							   if(response != null)
								   response.onFail(new Exception("error"));
						   } else { // access token got
							   AuthAccessToken token = new AuthAccessToken(result);
							   // A reply that parses to no id is the server's error JSON, and its
							   // whole text becomes the failure message.
							   if(token.getId() == null || token.getId().isEmpty()){ // error reply: errcode, errmsg
								   if(response != null)
									   response.onFail(new Exception(result));
							   } else {
								   AccessTokenKeeper.writeAccessToken(mContext, token);
								   if(response != null)
									   response.onSuccess();
							   }
						   }
					   }
				   } catch (Exception e) {
					   e.printStackTrace();
					   if(response != null)
						   response.onFail(e);
				   } finally {
					   // Runs for every outcome, including exceptions, so the listener is released
					   // once this attempt ends.
					   response = null;
					   if(in != null) {
						   try {
							   in.close();
						   } catch (IOException e) {
							   e.printStackTrace();
						   }
					   }
				   }
			   }
		   }.start();
	}
	
	public void profile(final ProfileResponse listener){
		final AuthAccessToken token = AccessTokenKeeper.readAccessToken(mContext);
		if(token == null || token.getId().isEmpty()){
			if(listener != null)
				listener.onFail(new Exception("token error"));
			return;
		}
		// The request runs on a new looper thread, so onSuccess and onFail arrive on that thread.
		HandlerThread thread = new HandlerThread("wechat_login");
		thread.start();
		Handler handler = new Handler(thread.getLooper());
		handler.post(new Runnable() {
			public void run() {
				URL url;
				String result = "";
				BufferedReader in = null;
				try {
					url = new URL("https://api.weixin.qq.com/sns/userinfo?access_token="+token.getToken()+"&openid="+token.getId());
					URLConnection ucon = url.openConnection();
					in = new BufferedReader(new InputStreamReader(ucon.getInputStream()));
					String line;
					while ((line = in.readLine()) != null) {
						result += line;
					}
					Profile profile = new Profile(result);
					profile.setType("wechat");
					// An empty id means the server sent error JSON. Throwing routes it to the
					// catch, so the listener gets onFail with the body as its message.
					if(profile.getId() == null || profile.getId().isEmpty()) // error reply: errcode, errmsg
						throw new Exception(result);
					if(listener != null)
						listener.onSuccess(profile);
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null)
						listener.onFail(e);
				} finally{
					if(in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
		}});
	}
	
	/**
	 * 调起微信相关组件所用
	 * @param intent
	 * @param handler
	 */
	public void handleIntent(Intent intent, IWXAPIEventHandler handler){
		// Calls made before initWeChat are silently ignored.
		if(mWxapi!=null){
			mWxapi.handleIntent(intent, handler);
		}
	}
	
	/**
	 * 构造分享需要的对象
	 * @param url
	 * @param title
	 * @param description
	 * @param imageThumnail
	 * @return
	 */
	public RequestWeChatData createMessage(final String url,String title,String description,byte[] imageThumnail){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// 设置缩略图
		msg.thumbData = imageThumnail;
		// Kept in mMessage until onCompleted clears it; the same object is returned for use with
		// post.
		mMessage = new RequestWeChatData(msg);
		return mMessage;
	}
	
	public void shareToWeChat(RequestWeChatData message, PostResponse response){
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Suffixing the current time in milliseconds gives each request its own transaction id.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message.getMessage();
		// WXSceneSession sends to a chat conversation, not the timeline or favourites.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// the caller hears whether WeChat took the message; WeChat missing (or not the real one) takes none
		boolean sent = mWxapi.sendReq(req);
		if (response != null) {
			// Success only means WeChat took the request, not that the user finished sharing.
			if (sent)
				response.onSuccess();
			else
				response.onFail(new Exception("WeChat not installed"));
		}
	}
	
	/**
	 * 是否安装微信
	 * @return
	 */
	public boolean isWXAppInstalled(){
		return mWxapi.isWXAppInstalled();
	}
	
	public void setContext(Context context){
		mContext = context;
	}
	
	/**
	 * 完成授权等操作之后，释放相关的对象
	 */
	public void onCompleted(){
		// Only the stored message is released; the SDK object, the context and the stored token
		// stay.
		mMessage = null;
	}


	public String getAppSecret() {
		return mAppSecret;
	}


	public String getAppId() {
		return mAppId;
	}

}
