/*
 * Shows a login sheet that slides up from the bottom and offers providers by region. Korea gets
 * Kakao and Facebook, other regions get Weibo and WeChat, and the email button and close area
 * appear in both cases. Each provider button reads the "login_request" int from the launching
 * intent and passes it to the presenter, which is created in onCreate before setupViews. When the
 * presenter reports a result through onLoginResult, a successful login is handed back to it for
 * completion, and finish plays the slide-down exit.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.d2.tripnbuy.activity.contract.LoginDialogPresenter;
import com.d2.tripnbuy.activity.contract.LoginDialogView;
import com.d2.tripnbuy.activity.presenter.LoginDialogPresenterImpl;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.Region;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.widget.LoginButtonView;

public class LoginDialogActivity extends BaseActivity implements LoginDialogView {
    private static final String TAG = LoginDialogActivity.class.getSimpleName();


    /**
     * Created in onCreate before setupViews, so each button listener can call it.
     */
    private LoginDialogPresenter presenter = null;


    /**
     * Styles the Kakao button with dark text on its brand bar and forwards taps with the request
     * code.
     */
    private void setupKakaoButton() {
        LoginButtonView kakaoButton = (LoginButtonView) findViewById(R.id.kakao_button);
        kakaoButton.setBackground(R.drawable.bar_kakao_txt);
        kakaoButton.setIcon(R.drawable.icon_kakao);
        kakaoButton.setDivider(R.drawable.bar_kako);
        kakaoButton.setText(R.string.login_kakao_account_text);
        kakaoButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_47292b));
        kakaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // The extra is read when the button is clicked, not during setup, and -1 is used
                // when the caller did not supply "login_request".
                int request = intent.getIntExtra("login_request", -1);
                presenter.onKakaoLoginClick(request);
            }
        });
    }

    /**
     * Uses the same pattern as the Kakao button, but with white text on the Facebook bar.
     */
    private void setupFacebookButton() {
        LoginButtonView facebookButton = (LoginButtonView) findViewById(R.id.facebook_button);
        facebookButton.setBackground(R.drawable.bar_facebook_txt);
        facebookButton.setIcon(R.drawable.icon_facebook);
        facebookButton.setDivider(R.drawable.bar_facebook);
        facebookButton.setText(R.string.login_facebook_account_text);
        facebookButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_ffffff));
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                int request = intent.getIntExtra("login_request", -1);
                presenter.onFacebookLoginClick(request);
            }
        });
    }

    /**
     * The email button appears in both regions, but its look follows the region: Korea gets its
     * own email bar and dark text, while other regions reuse the generic btn_login and bar_login
     * drawables with white text, the same as WeChat and Weibo.
     */
    private void setupEmailButton() {
        LoginButtonView emailButton = (LoginButtonView) findViewById(R.id.email_button);
        emailButton.setVisibility(View.VISIBLE);
        emailButton.setIcon(R.drawable.icon_email);
        emailButton.setText(R.string.login_email_account_text);

        // The region code is read again here instead of being passed down from setupViews, so both
        // checks must stay consistent.
        if (Region.from(AppUtils.getRegionCode(getApplicationContext())) == Region.korea) {
            emailButton.setBackground(R.drawable.bar_email_txt);
            emailButton.setDivider(R.drawable.bar_email);
            emailButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_252525));
        } else {
            emailButton.setBackground(R.drawable.btn_login);
            emailButton.setDivider(R.drawable.bar_login);
            emailButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_ffffff));
        }

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                int request = intent.getIntExtra("login_request", -1);
                presenter.onEmailLoginClick(request);
            }
        });
    }

    /**
     * Uses the shared generic login drawables, so only the icon and text set it apart from the
     * Weibo button.
     */
    private void setupWechatButton() {
        LoginButtonView wechatButton = (LoginButtonView) findViewById(R.id.wechat_button);
        wechatButton.setBackground(R.drawable.btn_login);
        wechatButton.setIcon(R.drawable.icon_wechat);
        wechatButton.setDivider(R.drawable.bar_login);
        wechatButton.setText(R.string.login_wechat_account_text);
        wechatButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_ffffff));
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                int request = intent.getIntExtra("login_request", -1);
                presenter.onWechatLoginClick(request);
            }
        });

    }

    /**
     * Configured only outside Korea; in Korea this button keeps its layout defaults and has no
     * listener.
     */
    private void setupWeiboButton() {
        LoginButtonView weiboButton = (LoginButtonView) findViewById(R.id.weibo_button);
        weiboButton.setBackground(R.drawable.btn_login);
        weiboButton.setIcon(R.drawable.icon_weibo);
        weiboButton.setDivider(R.drawable.bar_login);
        weiboButton.setText(R.string.login_weibo_account_text);
        weiboButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_ffffff));
        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                int request = intent.getIntExtra("login_request", -1);
                presenter.onWeiboLoginClick(request);
            }
        });
    }

    /**
     * Tapping the close area calls finish(), which plays the slide-down animation defined below.
     */
    private void setupCloseButton() {
        LinearLayout closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public String getScreenName() {
        return ScreenName.LoginScreen.getValue();
    }


    //
    // Override methods
    //

    @Override
    protected void setupViews() {
        super.setupViews();

        // Both region layouts are in the inflated layout. Exactly one is made visible, and only
        // its two buttons are styled and given listeners.
        View koLayout = findViewById(R.id.login_ko_layout);
        View chLayout = findViewById(R.id.login_ch_layout);

        if (Region.from(AppUtils.getRegionCode(getApplicationContext())) == Region.korea) {
            chLayout.setVisibility(View.GONE);
            koLayout.setVisibility(View.VISIBLE);
            setupKakaoButton();
            setupFacebookButton();
        } else {
            koLayout.setVisibility(View.GONE);
            chLayout.setVisibility(View.VISIBLE);
            setupWeiboButton();
            setupWechatButton();
        }

        // Email and close are set up after the region branch because both regions use them.
        setupEmailButton();
        setupCloseButton();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() and mirrors the slide_up entry in onCreate, so the sheet
        // slides back down while the screen beneath it stays still.
        overridePendingTransition(com.d2.tripnbuy.jeju.R.anim.no_change, com.d2.tripnbuy.jeju.R.anim.slide_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Provider login screens started through the presenter report back here, and all results
        // are passed on without filtering.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_00a4c2));
        }

        // Called in onCreate so the sheet enters with slide_up while the previous screen uses
        // no_change.
        overridePendingTransition(com.d2.tripnbuy.jeju.R.anim.slide_up, com.d2.tripnbuy.jeju.R.anim.no_change);

        setContentView(R.layout.login_dialog_activity_layout);

        // Must come before setupViews because the button listeners call the presenter.
        presenter = new LoginDialogPresenterImpl(this);

        setupViews();
    }

    @Override
    public void onLoginResult(boolean loggedIn, int request) {
        // A failed login is ignored: the sheet stays open and the presenter is not told.
        if (loggedIn) {
            presenter.completeLogin(request);
        }
    }
}
