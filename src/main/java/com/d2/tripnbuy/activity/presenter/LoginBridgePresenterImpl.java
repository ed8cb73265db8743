package com.d2.tripnbuy.activity.presenter;

import android.app.Activity;
import android.content.Intent;

import com.d2.tripnbuy.activity.contract.LoginBridgePresenter;
import com.d2.tripnbuy.activity.contract.LoginBridgeView;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.setting.SettingActivity;

/**
 * Opens the program's login as a popup and its settings; once a login has succeeded the bridge
 * is done and closes with RESULT_OK.
 */
public class LoginBridgePresenterImpl implements LoginBridgePresenter {
    /**
     * The only request code onActivityResult acts on; results of any other request leave the
     * bridge open.
     */
    private static final int REQUEST_LOGIN = 1;

    private final LoginBridgeView view;

    public LoginBridgePresenterImpl(LoginBridgeView view) {
        this.view = view;
    }

    @Override
    public void onLoginClick() {
        Intent intent = new Intent(view.getApplicationContext(), LoginActivity.class);
        // Tells the login screen to show as a popup over the bridge.
        intent.putExtra("popup", true);
        view.startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    public void onSettingClick() {
        view.startActivity(new Intent(view.getApplicationContext(), SettingActivity.class));
    }

    /**
     * The program's login screen sets no result of its own, so a stored profile tells that the
     * user has logged in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a stored profile the bridge stays open, whatever resultCode the login screen
        // returned, so the user can try again.
        if (requestCode == REQUEST_LOGIN && LoginManager.getInstance().getProfile() != null) {
            view.setResult(Activity.RESULT_OK);
            view.finish();
        }
    }
}
