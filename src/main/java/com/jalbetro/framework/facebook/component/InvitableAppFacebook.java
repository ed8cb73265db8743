/*
 * Holds an app link URL and a preview image URL, both set once by the constructor; there are no
 * setters, and either value may be null.
 */
package com.jalbetro.framework.facebook.component;

public class InvitableAppFacebook {
	private String appLinkUrl = null;
	private String previewImageUrl = null;

	public InvitableAppFacebook(String appLinkUrl, String previewImageUrl) {
		super();
		this.appLinkUrl = appLinkUrl;
		this.previewImageUrl = previewImageUrl;
	}

	public String getAppLinkUrl() {
		return appLinkUrl;
	}

	public String getPreviewImageUrl() {
		return previewImageUrl;
	}

}
