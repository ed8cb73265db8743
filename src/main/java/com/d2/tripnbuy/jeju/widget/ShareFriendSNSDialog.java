/*
 * Shows a full-screen dialog with invite or share buttons for Facebook, Kakao, Weibo and WeChat.
 * It shows either a Korean or a Chinese button group depending on the configured language.
 * Facebook and Kakao send an app invite at once and close the dialog. Weibo and WeChat store their
 * choice in shareType and start ImageDownloadTask, which fetches a preview image off the main
 * thread. That task's onPostExecute then posts a web-page share with the image bytes to the chosen
 * service and resets shareType. All four buttons are wired whichever group is visible.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.SnsShareHelper;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.share.sns.base.RequestData;
import com.zennora.share.sns.base.SocialNetworkingService;
import com.zennora.share.sns.facebook.Facebook;
import com.zennora.share.sns.facebook.component.InvitableAppFacebook;
import com.zennora.share.sns.kakao.Kakao;
import com.zennora.share.sns.kakao.component.InvitableAppKakao;
import com.zennora.share.sns.wechat.WeChat;
import com.zennora.share.sns.wechat.component.RequestWeChatData;
import com.zennora.share.sns.weibo.Weibo;
import com.zennora.share.sns.weibo.component.RequestWeiboData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareFriendSNSDialog extends Dialog {
	
	private Activity activity;
	// -1: none, 1: Weibo, 2: WeChat
	private int shareType = -1;
	
	public ShareFriendSNSDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * The context is cast to Activity, so this constructor only works when an Activity is passed.
	 */
	public ShareFriendSNSDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.activity = (Activity)context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_friend_sns_dialog_layout);
		// The window is stretched to fill the screen after the content view is set.
		WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        initialize();
	}
	
	/**
	 * 버튼 및 기타 다이얼로그 초기화.
	 */
	private void initialize() {
        
        initClose();
        initLayout();
        initShareFacebookButton();
        initShareKakaoButton();
        initShareWeiboButton();
        initShareWeixinButton();
	}
	
	private void initLayout() {
		View loginKorea = findViewById(R.id.layout_korea);
        View loginChina = findViewById(R.id.layout_china);
        
        // Any value other than "ko", compared case-insensitively, selects the Chinese group, and
        // only that path initializes SnsShareHelper.
        String language = Config.getLanguage(activity, "ch");
        if ("ko".equalsIgnoreCase(language)) {
        	loginChina.setVisibility(View.GONE);
            loginKorea.setVisibility(View.VISIBLE);
        } else {
        	SnsShareHelper.getInstance().initSNS(activity);
        	loginKorea.setVisibility(View.GONE);
            loginChina.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * 공유 버튼 선언 및 이벤트 적용.
	 */
	private void initShareFacebookButton() {
		ImageButton sharekButton = (ImageButton)findViewById(R.id.share_facebook);
		sharekButton.setVisibility(View.VISIBLE);
		sharekButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new Facebook service object; the invite data carries an app
				// link and a preview image address.
				SocialNetworkingService mSocialNetworkingService = new Facebook(activity);
				String mAppLinkUrl = "https://fb.me/APP_LINK_ID";
				String mPreviewImageUrl = "http://cdn.travelapp.example/app_icon/img_facebook_invite.png";
				RequestData data = new InvitableAppFacebook(mAppLinkUrl, mPreviewImageUrl);
				mSocialNetworkingService.invitableApp(data);
				dismiss();
			}
		});
	}
	
	private void initShareKakaoButton() {
		ImageButton sharekButton = (ImageButton)findViewById(R.id.share_kakao);
		sharekButton.setVisibility(View.VISIBLE);
		sharekButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Kakao invite combines fixed link values with two labels read from string
				// resources, and the dialog closes right after sending.
				SocialNetworkingService mSocialNetworkingService = new Kakao(activity);
				String talkUrl = "referrer=kakaotalklink";
				String customParamKey = "";
				String appUrl = "https://www.facebook.com/travelapp";
				String appLabel = activity.getString(R.string.share_kakao_app);
				String mPreviewImageUrl = "http://cdn.travelapp.example/app_icon/img_facebook_invite.png";
				String appStoreText = activity.getString(R.string.share_kakao_button);
				RequestData data = new InvitableAppKakao(talkUrl, customParamKey, appUrl, appLabel, mPreviewImageUrl, appStoreText);
				mSocialNetworkingService.invitableApp(data);
				dismiss();
			}
		});
	}
	
	private void initShareWeiboButton() {
		ImageButton sharekButton = (ImageButton)findViewById(R.id.share_weibo);
		sharekButton.setVisibility(View.VISIBLE);
		sharekButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target is recorded before the install check so onPostExecute knows which
				// service to post to once the download finishes.
				shareType = 1;
				String previewImage = "http://cdn.travelapp.example/app_icon/img_facebook_invite_zh.png";
				// The download only starts when the Weibo app reports API support; otherwise a
				// popup tells the user the app is not installed.
				if (Weibo.getInstance().isWeiboAppSupportAPI()) {
					new ImageDownloadTask().execute(previewImage);
				} else {
					Util.showPopUpMessage(activity, activity.getString(R.string.app_not_install));
				}
			}
		});
	}
	
	private void initShareWeixinButton() {
		ImageButton sharekButton = (ImageButton)findViewById(R.id.share_weixin);
		sharekButton.setVisibility(View.VISIBLE);
		sharekButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as Weibo, with shareType 2 and the WeChat installed check.
				shareType = 2;
				String previewImage = "http://cdn.travelapp.example/app_icon/img_facebook_invite_zh.png";
				if (WeChat.getInstance().isWXAppInstalled()) {
					new ImageDownloadTask().execute(previewImage);
				} else {
					Util.showPopUpMessage(activity, activity.getString(R.string.app_not_install));
				}
			}
		});
	}
	
	/**
	 * Dialog 닫기 초기화.
	 */
	private void initClose() {
		LinearLayout confirmButton = (LinearLayout)findViewById(R.id.close_layout);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Runs the preview image download off the main thread; onPreExecute and onPostExecute run on
	 * the main thread and frame it with a progress dialog.
	 */
	private class ImageDownloadTask extends AsyncTask<String, Void, Object> {

		@Override
		protected void onPreExecute() {
			Util.showProgressDialog(activity);
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(String... param) {
			// Only the first argument is used; the result is the image bytes or null.
			return downloadServerImage(param[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Util.dismissProgressDialog();
			// The share dialog is closed before posting; the stored activity is still used for the
			// Weibo call.
			dismiss();
			
			String url = "http://www.travelapp.example/index_ch.html";
    		String title = "旅行助手";
    		String description = "韩国本地人钟爱的旅游应用推荐~！";
    		
    		// shareType picks the service: 1 posts to Weibo, 2 posts to WeChat, and any other
    		// value posts nothing.
    		if (shareType == 1) {
    			Weibo.getInstance().setActivity(activity);
            	// Weibo gets a single text made of title and description joined by " - ", for
            	// example "T - D". The downloaded bytes are passed as the thumbnail, and they may
            	// be null if the download failed.
            	RequestWeiboData requestWeiboData = Weibo.getInstance().createWebPageObject(url, title + " - " + description, "", (byte[])result);
            	Weibo.getInstance().post(requestWeiboData, null);
    		} else if (shareType == 2) {
            	RequestWeChatData requestWeChatData = WeChat.getInstance().createMessageObject(url, title, description, (byte[])result);
            	WeChat.getInstance().post(requestWeChatData, null);
        	}
    		
        	// Reset to the no-target value so a finished share does not carry over to the next
        	// one.
        	shareType = -1;
		}
		
		private final int DEFAULT_BUFFER_SIZE = 1024 * 4;
		
		/**
		 * Reads the whole response body into memory. It returns null if any exception occurs. The
		 * finally block closes the stream and disconnects in both the success and the failure
		 * case.
		 */
		private byte[] downloadServerImage(String stingUrl) {
			InputStream inputStream = null;
			HttpURLConnection conn = null;
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				URL url = new URL(stingUrl);
				conn = (HttpURLConnection)url.openConnection();
				conn.setDoInput(true);
				inputStream  = conn.getInputStream();
				copy(inputStream, out);
				return out.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}
		
		/**
		 * Copies in 4 KB chunks until read returns -1. It returns the byte count, or -1 when that
		 * count exceeds Integer.MAX_VALUE; the count is kept in a long so the check itself cannot
		 * overflow.
		 */
		private int copy(InputStream input, OutputStream output) throws IOException {
			long count = 0;
			int n = 0;
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
				count += n;
			}
			
			if (count > Integer.MAX_VALUE) {
				return -1;
			}
			return (int)count;
		}
	}
	
}
