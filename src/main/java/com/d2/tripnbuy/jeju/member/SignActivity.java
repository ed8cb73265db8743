/*
 * Runs the email sign-up screen, which collects an email, a password and a nickname, shows consent
 * terms for the app language, checks the input and sends the sign-up request. initialize wires the
 * views once. For Korean it builds three consent checkboxes with linked terms and an all-consent
 * box, kept in step by one shared listener. For any other language it shows one linked terms line
 * with no checkboxes. The join button checks the fields in a fixed order, then puts a Profile on
 * the LoginManager singleton and calls HttpManager.sign. The completion callback clears that
 * profile and acts on the returned status code.
 */
package com.d2.tripnbuy.jeju.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.SignResponse;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CustomProgressDialog;
import com.d2.tripnbuy.jeju.widget.ReservationDialog;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;

public class SignActivity extends BaseActivity {

    /**
     * The three consent boxes below are only looked up on the Korean path, so they stay null for
     * other languages; isAllCheck and isRequireAllCheck test for that null.
     */
    private CheckBox mAllCheckBox = null;
    private CheckBox mUseCheckBox = null;
    private CheckBox mPersonalCheckBox = null;
    private CheckBox mLocationCheckBox = null;
    /**
     * Read only when the join button is pressed; each value is trimmed before it is checked.
     */
    private EditText mEmailView = null;
    private EditText mPasswordView = null;
    private EditText mNickView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sign_activity_layout);
        initialize();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.Sign.getScreenName();
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The edit views and the all-consent box are set up before anything else. The Korean
        // consent boxes are created next, before initLayout, so the shared listener can reach them
        // once any box is toggled.
        initEditView();
        // 모두 동의
        initAllAgreement();
        // 이용약관
        String language = Config.getLanguage(getApplicationContext(), "ch");
        // Only a language of "ko" (any case) creates the use, personal and location checkboxes.
        // initLayout repeats the same test to choose which layout block is visible.
        if ("ko".equalsIgnoreCase(language)) {
            initTermUseAgree();
            // 개인정보 취급방침
            initTermPersonalAgree();
            // 위치 정보 이용약관 ( 위치기반 서비스 )
            initTermLocationAgree();
        }
        initLayout();
        // 가입버튼
        initJoinButton();
        // 뒤로가기 버튼
        initBackButton();
    }

    /**
     * Shows the Korean block or the Chinese block and hides the other with GONE, so the hidden one
     * takes no space. Only the Chinese branch builds its own terms link here.
     */
    private void initLayout() {
        final View layoutKorea = findViewById(R.id.layout_korea);
        final View layoutChina = findViewById(R.id.layout_china);
        String language = Config.getLanguage(getApplicationContext(), "ch");
        if ("ko".equalsIgnoreCase(language)) {
            layoutChina.setVisibility(View.GONE);
            layoutKorea.setVisibility(View.VISIBLE);
        } else {
            layoutKorea.setVisibility(View.GONE);
            layoutChina.setVisibility(View.VISIBLE);
            // 중국어 이용약관
            initTermUseAgreeChina();
        }
    }

    /**
     * 이메일, 비밀번호, 닉네임 초기화
     */
    private void initEditView() {
        mEmailView = (EditText) findViewById(R.id.email_view);
        mPasswordView = (EditText) findViewById(R.id.password_view);
        mNickView = (EditText) findViewById(R.id.nick_view);
    }

    /**
     * 모두 동의 초기화
     */
    private void initAllAgreement() {
        TextView textView = (TextView) findViewById(R.id.all_agreement_view);
        mAllCheckBox = (CheckBox) findViewById(R.id.term_agreement_all_checkbox);
        // Splits the description into explicit lines to fit the view width; see breakText.
        breakText(textView, getString(R.string.terms_agreement_all_description));
        mAllCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * 이용약관 동의
     */
    private void initTermUseAgree() {
        TextView textView = (TextView) findViewById(R.id.use_agree_view);
        mUseCheckBox = (CheckBox) findViewById(R.id.use_agree_checkbox);
        mUseCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        // The HTML resource is parsed into styled text, and the clickable span is then placed by
        // searching its plain-text form. The indexes therefore match what is shown, not the raw
        // markup.
        final Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(getString(R.string.term_use_agree)));
        String text = spannable.toString();
        // The span covers the first occurrence of the agreement_text string. For example, if the
        // text is "A B C" and the phrase is "B", the span runs from 2 to 3.
        int startIndex = text.indexOf(getString(R.string.agreement_text));
        int endIndex = startIndex + getString(R.string.agreement_text).length();
        // A tap opens the conditions page in a translucent ReservationDialog instead of leaving
        // the activity.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "http://app.terms-host.example:3000/appuser/conditions/jejutripnbuy/conditions";
                ReservationDialog reservationDialog = new ReservationDialog(SignActivity.this, android.R.style.Theme_Translucent_NoTitleBar, url);
                reservationDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link colour is forced to opaque black before the parent draws it, so the
                // link keeps the default link styling but not the theme's link colour.
                ds.linkColor = 0xFF000000;
                super.updateDrawState(ds);
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
        // A transparent highlight hides the tint that would otherwise flash over the tapped span.
        textView.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView passes no touch events to the ClickableSpan, so
        // onClick would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 개인 정보 취급 방침 (필수)
     */
    private void initTermPersonalAgree() {
        TextView textView = (TextView) findViewById(R.id.personal_information_view);
        mPersonalCheckBox = (CheckBox) findViewById(R.id.personal_information_checkbox);
        mPersonalCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        final Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(getString(R.string.term_personal_information)));
        String text = spannable.toString();
        // Same pattern as the use terms, but the span covers the personal_information phrase and
        // the dialog opens the privacy page.
        int startIndex = text.indexOf(getString(R.string.personal_information));
        int endIndex = startIndex + getString(R.string.personal_information).length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "http://app.terms-host.example:3000/appuser/conditions/jejutripnbuy/privacy";
                ReservationDialog reservationDialog = new ReservationDialog(SignActivity.this, android.R.style.Theme_Translucent_NoTitleBar, url);
                reservationDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.linkColor = 0xFF000000;
                super.updateDrawState(ds);
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 위치정보 이용약관(위치기반 서비스)
     */
    private void initTermLocationAgree() {
        TextView textView = (TextView) findViewById(R.id.location_view);
        mLocationCheckBox = (CheckBox) findViewById(R.id.location_checkbox);
        mLocationCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        final Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(getString(R.string.term_location)));
        String text = spannable.toString();
        // Reuses the agreement_text phrase as its span, and the dialog opens the location terms
        // page.
        int startIndex = text.indexOf(getString(R.string.agreement_text));
        int endIndex = startIndex + getString(R.string.agreement_text).length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "http://app.terms-host.example:3000/appuser/conditions/jejutripnbuy/location";
                ReservationDialog reservationDialog = new ReservationDialog(SignActivity.this, android.R.style.Theme_Translucent_NoTitleBar, url);
                reservationDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.linkColor = 0xFF000000;
                super.updateDrawState(ds);
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 중국어 이용약관 동의
     */
    private void initTermUseAgreeChina() {
        TextView textView = (TextView) findViewById(R.id.agree_china);
        // Used only for non-Korean languages. This terms line has no checkbox, so the join flow's
        // consent check never blocks it.
        final Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(getString(R.string.sign_terms_service_ch)));
        String text = spannable.toString();
        int startIndex = text.indexOf(getString(R.string.terms_service_ch));
        int endIndex = startIndex + getString(R.string.terms_service_ch).length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "http://app.terms-host.example:3000/appuser/conditions/jejutripnbuy/conditions_ch";
                ReservationDialog reservationDialog = new ReservationDialog(SignActivity.this, android.R.style.Theme_Translucent_NoTitleBar, url);
                reservationDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.linkColor = 0xFF000000;
                super.updateDrawState(ds);
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 가입 버튼
     */
    private void initJoinButton() {
        Button joinButton = (Button) findViewById(R.id.join_button);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is trimmed too, so spaces at either end do not count toward its
                // length.
                final String email = mEmailView.getText().toString().trim();
                String password = mPasswordView.getText().toString().trim();
                String nick = mNickView.getText().toString().trim();

                // The checks run in order and stop at the first failure. Each popup's button
                // returns focus to the field at fault and opens the keyboard on it.
                if (email.isEmpty()) {
                    Util.showPopUpMessage(SignActivity.this, getString(R.string.input_mail_address), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEmailView.requestFocus();
                            Util.showKeyboard(getApplicationContext(), mEmailView);
                        }
                    });
                } else if (!isValidEmail(email)) {
                    Util.showPopUpMessage(SignActivity.this, getString(R.string.wrong_mail_address), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEmailView.requestFocus();
                            Util.showKeyboard(getApplicationContext(), mEmailView);
                        }
                    });
                } else if (password.isEmpty()) {
                    Util.showPopUpMessage(SignActivity.this, getString(R.string.input_password), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPasswordView.requestFocus();
                            Util.showKeyboard(getApplicationContext(), mPasswordView);
                        }
                    });
                } else if (password.length() < 6) {
                    // The length check comes after the empty check, so a blank password gets the
                    // "input password" message rather than the length message. A password of 5
                    // characters after trimming fails here.
                    Util.showPopUpMessage(SignActivity.this, getString(R.string.input_password_length), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPasswordView.requestFocus();
                            Util.showKeyboard(getApplicationContext(), mPasswordView);
                        }
                    });
                } else if (nick.isEmpty()) {
                    Util.showPopUpMessage(SignActivity.this, getString(R.string.input_nick_name), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNickView.requestFocus();
                            Util.showKeyboard(getApplicationContext(), mNickView);
                        }
                    });
                } else if (!isRequireAllCheck()) {
                    // When the Korean checkboxes were never created, isRequireAllCheck returns
                    // true, so this branch cannot fire for other languages.
                    Util.showPopUpMessage(SignActivity.this, getString(R.string.term_agree_please));
                } else {
                    // The sign call below receives only the context and a callback. The new
                    // profile is stored on the LoginManager singleton before the request is sent.
                    Profile profile = new Profile(email, nick, "", "direct");
                    profile.setNick(nick);
                    profile.setPassword(password);
                    LoginManager.getInstance().setProfile(profile);

                    // The progress dialog is shown before the request and dismissed first thing in
                    // the callback.
                    final CustomProgressDialog progressDialog = CustomProgressDialog.show(SignActivity.this);
                    HttpManager.getInstance().sign(getApplicationContext(), new JsonResponse() {
                        @Override
                        public void onCompleted(RequestToJson requestToJson) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // The pending profile is cleared on every completion, success or not,
                            // before the null check. A failed request therefore never leaves it
                            // behind.
                            LoginManager.getInstance().setProfile(null);
                            // A null result returns with no message to the user.
                            if (requestToJson == null) {
                                return;
                            }
                            SignResponse response = (SignResponse) requestToJson.getDeserializeObject();
                            // Only three status codes give feedback; any other code is ignored
                            // after the dialog is dismissed.
                            switch (response.getStatusCode()) {
                                case SIGN_SUCCESS:
                                    Util.showPopUpMessage(SignActivity.this, getString(R.string.sign_done), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getApplicationContext(), EmailLoginActivity.class);
                                            // CLEAR_TOP with SINGLE_TOP brings an existing
                                            // EmailLoginActivity to the front and closes the
                                            // activities above it, this one included, instead of
                                            // stacking a new copy.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                case DUPLICATED_EMAIL:
                                    Util.showPopUpMessage(SignActivity.this, getString(R.string.already_mail_address));
                                    break;
                                case LEAVED_MEMBER:
                                    Util.showPopUpMessage(SignActivity.this, getString(R.string.leaved_mail_address));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 뒤로 가기 버튼 초기화
     */
    private void initBackButton() {
        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen; nothing typed is kept.
                SignActivity.this.finish();
            }
        });
    }

    /**
     * 모두동의 여부
     *
     * @return 모두동의 여부
     */
    private boolean isAllCheck() {
        // The missing boxes count as checked, so a null view never causes a NullPointerException
        // here.
        if ((mUseCheckBox == null) || (mPersonalCheckBox == null) || (mLocationCheckBox == null)) {
            return true;
        }
        return mUseCheckBox.isChecked() && mPersonalCheckBox.isChecked() && mLocationCheckBox.isChecked();
    }

    /**
     * 이용약관, 개인정보 취급방침 동의 여부
     *
     * @return 필수 동의 여부
     */
    private boolean isRequireAllCheck() {
        // The location box is left out because only use and personal consent are required to join.
        if ((mUseCheckBox == null) || (mPersonalCheckBox == null)) {
            return true;
        }
        return mUseCheckBox.isChecked() && mPersonalCheckBox.isChecked();
    }

    /**
     * 올바른 이메일인지 체크
     *
     * @param email 이메일 주소
     * @return 올바른 이메일 여부
     */
    private boolean isValidEmail(String email) {
        // Uses the Android platform email pattern; a full match is needed, so trailing text makes
        // it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 문자열 개행
     *
     * @param textView     개행 할 텍스트 뷰
     * @param originalText 기존 텍스트
     */
    private void breakText(final TextView textView, final String originalText) {
        // The text is measured after layout, which is why it is posted to the view: before layout
        // the view width is 0. On older SDK versions the text is set unchanged.
        if (Build.VERSION.SDK_INT > 13) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    int breakPosition;
                    StringBuilder sb = new StringBuilder();
                    String src = originalText;
                    String result = "";
                    try {
                        while (src.length() != 0) {
                            // breakText returns how many leading characters fit in the view width.
                            // For example, 25 characters with 10 fitting per line give lines of
                            // 10, 10 and 5.
                            breakPosition = textView.getPaint().breakText(src, true, textView.getWidth(), null);
                            if (breakPosition > 0) {
                                String string = src.substring(0, breakPosition);
                                sb.append(string).append("\n");
                                src = src.substring(breakPosition);
                            }
                            // A return of 0 or less means nothing fits. The loop stops there so it
                            // cannot spin on the same text.
                            if (breakPosition <= 0) {
                                break;
                            }
                        }
                        // Drops the one trailing newline added after the last line, so "a\nb\n"
                        // becomes "a\nb".
                        if (sb.length() != 0) {
                            result = sb.toString().substring(0, sb.length() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If no line was produced, or an exception was caught, the view keeps its
                    // current text.
                    if (result.length() != 0) {
                        textView.setText(result);
                    }
                }
            });
        } else {
            textView.setText(originalText);
        }
    }

    /**
     * One listener is shared by all four boxes and chooses its action by which box fired.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Toggling the all box sets every consent box to its state. Each of those changes
            // comes back through this listener and updates the all box again.
            if (buttonView == mAllCheckBox) {
                mUseCheckBox.setChecked(isChecked);
                mPersonalCheckBox.setChecked(isChecked);
                mLocationCheckBox.setChecked(isChecked);
            } else if (buttonView == mUseCheckBox || buttonView == mPersonalCheckBox || buttonView == mLocationCheckBox) {
                // The all box's listener is taken off while its state is set, so the change does
                // not copy itself back onto the three boxes. Without this, unchecking one box
                // would uncheck all of them.
                mAllCheckBox.setOnCheckedChangeListener(null);
                // The all box is checked only when this change is a check and all three boxes are
                // now checked. Any uncheck clears it.
                if (isChecked && isAllCheck()) {
                    mAllCheckBox.setChecked(true);
                } else {
                    mAllCheckBox.setChecked(false);
                }
                mAllCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }
    };
}
