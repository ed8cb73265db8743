/*
 * Wraps a WeChat SDK media message as RequestData so sharing code can pass it through the common
 * request type.
 */
package com.zennora.share.sns.wechat.component;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.zennora.share.sns.base.RequestData;

public class RequestWeChatData implements RequestData{

	private WXMediaMessage message = null;
	
	public RequestWeChatData(WXMediaMessage message){
		this.message = message;
	}

	public WXMediaMessage getMessage() {
		return message;
	}
	
}
