/*
 * Email login screen: it collects an email and a password and hands the login to
 * EmailLoginPresenterImpl, which reports back through onLoginResult. onCreate colors the status
 * bar on API 21 and up, sets the layout, creates the presenter and runs initViews. initViews wires
 * the back button, then the fields, then the buttons, so the fields exist before any listener that
 * reads them.
 */
package com.d2.tripnbuy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.d2.tripnbuy.activity.contract.EmailLoginPresenter;
import com.d2.tripnbuy.activity.contract.EmailLoginView;
import com.d2.tripnbuy.activity.impl.EmailLoginPresenterImpl;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;

public class EmailLoginActivity extends BaseActivity implements EmailLoginView {

    private EditText emailView = null;
    private EditText passwordView = null;
    private EmailLoginPresenter presenter = null;

    /**
     * 로그인/비밀번호 찾기/회원가입 버튼.
     */
    private void initLoginButtons() {
        Button loginButton = (Button) findViewById(R.id.login_button);
        Button findPasswordButton = (Button) findViewById(R.id.find_password_button);
        Button signUpButton = (Button) findViewById(R.id.sign_button);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at each tap; when the launcher gave no "login_request" extra the presenter
                // receives -1.
                int loginRequest = getIntent().getIntExtra("login_request", -1);
                String email = emailView.getText().toString();
                // Email and password are passed exactly as typed, without trimming.
                String password = passwordView.getText().toString();

                presenter.login(loginRequest, email, password);
            }
        });
        findPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openFindPassword();
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openSignUp();
            }
        });
    }

    /**
     * 이메일/비밀번호 입력창 초기화.
     */
    private void initEmailFields() {
        emailView = (EditText) findViewById(R.id.email_view);
        passwordView = (EditText) findViewById(R.id.password_view);

        // Focus and the soft keyboard go to the email field as soon as the screen opens.
        emailView.requestFocus();
        AppUtils.showSoftInput(getApplicationContext(), emailView);
    }

    @Override
    public EditText getEmailView() {
        return emailView;
    }

    @Override
    public EditText getPasswordView() {
        return passwordView;
    }

    @Override
    public String getScreenName() {
        return ScreenName.EmailLoginScreen.getName();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logMenuClick(ScreenName.EmailLoginBackMenu);
                // The back tap is recorded before the screen closes.
                finish();
            }
        });
        initEmailFields();
        initLoginButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is colored only on API 21 and up, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_54c4c4));
        }
        setContentView(R.layout.email_login_activity_layout);

        // Created before initViews because the button listeners call it.
        presenter = new EmailLoginPresenterImpl(this);
        initViews();
    }

    @Override
    public void onLoginResult(boolean isSuc, int code) {
        // A failed login is ignored here; only a success passes its code to the presenter.
        if (isSuc) {
            presenter.handleLoginResult(code);
        }
    }

}
