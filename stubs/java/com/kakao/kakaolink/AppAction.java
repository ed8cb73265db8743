/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaolink.AppAction, what a link button opens.
 */
package com.kakao.kakaolink;

import java.util.List;

public class AppAction {

	final List<AppActionInfo> actionInfos;

	final String url;

	AppAction(List<AppActionInfo> actionInfos, String url) {
		this.actionInfos = actionInfos;
		this.url = url;
	}
}
