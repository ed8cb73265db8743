/*
 * Shows the account settings screen for a signed-in user, with a side menu, a logout button and a
 * leave-service button. On start it checks for either an SNS session from LoginManager or a stored
 * profile, and closes at once if there is neither. The leave controls are hidden for "facebook",
 * "weibo" and "wechat" profiles and shown for other types; when only an SNS session exists, the
 * profile is fetched from that service asynchronously. Logout and leave both ask for confirmation,
 * call the server, clear the saved nickname, user id, password and profile, log out of WeChat and
 * Weibo, and then return to MainActivity.
 */
package com.d2.tripnbuy.jeju.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.LogoutResponse;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;
import com.zennora.share.sns.kakao.Kakao;
import com.zennora.share.sns.wechat.WeChat;
import com.zennora.share.sns.weibo.Weibo;

public class AccountSettingActivity extends BaseActivity {

    private final String TAG = AccountSettingActivity.class.getSimpleName();

    /**
     * Side-menu drawer, set up in initMenu; onBackPressed closes it before leaving the screen.
     */
    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private LinearLayout mMenuLayout = null;

    /**
     * Leave-service button and its explanation block, assigned in initLeave; until then they are
     * null, which is why initProfile checks them.
     */
    private LinearLayout mLeaveButton = null;
    private LinearLayout mLeaveDescription = null;
    private TextView mDescription = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_setting_activity_layout);

        initialize();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.AccountSetting.getScreenName();
    }



    /**
     * Returns false only when there is no SNS session and no stored profile; either one alone
     * counts as logged in, so an email login without an SNS session still passes.
     */
    private boolean isLogged() {
        boolean isLogged = true;

        SocialNetworkingService sns = LoginManager.getInstance().getSNS(AccountSettingActivity.this);
        if (sns == null) {
            if (LoginManager.getInstance().getProfile() == null) {
                isLogged = false;
            }
        }


        return isLogged;
    }

    /**
     * Unlike isLogged, this ignores the stored profile and reports only whether LoginManager has
     * an SNS session for this activity.
     */
    private boolean isSNSLogged() {
        boolean isLogged = true;

        SocialNetworkingService sns = LoginManager.getInstance().getSNS(AccountSettingActivity.this);
        if (sns == null) {
            isLogged = false;
        }

        return isLogged;
    }

    @Override
    protected void initialize() {

        // Closes the screen before any views are wired when nobody is signed in, so none of the
        // init methods below run in that case.
        if (isLogged() == false) {
            finish();
        } else {
            super.initialize();

            setTitleImage(R.drawable.title_account_setting);

            View divider = findViewById(R.id.title_divider);
            divider.setBackgroundColor(Color.parseColor("#34353a"));

            // Order matters: initProfile runs before initLeave has looked up mLeaveButton, so its
            // visibility updates only take effect if the asynchronous profile callback arrives
            // after initLeave.
            initMenu();
            initProfile();
            initLogoutButton();
            initLeave();
        }

    }

    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);

        // Passes the drawer, its content layout and the web view to the base class, which wires
        // the menu button; refreshSideMenu then loads the menu content.
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);

        refreshSideMenu();
    }

    private void initProfile() {
        // With a stored profile, only the leave controls' visibility is updated; no network call
        // is made.
        if (LoginManager.getInstance().getProfile() != null) {
            if (mLeaveButton != null) {
                if (LoginManager.getInstance().getProfile().getType().equalsIgnoreCase("facebook") ||
                        LoginManager.getInstance().getProfile().getType().equalsIgnoreCase("weibo") ||
                        LoginManager.getInstance().getProfile().getType().equalsIgnoreCase("wechat")) {
                    mLeaveButton.setVisibility(View.GONE);
                    mLeaveDescription.setVisibility(View.GONE);
                } else {
                    mLeaveButton.setVisibility(View.VISIBLE);
                    mLeaveDescription.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // No stored profile but an SNS session: the profile is requested from that service and
            // cached in LoginManager, so later code such as the leave button's click handler finds
            // it there.
            if (isSNSLogged() == true) {
                SocialNetworkingService sns = LoginManager.getInstance().getSNS(AccountSettingActivity.this);
                sns.profile(new ProfileResponse() {
                    @Override
                    public void onSuccess(Profile profile) {
                        LoginManager.getInstance().setProfile(profile);

                        if (mLeaveButton != null) {
                            // A null profile from the service hides the leave controls, the same
                            // outcome as the no-profile case in initLeave.
                            if (profile != null) {
                                if (profile.getType().equalsIgnoreCase("facebook") ||
                                        profile.getType().equalsIgnoreCase("weibo") ||
                                        profile.getType().equalsIgnoreCase("wechat")) {
                                    mLeaveButton.setVisibility(View.GONE);
                                    mLeaveDescription.setVisibility(View.GONE);
                                } else {
                                    mLeaveButton.setVisibility(View.VISIBLE);
                                    mLeaveDescription.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mLeaveButton.setVisibility(View.GONE);
                                mLeaveDescription.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
            }
        }
    }

    private void initLogoutButton() {
        LinearLayout button = (LinearLayout) findViewById(R.id.logout_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the user confirms; the cancel listener below is empty and
                // only dismisses the popup.
                Util.showConformPopUpMessage(AccountSettingActivity.this, getString(R.string.logout), getString(R.string.msg_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEventTracker(TrackerTag.Logout);

                        // The result of the server logout is not inspected: local sign-out
                        // continues in every completion.
                        HttpManager.getInstance().logout(getApplicationContext(), new JsonResponse() {
                            @Override
                            public void onCompleted(RequestToJson requestToJson) {
                                SocialNetworkingService sns = LoginManager.getInstance().getSNS(AccountSettingActivity.this);
                                // With an SNS session, local data is cleared only inside that
                                // service's logout success callback; without one, it is cleared at
                                // once in the else branch.
                                if (sns != null) {
                                    sns.logout(new LogoutResponse() {
                                        @Override
                                        public void onSuccess() {
                                            // Empty strings overwrite the saved nickname, id and
                                            // password; the login screen stores the encrypted id
                                            // and password in these same settings.
                                            Config.setNickName(getApplicationContext(), "");
                                            Config.setUserId(getApplicationContext(), "");
                                            Config.setUserPw(getApplicationContext(), "");
                                            LoginManager.getInstance().setProfile(null);

                                            // Weibo and WeChat are logged out with no callback,
                                            // whichever service was used for sign-in.
                                            Weibo.getInstance().logout(null);
                                            WeChat.getInstance().logout(null);

                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            // CLEAR_TOP with SINGLE_TOP brings an existing
                                            // MainActivity to the front and removes the screens
                                            // above it, instead of stacking a new copy.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);

                                            finish();
                                        }
                                    });
                                } else {
                                    Config.setNickName(getApplicationContext(), "");
                                    Config.setUserId(getApplicationContext(), "");
                                    Config.setUserPw(getApplicationContext(), "");
                                    LoginManager.getInstance().setProfile(null);

                                    Weibo.getInstance().logout(null);
                                    WeChat.getInstance().logout(null);

                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);

                                    finish();
                                }
                            }
                        });
                    }
                }, getString(R.string.msg_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    private void initLeave() {
        // The leave views are looked up here, after initProfile has already run, so this method
        // sets their first visible state from the stored profile.
        mLeaveButton = (LinearLayout) findViewById(R.id.leave_button);
        mLeaveDescription = (LinearLayout) findViewById(R.id.leave_description);
        mDescription = (TextView) findViewById(R.id.description);

        Profile profile = LoginManager.getInstance().getProfile();
        if (profile != null) {
            if (profile.getType().equalsIgnoreCase("facebook") ||
                    profile.getType().equalsIgnoreCase("weibo") ||
                    profile.getType().equalsIgnoreCase("wechat")) {
                mLeaveButton.setVisibility(View.GONE);
                mLeaveDescription.setVisibility(View.GONE);
            } else {
                mLeaveButton.setVisibility(View.VISIBLE);
                mLeaveDescription.setVisibility(View.VISIBLE);

                // Only "direct" (email login) and "kakao" get a specific explanation text; any
                // other shown type keeps the layout's default text.
                if (profile.getType().equalsIgnoreCase("direct")) {
                    mDescription.setText(R.string.leave_service_description_for_email_text);
                } else if (profile.getType().equalsIgnoreCase("kakao")) {
                    mDescription.setText(R.string.leave_service_description_text);
                }
            }
        } else {
            // No stored profile yet: the controls stay hidden until initProfile's callback, if it
            // arrives later, shows them.
            mLeaveButton.setVisibility(View.GONE);
            mLeaveDescription.setVisibility(View.GONE);
        }

        mLeaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time, not at setup, so it reflects a profile fetched after the
                // screen opened.
                final SocialNetworkingService sns = LoginManager.getInstance().getSNS(AccountSettingActivity.this);
                // A stored profile of any type takes this branch, so a Kakao user whose profile is
                // cached leaves through the server only, without the Kakao leave call used in the
                // next branch.
                if (LoginManager.getInstance().getProfile() != null) {
                    Util.showConformPopUpMessage(AccountSettingActivity.this, getString(R.string.leave), getString(R.string.msg_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendEventTracker(TrackerTag.Leave_Service);

                            // As with logout, the response is not checked; local data is cleared
                            // whenever the request completes.
                            HttpManager.getInstance().leaveApp(getApplicationContext(), new JsonResponse() {
                                @Override
                                public void onCompleted(RequestToJson requestToJson) {

                                    Config.setNickName(getApplicationContext(), "");
                                    Config.setUserId(getApplicationContext(), "");
                                    Config.setUserPw(getApplicationContext(), "");
                                    LoginManager.getInstance().setProfile(null);



                                    // WeChat is always logged out; Weibo only if it reports an
                                    // active session, and then navigation waits for its logout
                                    // callback.
                                    WeChat.getInstance().logout(null);

                                    // Weibo is given this activity before its session state is
                                    // checked.
                                    Weibo.getInstance().setActivity(AccountSettingActivity.this);
                                    if (Weibo.getInstance().isLogged() == true) {
                                        Weibo.getInstance().logout(new LogoutResponse() {
                                            @Override
                                            public void onSuccess() {
                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);

                                                finish();
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);

                                        finish();
                                    }
                                }
                            });
                        }
                    }, getString(R.string.msg_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else if (sns != null && sns instanceof Kakao) {
                    Util.showConformPopUpMessage(AccountSettingActivity.this, getString(R.string.leave), getString(R.string.msg_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendEventTracker(TrackerTag.Leave_Kakao_Service);

                            // The server leave runs first; the Kakao leave follows it, and local
                            // clearing happens only when the Kakao leave reports success.
                            HttpManager.getInstance().leaveApp(getApplicationContext(), new JsonResponse() {
                                @Override
                                public void onCompleted(RequestToJson requestToJson) {
                                    ((Kakao) sns).leave(new LogoutResponse() {
                                        @Override
                                        public void onSuccess() {
                                            Config.setNickName(getApplicationContext(), "");
                                            Config.setUserId(getApplicationContext(), "");
                                            Config.setUserPw(getApplicationContext(), "");
                                            LoginManager.getInstance().setProfile(null);


                                            WeChat.getInstance().logout(null);

                                            Weibo.getInstance().setActivity(AccountSettingActivity.this);
                                            if (Weibo.getInstance().isLogged() == true) {
                                                Weibo.getInstance().logout(new LogoutResponse() {
                                                    @Override
                                                    public void onSuccess() {
                                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                        startActivity(intent);

                                                        finish();
                                                    }
                                                });
                                            } else {
                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);

                                                finish();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }, getString(R.string.msg_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void languageChanged() {
        super.languageChanged();

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open side menu; only a second press leaves the screen.
        if (mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        }else {
            super.onBackPressed();
        }
    }
}
