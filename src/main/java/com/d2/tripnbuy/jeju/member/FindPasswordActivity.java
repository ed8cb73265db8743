/*
 * Asks the server to send a password email for a typed address. The address is trimmed and checked
 * locally, first for emptiness and then against Android's email pattern, and only a valid one is
 * sent. Each local error popup returns focus and the keyboard to the field when dismissed. The
 * server's status decides between a success popup that closes the screen and a wrong-address popup
 * that keeps it open.
 */
package com.d2.tripnbuy.jeju.member;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.UserInfoResponse;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.library.asynchttp.component.RequestToJson;

public class FindPasswordActivity extends BaseActivity {

    private EditText mEmailView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.find_password_activity_layout);

        initialize();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.FindPassword.getScreenName();
    }

    @Override
    protected void initialize() {
        super.initialize();

        initButton();
        initBackButton();
        initEditView();
    }

    private void initButton() {
        Button okButton = (Button) findViewById(R.id.ok_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEmailView.getText().toString().trim();

                // Empty input asks for an address; non-empty input that fails the pattern reports
                // a wrong address, so the two cases show different messages.
                if (!email.isEmpty()) {
                    if (isValidEmail(email)) {
                        requestFindPassword(email);
                    } else {
                        Util.showPopUpMessage(FindPasswordActivity.this, getString(R.string.wrong_mail_address), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When the popup closes, focus and the keyboard go back to the
                                // field so the user can fix the address.
                                mEmailView.requestFocus();
                                Util.showKeyboard(getApplicationContext(), mEmailView);
                            }
                        });
                    }
                } else {
                    Util.showPopUpMessage(FindPasswordActivity.this, getString(R.string.input_mail_address), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEmailView.requestFocus();
                            Util.showKeyboard(getApplicationContext(), mEmailView);
                        }
                    });
                }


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
        // The field is focused with the keyboard open as soon as the screen starts.
        mEmailView = (EditText)findViewById(R.id.email_view);

        mEmailView.requestFocus();
        Util.showKeyboard(getApplicationContext(), mEmailView);
    }

    private boolean isValidEmail(String email) {
        // matches() requires the whole string to fit Android's EMAIL_ADDRESS pattern, so trailing
        // text after a valid address fails.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFindPassword(String email) {
        HttpManager.getInstance().findPassword(getApplicationContext(), email, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                // A null result or null response shows nothing and leaves the screen open.
                if (requestToJson != null) {
                    UserInfoResponse response = (UserInfoResponse) requestToJson.getDeserializeObject();
                    if (response != null) {
                        switch (response.getStatusCode()) {
                            case FIND_PASSWORD_SUCCESS :
                                // The screen closes only when the user dismisses the success
                                // popup, not when the request returns.
                                Util.showPopUpMessage(FindPasswordActivity.this, getString(R.string.send_completed_email), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                break;
                            // Every other status shows the same wrong-address message used for
                            // local validation, so the user cannot tell a server rejection from a
                            // malformed address.
                            default: Util.showPopUpMessage(FindPasswordActivity.this, getString(R.string.wrong_mail_address));break;
                        }
                    }
                }
            }
        });
    }
}
