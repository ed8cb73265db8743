/*
 * Password-reset request screen: it reads an email address, has FindPasswordPresenterImpl check it
 * and, if the check passes, asks the presenter to send the request. onCreate colors the status bar
 * on API 21 and up, sets the layout, creates the presenter and runs initViews. initViews sets up
 * the field before the OK button whose listener reads it.
 */
package com.d2.tripnbuy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.d2.tripnbuy.activity.contract.FindPasswordPresenter;
import com.d2.tripnbuy.activity.contract.FindPasswordView;
import com.d2.tripnbuy.activity.impl.FindPasswordPresenterImpl;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.jeju.R;

public class FindPasswordActivity extends BaseActivity implements FindPasswordView {

    private EditText emailView = null;
    private FindPasswordPresenter presenter = null;

    private void initOkButton() {
        Button okButton = (Button) findViewById(R.id.ok_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are dropped before the check, and the trimmed text
                // is what gets sent.
                String email = emailView.getText().toString().trim();
                // An address that fails the check sends nothing.
                if (presenter.isValidEmail(email)) {
                    // The application context is passed rather than the activity.
                    presenter.requestPassword(getApplicationContext(), email);
                }
            }
        });
    }

    private void initEmailField() {
        emailView = (EditText) findViewById(R.id.email_view);

        emailView.requestFocus();
        AppUtils.showSoftInput(getApplicationContext(), emailView);
    }

    @Override
    public EditText getEmailView() {
        return emailView;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back simply closes the screen; nothing is recorded.
                finish();
            }
        });

        initEmailField();
        initOkButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.rgb_54c4c4));
        }
        setContentView(R.layout.find_password_activity_layout);

        // Created before initViews because the OK listener calls it.
        presenter = new FindPasswordPresenterImpl(this);
        initViews();
    }

}
