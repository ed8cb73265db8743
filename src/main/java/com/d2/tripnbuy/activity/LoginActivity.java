package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.d2.tripnbuy.activity.contract.LoginPresenter;
import com.d2.tripnbuy.activity.contract.LoginView;
import com.d2.tripnbuy.activity.impl.LoginPresenterImpl;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.Region;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.widget.LoginButtonView;

/**
 * Login screen; the social buttons and terms links shown depend on the region taken from the app
 * language.
 */
public class LoginActivity extends BaseActivity implements LoginView {

    private final static String TAG = LoginActivity.class.getSimpleName();

    private LoginPresenter presenter = null;
    private View loginLayout = null;

    private void initTermsLinks() {
        TextView termsView = (TextView) findViewById(R.id.agreement);
        TextView privacyView = (TextView) findViewById(R.id.personal_information);
        TextView geoPrivacyView = (TextView) findViewById(R.id.agree_location);
        TextView geoPrivacyViewChina = (TextView) findViewById(R.id.agree_china);

        termsView.setPaintFlags(termsView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Privacy and location links copy termsView's paint flags, not their own, before
        // underlining.
        privacyView.setPaintFlags(termsView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        geoPrivacyView.setPaintFlags(termsView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        geoPrivacyViewChina.setPaintFlags(geoPrivacyViewChina.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openUrl("https://app.travel-portal.example/appuser/conditions/jejutripnbuy/conditions");
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openUrl("https://app.travel-portal.example/appuser/conditions/jejutripnbuy/privacy");
            }
        });
        geoPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openUrl("https://app.travel-portal.example/appuser/conditions/jejutripnbuy/location");
            }
        });
        geoPrivacyViewChina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Chinese conditions link is set up in every region; its view id must exist in
                // the layout or this throws.
                presenter.openUrl("https://app.travel-portal.example/appuser/conditions/jejutripnbuy/conditions_ch");
            }
        });
    }

    /**
     * 로그인 버튼 초기화.
     */
    private void initEmailButton() {
        LoginButtonView loginBtn = (LoginButtonView) findViewById(R.id.email_button);

        // Shown outright, so the email button is always visible in either region.
        loginBtn.setVisibility(View.VISIBLE);
        loginBtn.setIcon(R.drawable.icon_email);
        loginBtn.setText(R.string.login_email_account_text);

        String language = AppUtils.getLanguage(getApplicationContext());
        Region region = Region.fromLanguage(language);

        // Korea gets a light email button with dark text; other regions get the shared login style
        // with white text.
        if (region == Region.korea) {
            loginBtn.setBackground(R.drawable.bar_email_txt);
            loginBtn.setDivider(R.drawable.bar_email);
            loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_252525));
        } else {
            loginBtn.setBackground(R.drawable.btn_login);
            loginBtn.setDivider(R.drawable.bar_login);
            loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_ffffff));
        }

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onEmailLogin();
            }
        });
    }

    /**
     * 로그인 버튼 초기화.
     */
    private void initFacebookButton() {
        LoginButtonView loginBtn = (LoginButtonView) findViewById(R.id.facebook_button);

        loginBtn.setBackground(R.drawable.bar_facebook_txt);
        loginBtn.setIcon(R.drawable.icon_facebook);
        loginBtn.setDivider(R.drawable.bar_facebook);
        loginBtn.setText(R.string.login_facebook_account_text);
        loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_ffffff));

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onFacebookLogin();
            }
        });
    }

    /**
     * 로그인 버튼 초기화.
     */
    private void initKakaoButton() {
        LoginButtonView loginBtn = (LoginButtonView) findViewById(R.id.kakao_button);

        loginBtn.setBackground(R.drawable.bar_kakao_txt);
        loginBtn.setIcon(R.drawable.icon_kakao);
        // The drawable name is spelt "bar_kako" in the resources and must match.
        loginBtn.setDivider(R.drawable.bar_kako);
        loginBtn.setText(R.string.login_kakao_account_text);
        loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_47292b));

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onKakaoLogin();
            }
        });
    }

    /**
     * 레이아웃 초기화
     */
    private void initLoginLayout() {
        loginLayout = findViewById(R.id.login_layout);
    }

    /**
     * 로그인 버튼 초기화.
     */
    private void initWechatButton() {
        LoginButtonView loginBtn = (LoginButtonView) findViewById(R.id.wechat_button);

        loginBtn.setBackground(R.drawable.btn_login);
        loginBtn.setIcon(R.drawable.icon_wechat);
        loginBtn.setDivider(R.drawable.bar_login);
        loginBtn.setText(R.string.login_wechat_account_text);
        loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_ffffff));

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onWechatLogin();
            }
        });
    }

    /**
     * 로그인 버튼 초기화.
     */
    private void initWeiboButton() {
        LoginButtonView loginBtn = (LoginButtonView) findViewById(R.id.weibo_button);

        loginBtn.setBackground(R.drawable.btn_login);
        loginBtn.setIcon(R.drawable.icon_weibo);
        loginBtn.setDivider(R.drawable.bar_login);
        loginBtn.setText(R.string.login_weibo_account_text);
        loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_ffffff));

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onWeiboLogin();
            }
        });
    }

    /**
     * Skip/가입 버튼 초기화
     */
    private void initSkipAndSignButtons() {
        // The id is spelt "skip_and_sing_layout" in the layout and must match.
        findViewById(R.id.skip_and_sing_layout).setVisibility(View.VISIBLE);

        TextView skipBtn = (TextView) findViewById(R.id.skip_button);

        skipBtn.setText(R.string.sns_login_skip);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onSkip();
            }
        });

        // The sign-up text view is held in a variable named loginBtn but calls onSignUp.
        TextView loginBtn = (TextView) findViewById(R.id.sign_button);

        loginBtn.setText(R.string.sign);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onSignUp();
            }
        });
    }

    @Override
    public String getScreenName() {
        return ScreenName.LoginScreen.getName();
    }

    @Override
    protected void initViews() {
        super.initViews();

        initLoginLayout();
        initEmailButton();

        View koLayout = findViewById(R.id.login_ko_layout);
        View chLayout = findViewById(R.id.login_ch_layout);
        View koTermsView = findViewById(R.id.terms_korea);
        View chTermsView = findViewById(R.id.terms_china);

        String language = AppUtils.getLanguage(getApplicationContext());
        Region region = Region.fromLanguage(language);

        // Korea shows Kakao and Facebook; any other region shows Weibo and WeChat.
        if (region == Region.korea) {
            chLayout.setVisibility(View.GONE);
            koLayout.setVisibility(View.VISIBLE);

            // The terms views may be absent from some layouts, so both are switched only when both
            // exist.
            if (chTermsView != null && koTermsView != null) {
                chTermsView.setVisibility(View.GONE);
                koTermsView.setVisibility(View.VISIBLE);
            }
            initKakaoButton();
            initFacebookButton();
        } else {
            koLayout.setVisibility(View.GONE);
            chLayout.setVisibility(View.VISIBLE);

            if (chTermsView != null && koTermsView != null) {
                koTermsView.setVisibility(View.GONE);
                chTermsView.setVisibility(View.VISIBLE);
            }
            initWeiboButton();
            initWechatButton();
        }

        initSkipAndSignButtons();
        // Runs last, after the region layouts are set; it looks up all four terms link views
        // regardless of region.
        initTermsLinks();
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results go to the presenter, so social login callbacks can be handled there.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the presenter; the default close runs only if the presenter does it.
        presenter.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour needs API 21 and is set before the content view.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_00a4c2));
        }
        setContentView(R.layout.login_activity_layout);

        // Created before initViews, which sets click listeners that call the presenter.
        presenter = new LoginPresenterImpl(this);
        initViews();
    }

    @Override
    public void onPermissionResult(boolean isSuc) {
        if (isSuc) {
            presenter.onPermissionGranted();
        }
    }

}
