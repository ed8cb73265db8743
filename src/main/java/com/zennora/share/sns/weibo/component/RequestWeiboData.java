/*
 * Wraps one Weibo SDK WebpageObject as RequestData, keeping the object given to the constructor
 * and returning it from the getter.
 */
package com.zennora.share.sns.weibo.component;

import com.sina.weibo.sdk.api.WebpageObject;
import com.zennora.share.sns.base.RequestData;

public class RequestWeiboData implements RequestData{
	private WebpageObject webpageObject = null;
	
	public RequestWeiboData(WebpageObject webpageObject){
		this.webpageObject = webpageObject;
	}
	
	public WebpageObject getWebpageObject(){
		return webpageObject;
	}
}
