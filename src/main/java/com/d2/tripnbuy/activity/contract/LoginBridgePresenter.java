/*
 * The login bridge's actions: the login popup, the settings, and the login's result.
 */
package com.d2.tripnbuy.activity.contract;

import android.content.Intent;

public interface LoginBridgePresenter {
    void onLoginClick();

    void onSettingClick();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
