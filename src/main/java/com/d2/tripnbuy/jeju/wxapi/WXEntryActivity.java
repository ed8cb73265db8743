package com.d2.tripnbuy.jeju.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennora.share.sns.wechat.WeChat;

/**
 * 微信客户端回调Activity: WeChat answers the program's requests here; the answer to a login goes on to
 * WeChat.auth, which finishes the login.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent hands WeChat's answer to onReq or onResp, with this activity as the
		// handler.
		WeChat.getInstance().handleIntent(getIntent(), this);
		// The activity has no screen of its own and closes right after handing the answer on.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only login answers are passed on; all others are ignored.
		if (resp instanceof SendAuth.Resp) {
			WeChat.getInstance().auth(resp);
		}
	}
}
