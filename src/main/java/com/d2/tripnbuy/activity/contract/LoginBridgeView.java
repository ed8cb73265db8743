package com.d2.tripnbuy.activity.contract;

import android.content.Context;
import android.content.Intent;

/**
 * What the login bridge's presenter asks of its screen (an Activity gives each of these).
 */
public interface LoginBridgeView {
    Context getApplicationContext();

    void startActivity(Intent intent);

    /**
     * The screens started here report back through LoginBridgePresenter.onActivityResult.
     */
    void startActivityForResult(Intent intent, int requestCode);

    void setResult(int resultCode);

    void finish();
}
