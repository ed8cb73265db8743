/*
 * Receives the result of a Weibo share. Both a fresh launch and a re-delivered intent are passed
 * to the Weibo singleton, which calls back onResponse on this activity. onResponse tells the
 * singleton the share is over, logs the outcome by error code and closes the activity.
 */
package com.zennora.share.sns.weibo.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.zennora.share.sns.weibo.Weibo;

/**
 * 負責Response
 *
 */
public class WeiboEntryActivity extends Activity implements IWeiboHandler.Response{

	private final String TAG = WeiboEntryActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Weibo.getInstance().handleWeiboResponse(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent must come first so that getIntent returns the new intent rather than the one
		// the activity was created with.
		setIntent(intent);
		Weibo.getInstance().handleWeiboResponse(getIntent(), this);
	}
	
	@Override
	public void onResponse(BaseResponse baseResponse) {
		Weibo.getInstance().onCompleted();
		switch (baseResponse.errCode) {
		case 0:
			Log.i(TAG, "Weibo share successl!!!");
			break;
		case 1:
			Log.i(TAG, "Weibo share cancel!!!");
			break;
		case 2:
			Log.i(TAG, "Weibo share Fail - " + baseResponse.errMsg);
			break;
		}
		
		finish();
	}
}
