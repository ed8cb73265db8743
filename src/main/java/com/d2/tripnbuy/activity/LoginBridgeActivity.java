/*
 * Shows a login prompt screen whose two login views and setting button send their taps to a
 * LoginBridgePresenter. onCreate inflates the layout, builds the presenter with this activity as
 * its view, and then calls initViews to attach the listeners. Activity results go to the presenter
 * after the base class has handled them.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.d2.tripnbuy.activity.contract.LoginBridgePresenter;
import com.d2.tripnbuy.activity.contract.LoginBridgeView;
import com.d2.tripnbuy.activity.presenter.LoginBridgePresenterImpl;
import com.d2.tripnbuy.jeju.R;

public class LoginBridgeActivity extends BaseActivity implements LoginBridgeView {
    /**
     * Set in onCreate before initViews, so the click listeners below always find it non-null.
     */
    private LoginBridgePresenter presenter = null;


    /**
     * The content view and the separate button both call the same presenter method, so tapping
     * either one starts the same login flow.
     */
    private void setupLoginButtons() {
        View loginView = findViewById(R.id.login_view);
        View loginButtonView = findViewById(R.id.login_button_view);

        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLoginClick();
            }
        });

        loginButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLoginClick();
            }
        });
    }

    /**
     * Makes the setting button visible whatever its state in the layout, then sends its taps to
     * the presenter.
     */
    private void setupSettingButton() {
        View settingButton = findViewById(R.id.setting_button);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSettingClick();
            }
        });
    }


    @Override
    public String getScreenName() {
        return null;
    }


    //
    // Override methods
    //

    @Override
    protected void initViews() {
        super.initViews();
        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });
        // Both helpers call findViewById, so they depend on setContentView having run in onCreate
        // first.
        setupSettingButton();
        setupLoginButtons();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded here without any check of request or result code, so the
        // presenter must do its own filtering.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_bridge_activity_layout);

        // Must come before initViews, because the listeners set up there call the presenter.
        presenter = new LoginBridgePresenterImpl(this);

        initViews();
    }
}
