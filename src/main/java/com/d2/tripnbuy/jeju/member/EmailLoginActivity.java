/*
 * Builds a "direct" Profile from the typed email and password and sends it to the login endpoint
 * while a progress dialog is shown. The response status decides the outcome: LOGIN_SUCCESS saves
 * the encrypted id and password plus the nickname, caches the profile in LoginManager, and
 * registers the push token before the screen closes; any other status shows an error popup. A null
 * result or response closes the dialog and shows nothing. The banner extra read in initialize is
 * passed on to MainActivity and SignActivity.
 */
package com.d2.tripnbuy.jeju.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.UserInfoResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BannerData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CustomProgressDialog;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;

import kr.co.belnovex.android.GCMConstants;

/**
 * Email/password login. On success it stores the credentials, registers for push, and returns to
 * MainActivity carrying along any banner it was opened with, or, opened as a popup, to its caller.
 */
public class EmailLoginActivity extends BaseActivity {

    private EditText mEmailView = null;
    private EditText mPasswordView = null;

    /**
     * Null when the screen was opened without a "banner" extra; it is then passed on as null.
     */
    private BannerData mBannerData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.email_login_activity_layout);

        initialize();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.EmailLogin.getScreenName();
    }

    @Override
    protected void initialize() {

        super.initialize();

        initBackButton();
        initButton();
        initEditView();

        Intent intent = getIntent();

        if (intent != null) {
            // Read after the buttons are wired, but before any click can use it.
            mBannerData = intent.getParcelableExtra("banner");
        }
    }

    private void initButton() {
        Button loginButton = (Button) findViewById(R.id.login_button);
        Button findPasswordButton = (Button) findViewById(R.id.find_password_button);
        Button signButton = (Button) findViewById(R.id.sign_button);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String email = mEmailView.getText().toString();
                String password = mPasswordView.getText().toString();
                // The typed email becomes the profile's id (read back by getId() when saving) and
                // the type is "direct", the type AccountSettingActivity uses to pick the
                // email-specific leave text.
                final Profile profile = new Profile(email, "", "", "direct");
                profile.setPassword(password);
                // The dialog stays up until the login call completes; it is only dismissed there,
                // and skipped once the activity is finishing.
                final CustomProgressDialog progressDialog = CustomProgressDialog.show(EmailLoginActivity.this);
                HttpManager.getInstance().login(getApplicationContext(), profile, new JsonResponse() {
                    @Override
                    public void onCompleted(RequestToJson requestToJson) {
                        if (progressDialog != null && !EmailLoginActivity.this.isFinishing()) progressDialog.dismiss();
                        if (requestToJson != null) {
                            // The deserialized object is treated as a UserInfoResponse; a null
                            // one, like a null requestToJson, ends the callback silently.
                            UserInfoResponse response = (UserInfoResponse) requestToJson.getDeserializeObject();

                            if (response != null) {
                                switch (response.getStatusCode()) {
                                    case LOGIN_SUCCESS :
                                        // Id and password are saved through Util.encrypt, not as
                                        // typed; logout and leave overwrite both with empty
                                        // strings.
                                        Config.setUserId(getApplicationContext(), Util.encrypt(profile.getId()));
                                        Config.setUserPw(getApplicationContext(), Util.encrypt(profile.getPassword()));
                                        Config.setNickName(getApplicationContext(), response.getNickName());

                                        // The profile photo comes from the server response, since
                                        // the form only collects email and password.
                                        profile.setPhoto(response.getProfile());

                                        LoginManager.getInstance().setProfile(profile);

                                        // Navigation waits for the push-id registration to
                                        // complete, and its result is not checked, so a failed
                                        // registration still completes the login.
                                        HttpManager.getInstance().pushIdAdd(getApplicationContext(), GCMConstants.getProjectToken(getApplicationContext()), new JsonResponse() {
                                            @Override
                                            public void onCompleted(RequestToJson requestToJson) {
                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                intent.putExtra("banner", mBannerData);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                // a popup login goes back to the screen that asked for it
                                                if (!getIntent().getBooleanExtra("popup", false)) {
                                                    startActivity(intent);
                                                }
                                                // finish is posted to the UI thread, and it runs in
                                                // both the normal and the popup case.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                });
                                            }
                                        });
                                        break;
                                    // Every status other than LOGIN_SUCCESS, whatever its cause,
                                    // shows the same wrong email or password message and keeps the
                                    // form open.
                                    default: Util.showPopUpMessage(EmailLoginActivity.this, getString(R.string.wrong_mail_address_password));break;
                                }
                            }
                        }
                    }
                });
            }
        });

        findPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FindPasswordActivity.class);
                // This screen stays on the back stack, so returning from password recovery comes
                // back to the login form.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The banner goes to sign-up as well, so it is kept if the user registers instead
                // of logging in.
                intent.putExtra("banner", mBannerData);
                startActivity(intent);
            }
        });
    }

    private void initBackButton() {
        ImageButton button = (ImageButton) findViewById(R.id.back_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initEditView() {
        mEmailView = (EditText)findViewById(R.id.email_view);
        mPasswordView = (EditText)findViewById(R.id.password_view);

        // The email field gets focus and the keyboard when the screen opens.
        mEmailView.requestFocus();
        Util.showKeyboard(getApplicationContext(), mEmailView);
    }
}
