/*
 * Holds the content of the current share in a process-wide singleton and sends it to each
 * supported service. Callers set title, description, image URL, thumbnail bytes and type first,
 * then call one share method, which reads whatever the fields hold at that moment. initSNS must
 * run before the QQ, WeChat and Weibo methods so their SDK singletons have app ids. The Facebook
 * client is created by shareToFacebook and exposed through getFacebook so activity results can
 * reach its login flow.
 */
package com.d2.tripnbuy.jeju.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.PostResponse;
import com.zennora.share.sns.base.RequestData;
import com.zennora.share.sns.base.SocialNetworkingService;
import com.zennora.share.sns.facebook.Facebook;
import com.zennora.share.sns.facebook.component.RequestShareFacebookData;
import com.zennora.share.sns.kakao.Kakao;
import com.zennora.share.sns.kakao.component.InvitableAppKakao;
import com.zennora.share.sns.qq.QQ;
import com.zennora.share.sns.wechat.WeChat;
import com.zennora.share.sns.wechat.component.RequestWeChatData;
import com.zennora.share.sns.weibo.Weibo;
import com.zennora.share.sns.weibo.component.RequestWeiboData;

public class SnsShareHelper {

	private static final String TAG = "SnsShareHelper";

	/**
	 * Share-type codes used by the switch in ShareWebViewClient; they only need to be distinct.
	 */
	public static final int SHARETYPE_NONE = 0;
	public static final int SHARETYPE_WECHAT = 1;
	public static final int SHARETYPE_QQ = 2;
	public static final int SHARETYPE_WEIBO = 3;
	public static final int SHARETYPE_QQ_SEND = 4;
	public static final int SHARETYPE_EMAIL = 5;
	public static final int SHARETYPE_SMS = 6;
	public static final int SHARETYPE_POP = 7;
	public static final int SHARETYPE_APP_EXECUTE = 8;
	public static final int SHARETYPE_KAKAO_TALK = 9;
	public static final int SHARETYPE_FACEBOOK = 10;

	/* SNS App Id */
	private static String QQ_APPID = "YOUR_QQ_APP_ID";

	/* WEIBO */
	private static String WEIBO_APPID = "YOUR_WEIBO_APP_ID";

	/* Wechat */
	public static String WX_APPID = "YOUR_WECHAT_APP_ID";
	public static String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	/**
	 * This package is checked for installation before sharing to WeChat; WX_URL is opened when it
	 * is missing.
	 */
	public static final String WX_PACKAGE_NAME = "com.tencent.mm";
	public static final String WX_URL = "http://app.weixin.qq.com/d";

	/* Instance */
	private static SnsShareHelper instance = null;

	/* Sharing */
	private String title = null;
	private String description = null;
	private String imageUrl = null;
	private String linkUrl = null;

	private byte[] imageThumnail = null;

	private String type = null;

	/* Facebook */

	private SocialNetworkingService facebook = null;

	/**
	 * Lazily creates the single instance, checking for null a second time inside the class lock.
	 */
	public static SnsShareHelper getInstance() {
		if (instance == null) {
			synchronized (SnsShareHelper.class) {
				if (instance == null) {
					instance = new SnsShareHelper();
				}
			}
		}

		return instance;
	}

	public void initSNS(Context context) {
		// QQ and WeChat get the application context, while Weibo gets the passed context
		// unchanged.
		QQ.getInstance().initQQ(context.getApplicationContext(), QQ_APPID);
		WeChat.getInstance().initWeChat(context.getApplicationContext(), WX_APPID, WX_APP_SECRET);
		Weibo.getInstance().initWeibo(context, WEIBO_APPID);
	}

	public void shareToWeChat(String url) {
		/* WeChat */

		RequestWeChatData requestWeChatData = WeChat.getInstance().createMessageObject(url, title, description, imageThumnail);
		WeChat.getInstance().post(requestWeChatData, null);
	}

	public void shareToQQ(Activity activity, String url) {
		/* QQ */
		QQ.getInstance().shareToQQ(activity, activity.getString(R.string.app_name), title, description, imageUrl, url);
	}

	public void shareToWeibo(Activity activity, String url) {
		/* Weibo */
		Weibo.getInstance().setActivity(activity);

		// Title and description are joined with " - ", and a null field appears as the text
		// "null".
		RequestWeiboData requestData = Weibo.getInstance().createWebPageObject(url, title + " - " + description, "", imageThumnail);
		Weibo.getInstance().post(requestData, null);
	}

	public void sendInAppSMS(Activity activity, String linkUrl) {
		/* SMS */
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			// The body is the title, a blank line, the description, a newline and then the link.
			sendIntent.putExtra("sms_body", title + "\n\n" + description + "\n" + linkUrl);
			// This MIME type targets the platform messaging app; a failure to start it is only
			// logged.
			sendIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(sendIntent);
		}
		catch (Exception e) {
			D2Log.e(TAG, "" +e);
		}
	}

	public void sendInAppEmail(Activity activity, String linkUrl) {
		/* Email */
		try {
			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			emailIntent.putExtra(Intent.EXTRA_TEXT, description + "\n\n" + linkUrl);
			// The chooser lets the user pick a mail app; its title is null.
			Intent mailer = Intent.createChooser(emailIntent, null);
			activity.startActivity(mailer);
		}
		catch (Exception e) {
			D2Log.e(TAG, "" + e);
		}
	}

	public void shareToKakaoTalk(Activity activity, String url, String poi_id) {
		/* Kakao Talk */
		int index = url.lastIndexOf("?");
		String url2 = url.substring(0, index);
		D2Log.i(TAG, "share url : " + url2);
		SocialNetworkingService SNS = new Kakao(activity);
		
		String _key = "referrer=kakaotalklink";
		// App-link parameters; a null type or poi_id is embedded as the text "null".
		String _val = "type="+type+"&url=" + url2 + "&poi_id=" + poi_id;
		String txt = title + "\n" + description;
		String uri = imageUrl;

		String buttonTitle = activity.getString(R.string.share_kakao_button);
		
		RequestData requestData = new InvitableAppKakao(_key, _val, url, txt, uri, buttonTitle);

		SNS.invitableApp(requestData);
	}

	public void shareToFacebook(final Activity activity, final String url) {
		/* Facebook */
		facebook = new Facebook(activity);

		if (!facebook.isLogged()) {
			// When not logged in, the post waits for login success; a login failure only prints
			// the exception.
			facebook.login(new LoginResponse() {

				@Override
				public void onSuccess() {
					facebookShared(url);
				}

				@Override
				public void onFail(Exception e) {
					if (e != null) {
						e.printStackTrace();
					}
				}
			});
		}
		else {
			facebookShared(url);
		}
	}

	/**
	 * Posts the URL with the current title and description; the result callback only logs success.
	 */
	private void facebookShared(String url) {
		D2Log.i(TAG, "title : " + title + ", contents : " + description);
		RequestData requestData = new RequestShareFacebookData(
				url, 
				title, 
				description);
		facebook.post(requestData, new PostResponse() {

			@Override
			public void onSuccess() {
				D2Log.i(TAG, "onSuccess");
			}

			@Override
			public void onFail(Exception e) {
			}
		});
	}

	public SocialNetworkingService getFacebook() {
		return facebook;
	}

	/**
	 * Opens the installed app through its launch intent, or otherwise opens the store URL.
	 * Exceptions, such as a null package name, are logged.
	 */
	public void excuteAppliaction(Activity activity, String packageName, String maketUrl) {
		try {
			if (isInstalledPackage(activity, packageName)) {
				Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
				activity.startActivity(intent);
			}
			else {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				Uri targetUri = Uri.parse(maketUrl);
				browserIntent.setData(targetUri);
				activity.startActivity(browserIntent);
			}
		}
		catch (Exception e) {
			D2Log.e(TAG, "" + e);
		}
	}

	/**
	 * A package counts as installed when getApplicationInfo does not throw NameNotFoundException.
	 */
	public boolean isInstalledPackage(Activity activity, String packageName) {
		try {
			activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		}
		catch (PackageManager.NameNotFoundException e) {
			D2Log.e(TAG, "" +e);
			return false;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageThumnail(byte[] imageThumnail) {
		this.imageThumnail = imageThumnail;
	}

	public void setType(String type) {
		this.type = type;
	}
}
