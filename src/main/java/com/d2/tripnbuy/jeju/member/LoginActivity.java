/*
 * Starts an SNS or email login and, when it succeeds, stores the account and registers for push
 * before leaving. A social button's SNS is kept in mSns and goes through login: SNS login, then
 * profile, then requestLogin on the UI thread, which sends the profile to the server. On
 * LOGIN_SUCCESS the encrypted id and password, nickname and photo are saved, the push token is
 * sent, and complete runs once that call answers. onActivityResult passes results on to mSns so
 * the SNS callbacks can fire. initialize builds the buttons for the current language, then the
 * skip, sign-up and terms links.
 */
package com.d2.tripnbuy.jeju.member;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.SnsShareHelper;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.UserInfoResponse;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoginButtonView;
import com.d2.tripnbuy.jeju.widget.ReservationDialog;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.LoginResponse;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;
import com.zennora.share.sns.facebook.Facebook;
import com.zennora.share.sns.kakao.Kakao;
import com.zennora.share.sns.wechat.WeChat;
import com.zennora.share.sns.weibo.Weibo;

import kr.co.belnovex.android.GCMConstants;

/**
 * Login screen; the social buttons shown depend on the app language ("ko": Kakao and Facebook,
 * otherwise WeChat and Weibo). After a login or a skip it returns to the caller when started with
 * "popup", otherwise it goes on to MainActivity with the "push" bundle and the data URI it was
 * given.
 */
public class LoginActivity extends BaseActivity {

    private final static String TAG = LoginActivity.class.getSimpleName();

    /** The SNS a login is running with; it gets this screen's activity results. */
    private SocialNetworkingService mSns = null;

    /**
     * All four terms views are looked up and used without null checks, whatever the language, so
     * each of these ids must be in the layout.
     */
    private void initTermsLinks() {
        TextView termsView = (TextView) findViewById(R.id.agreement);
        TextView privacyView = (TextView) findViewById(R.id.personal_information);
        TextView geoPrivacyView = (TextView) findViewById(R.id.agree_location);
        TextView geoPrivacyViewChina = (TextView) findViewById(R.id.agree_china);

        // OR-ing in UNDERLINE_TEXT_FLAG adds an underline and keeps the flags the view already
        // has.
        termsView.setPaintFlags(termsView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyView.setPaintFlags(termsView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        geoPrivacyView.setPaintFlags(termsView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        geoPrivacyViewChina.setPaintFlags(geoPrivacyViewChina.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each link opens its terms page in an in-app dialog through openUrl instead of a browser.
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("http://app.terms-host.example:3000/appuser/conditions/jejutripnbuy/conditions");
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("http://app.terms-host.example:3000/appuser/conditions/jejutripnbuy/privacy");
            }
        });
        geoPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("http://app.terms-host.example:3000/appuser/conditions/jejutripnbuy/location");
            }
        });
        geoPrivacyViewChina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("http://app.terms-host.example:3000/appuser/conditions/jejutripnbuy/conditions_ch");
            }
        });
    }

    /**
     * 로그인 버튼 초기화.
     */
    private void initEmailButton() {
        LoginButtonView loginBtn = (LoginButtonView) findViewById(R.id.email_button);

        // The email button is shown for every language; only its colors depend on the language.
        loginBtn.setVisibility(View.VISIBLE);
        loginBtn.setIcon(R.drawable.icon_email);
        loginBtn.setText(R.string.login_email_account_text);

        // Korean gets a light email button with dark text; other languages get the shared login
        // style with white text.
        if (isKorean()) {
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
                // The e-mail login screen is opened from here, whatever the language.
                Intent intent = new Intent(getApplicationContext(), EmailLoginActivity.class);
                // a popup login goes back to its caller: the e-mail screen takes this one's place
                if (getIntent().getBooleanExtra("popup", false)) {
                    intent.putExtra("popup", true);
                    finish();
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 로그인 버튼 초기화.
     */
    private void initFacebookButton() {
        LoginButtonView loginBtn = (LoginButtonView) findViewById(R.id.facebook_button);

        // The Facebook button gets fixed colors with white text, the same for every language that
        // shows it.
        loginBtn.setBackground(R.drawable.bar_facebook_txt);
        loginBtn.setIcon(R.drawable.icon_facebook);
        loginBtn.setDivider(R.drawable.bar_facebook);
        loginBtn.setText(R.string.login_facebook_account_text);
        loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_ffffff));

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is tracked before the login starts.
                sendEventTracker(TrackerTag.LoginFacebook);
                // A new Facebook instance is made for each tap, and login stores it in mSns.
                login(new Facebook(LoginActivity.this));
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
        loginBtn.setDivider(R.drawable.bar_kako);
        loginBtn.setText(R.string.login_kakao_account_text);
        // Kakao's button gets dark text on its own background.
        loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_47292b));

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEventTracker(TrackerTag.LoginKakao);
                // A new Kakao instance is made for each tap, the same as for Facebook.
                login(new Kakao(LoginActivity.this));
            }
        });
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
                // WeChat is a shared instance, so the current activity is set on it before each
                // login.
                WeChat.getInstance().setContext(LoginActivity.this);
                login(WeChat.getInstance());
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
                // Weibo is also a shared instance and needs this activity set on it before logging
                // in.
                Weibo.getInstance().setActivity(LoginActivity.this);
                login(Weibo.getInstance());
            }
        });
    }

    /**
     * Skip/가입 버튼 초기화
     */
    private void initSkipAndSignButtons() {
        // The skip and sign-up row is shown for every language.
        findViewById(R.id.skip_and_sing_layout).setVisibility(View.VISIBLE);

        TextView skipBtn = (TextView) findViewById(R.id.skip_button);

        skipBtn.setText(R.string.sns_login_skip);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip leaves through the same path as a successful login.
                complete();
            }
        });

        // The sign-up text view is held in a variable named loginBtn but opens the sign-up screen.
        TextView loginBtn = (TextView) findViewById(R.id.sign_button);

        loginBtn.setText(R.string.sign);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-up opens over this screen without finishing it, so back returns here.
                Intent intent = new Intent(getApplicationContext(), SignActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens a terms page the way the sign-up screen shows them.
     */
    private void openUrl(String url) {
        // The dialog uses a translucent theme with no title bar so the page appears over this
        // screen.
        ReservationDialog reservationDialog = new ReservationDialog(LoginActivity.this, android.R.style.Theme_Translucent_NoTitleBar, url);
        reservationDialog.show();
    }

    private boolean isKorean() {
        // Case-insensitive comparison with "ko"; "ch" is the fallback value passed to
        // Config.getLanguage.
        return "ko".equalsIgnoreCase(Config.getLanguage(getApplicationContext(), "ch"));
    }

    /**
     * SNS login, then its profile, then the login to the server, as the main screen's automatic
     * login does it for a stored SNS session.
     */
    private void login(final SocialNetworkingService sns) {
        // Stored before the login starts so results that arrive through onActivityResult reach
        // this SNS.
        mSns = sns;
        sns.login(new LoginResponse() {
            @Override
            public void onSuccess() {
                sns.profile(new ProfileResponse() {
                    @Override
                    public void onSuccess(final Profile profile) {
                        // A null profile ends the flow with no message; no progress dialog is open
                        // yet at this point.
                        if (profile != null) {
                            // The WeChat and Weibo answers come on a worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestLogin(profile);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        D2Log.i(TAG, "profile fail : " + e);
                        // A failed profile fetch shows the same not-installed message as a failed
                        // login.
                        showNotInstalled();
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                D2Log.i(TAG, "login fail : " + e);
                showNotInstalled();
            }
        });
    }

    /**
     * A failed SNS login or profile fetch: the SNS app is missing from the phone. The WeChat and Weibo
     * answers come on a worker thread.
     */
    private void showNotInstalled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.showPopUpMessage(LoginActivity.this, getString(R.string.app_not_install));
            }
        });
    }

    private void requestLogin(final Profile profile) {
        // The dialog covers the server call and is dismissed first thing in the callback, whatever
        // the answer.
        Util.showProgressDialog(this);
        HttpManager.getInstance().login(getApplicationContext(), profile, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                Util.dismissProgressDialog();
                // A null result or a null response leaves the user on this screen without any
                // message.
                if (requestToJson != null) {
                    UserInfoResponse response = (UserInfoResponse) requestToJson.getDeserializeObject();
                    if (response != null) {
                        switch (response.getStatusCode()) {
                            case LOGIN_SUCCESS:
                                // The id and password are stored after Util.encrypt, the nickname
                                // as the server returned it; the photo on the profile is replaced
                                // with the server's value.
                                Config.setUserId(getApplicationContext(), Util.encrypt(profile.getId()));
                                Config.setUserPw(getApplicationContext(), Util.encrypt(profile.getPassword()));
                                Config.setNickName(getApplicationContext(), response.getNickName());
                                profile.setPhoto(response.getProfile());
                                LoginManager.getInstance().setProfile(profile);
                                // complete is called only inside this callback, and the callback
                                // ignores its result, so the screen is left once the push-token
                                // request answers, whether or not it succeeded.
                                HttpManager.getInstance().pushIdAdd(getApplicationContext(), GCMConstants.getProjectToken(getApplicationContext()), new JsonResponse() {
                                    @Override
                                    public void onCompleted(RequestToJson result) {
                                        complete();
                                    }
                                });
                                break;
                            default:
                                // Any status other than LOGIN_SUCCESS shows a failure popup and
                                // keeps the user on this screen.
                                Util.showPopUpMessage(LoginActivity.this, getString(R.string.sns_login_fail_text));
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Back to the caller when started as a popup; otherwise on to the main screen with the push
     * bundle and share link, the way the intro screen hands them on.
     */
    private void complete() {
        Intent intent = getIntent();
        if (!intent.getBooleanExtra("popup", false)) {
            Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
            mainIntent.putExtra("push", intent.getBundleExtra("push"));
            mainIntent.setData(intent.getData());
            startActivity(mainIntent);
        }
        // The screen finishes in both cases, so it never stays in the back stack after complete.
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.Login.getScreenName();
    }

    @Override
    protected void initialize() {
        super.initialize();

        // The email button is built before the language split because both layouts show it.
        initEmailButton();

        View koLayout = findViewById(R.id.login_ko_layout);
        View chLayout = findViewById(R.id.login_ch_layout);
        View koTermsView = findViewById(R.id.terms_korea);
        View chTermsView = findViewById(R.id.terms_china);

        // Korean shows Kakao and Facebook; any other language shows Weibo and WeChat.
        if (isKorean()) {
            chLayout.setVisibility(View.GONE);
            koLayout.setVisibility(View.VISIBLE);

            // The terms containers are optional in the layout; visibility is switched only when
            // both exist.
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
            // WeChat and Weibo need their app ids before a login.
            SnsShareHelper.getInstance().initSNS(this);
            initWeiboButton();
            initWechatButton();
        }

        initSkipAndSignButtons();
        initTermsLinks();
    }

    @Override
    public void finish() {
        super.finish();

        // Every finish fades, including the one taken on the popup path of the email button.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the SNS being logged in with, so its login callbacks can fire.
        if (mSns != null) {
            mSns.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity_layout);

        // Called after setContentView so its findViewById calls find the layout's views.
        initialize();
    }

}
