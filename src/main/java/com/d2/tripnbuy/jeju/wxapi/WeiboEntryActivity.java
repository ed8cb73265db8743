/*
 * Receives the result intent from a Weibo share and passes it to the Weibo singleton, with this
 * activity as the WbShareCallback. Success, cancel and failure each call Weibo.onCompleted and
 * finish the activity.
 */
package com.d2.tripnbuy.jeju.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennora.share.sns.weibo.Weibo;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 微博客户端接口回调Activity
 *
 */
public class WeiboEntryActivity extends Activity implements WbShareCallback {

    private final String logTag = WeiboEntryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Weibo.getInstance().doResultIntent(this.getIntent(), WeiboEntryActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent, and doResultIntent
        // would process the old result again.
        setIntent(intent);
        Weibo.getInstance().doResultIntent(this.getIntent(), WeiboEntryActivity.this);
    }


    @Override
    public void onWbShareSuccess() {
        // Reports completion to the singleton before finishing, so the same cleanup runs for every
        // outcome and this activity does not stay open.
        Weibo.getInstance().onCompleted();
        finish();
    }

    @Override
    public void onWbShareCancel() {
        Weibo.getInstance().onCompleted();
        finish();
    }

    @Override
    public void onWbShareFail() {
        Weibo.getInstance().onCompleted();
        finish();
    }
}
