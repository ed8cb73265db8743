/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaolink.KakaoLink, sends a link message to KakaoTalk.
 * On a device without KakaoTalk (the default) sendMessage throws KakaoParameterException; when the
 * KakaoTalk package is installed it hands the message to that app in an ACTION_SEND intent.
 */
package com.kakao.kakaolink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.kakao.util.KakaoParameterException;

public class KakaoLink {

	public static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

	public static KakaoLink getKakaoLink(Context context) {
		return new KakaoLink();
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
		return new KakaoTalkLinkMessageBuilder();
	}

	public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) throws KakaoParameterException {
		try {
			context.getPackageManager().getPackageInfo(KAKAOTALK_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new KakaoParameterException("KakaoTalk is not installed");
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(KAKAOTALK_PACKAGE);
		intent.putExtra("text", builder.text);
		intent.putExtra("image", builder.image);
		if (builder.appAction != null) {
			intent.putExtra("button", builder.buttonText);
			intent.putExtra("url", builder.appAction.url);
			for (AppActionInfo info : builder.appAction.actionInfos) {
				if (info.android) {
					intent.putExtra("executeParam", info.executeParam);
					intent.putExtra("marketParam", info.marketParam);
				}
			}
		}
		context.startActivity(intent);
	}
}
