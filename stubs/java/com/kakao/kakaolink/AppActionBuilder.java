/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaolink.AppActionBuilder.
 */
package com.kakao.kakaolink;

import java.util.ArrayList;
import java.util.List;

public class AppActionBuilder {

	private final List<AppActionInfo> actionInfos = new ArrayList<AppActionInfo>();

	private String url;

	public AppActionBuilder addActionInfo(AppActionInfo actionInfo) {
		actionInfos.add(actionInfo);
		return this;
	}

	public AppActionBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public AppAction build() {
		return new AppAction(actionInfos, url);
	}
}
