/*
 * Holds a single URL to share, fixed at construction.
 */
package com.jalbetro.framework.facebook.component;

public class RequestShareFacebookData {
	private String url = null;

	public RequestShareFacebookData(String url) {
		super();
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

}
