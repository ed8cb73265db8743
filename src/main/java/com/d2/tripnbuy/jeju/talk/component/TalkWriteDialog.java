/*
 * Shows a full-screen dialog where the user writes a talk post or reply. A post holds up to 300
 * characters of text under a line limit, an optional image from the gallery or camera, and
 * optional recommended themes or travel plans. onCreate sets up the window and wires each section.
 * The host activity must forward onActivityResult here so the Camera helper can resize the picked
 * image and refreshImage can show it. Items checked in the theme/plan picker gather in mCheckList
 * and move into the TalkRecommendTravelTheme view when that picker closes. Submit resolves a login
 * profile, then sends everything through HttpManager.TalkWrite.
 */
package com.d2.tripnbuy.jeju.talk.component;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.Camera;
import com.d2.tripnbuy.jeju.bookmark.component.TalkTravelPlanSelectedDialog;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.TalkRecommendTravelTheme;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;

import java.util.ArrayList;

/**
 * 토크 글쓰기
 */
public class TalkWriteDialog extends Dialog {
    /**
     * The constructor casts its context, so the dialog must be built with an Activity. That
     * activity is used for permission checks, child dialogs, Glide loads and starting the login
     * screen.
     */
    private Activity mActivity = null;
    private EditText mEditText = null;
    private View mThumnailLayout = null;
    private ImageView mThumnailView = null;
    private ImageButton mThumnailDelete = null;
    private View mTalkRecommendTravelThemeLayout = null;
    private TalkRecommendTravelTheme mTalkRecommendTravelTheme = null;
    private View mSubmitButton = null;

    /**
     * afterTextChanged rolls back any edit that brings the text to this many lines, so at most 19
     * lines survive.
     */
    private int mLineCount = 20;

    /**
     * Sent with every post unless setId or setType change them before submit. The defaults "0" and
     * "ttalk" reach HttpManager.TalkWrite as they are.
     */
    private String id = "0";
    /**
     * Path of the resized attachment, or null when there is none. refreshImage sets it and the
     * thumbnail delete button clears it.
     */
    private String imagePath = null;
    private String type = "ttalk";

    private Camera mCamera = null;

    /**
     * Chooses the title string in initTitle and is also passed to TalkWrite. initTitle reads it
     * during onCreate, so setTalkList must be called before show for the title to match.
     */
    private boolean isTalkList = true;

    /**
     * Scratch list shared with the picker dialog. It holds the items checked during one picker
     * session and is emptied when that picker closes.
     */
    private ArrayList<SearchData> mCheckList = null;

    public TalkWriteDialog(Context context) {
        // The translucent no-title theme plus the MATCH_PARENT size set in initialize make the
        // dialog cover the whole screen.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_write_dialog_layout);
        initialize();
    }

    private void initialize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // ADJUST_RESIZE shrinks the layout when the keyboard opens so the submit button stays
        // visible. STATE_ALWAYS_HIDDEN stops the window from opening the keyboard by itself.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

        getWindow().setAttributes(params);
        getWindow().getAttributes().windowAnimations = R.style.SlideUpNDownAnimation;

        mCheckList = new ArrayList<>();

        // The text watcher added in initTalkEditView enables mSubmitButton, which only
        // initWriteButton assigns. So initWriteButton must run before any text reaches the edit
        // view.
        initTitle();
        initClose();
        initTalkEditView();
        initThumbnail();
        initWriteButton();
        initRecommendView();
        initCamera();
    }

    private void initTitle() {
        TextView textView = (TextView) findViewById(R.id.title);

        // The same dialog serves both a new talk and a reply; only the title and the isTalkList
        // flag sent to the server differ.
        if (isTalkList) {
            textView.setText(mActivity.getString(R.string.talk));
        } else {
            textView.setText(mActivity.getString(R.string.talk_reply));
        }
    }

    private void initClose() {
        ImageButton button = (ImageButton) findViewById(R.id.close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initCamera() {
        mCamera = new Camera(mActivity);

        View imageButton = findViewById(R.id.image_button);
        View planThemeButton = findViewById(R.id.plan_theme_button);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attach picker reports the chosen option as a string resource id, which is
                // compared with the option strings below.
                TalkImageAttachSelectedDialog dialog = new TalkImageAttachSelectedDialog(mActivity);
                dialog.show();
                dialog.setOnTalkImageAttachSelectedListener(new TalkImageAttachSelectedDialog.TalkImageAttachSelectedListener() {
                    @Override
                    public void onSelected(int resId) {
                        if (resId == R.string.selected_gallery) {
                            // Both storage permissions must be granted before the album opens.
                            // Otherwise a pop-up explains why, and on confirm it requests them
                            // with request code 100. After granting, the user has to tap the
                            // attach option again, because nothing here reopens the album.
                            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                if (mCamera != null) {
                                    mCamera.callAlbum();
                                }
                            } else {
                                Util.showPopUpMessage(mActivity, mActivity.getString(R.string.storage_permissions_request), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityCompat.requestPermissions(mActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                                    }
                                });
                            }
                        } else if (resId == R.string.selected_camera) {
                            // The camera path uses the same storage permission check and request
                            // as the gallery path.
                            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                if (mCamera != null) {
                                    mCamera.callCamera();
                                }
                            } else {
                                Util.showPopUpMessage(mActivity, mActivity.getString(R.string.storage_permissions_request), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityCompat.requestPermissions(mActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                                    }
                                });
                            }                        }
                    }
                });
            }
        });

        planThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second picker chooses between adding a theme and adding a travel plan.
                // Either choice opens TalkTravelPlanSelectedDialog, which reports checks back
                // through mCheckList.
                TalkPlanThemeSelectedDialog dialog = new TalkPlanThemeSelectedDialog(mActivity);
                dialog.show();
                dialog.setOnTalkPlanThemeSelectedListener(new TalkPlanThemeSelectedDialog.TalkPlanThemeSelectedListener() {
                    @Override
                    public void onSelected(int resId) {
                        TalkTravelPlanSelectedDialog dialog = null;
                        if (resId == R.string.selected_theme_add) {
                            // THEME_RECOMMEND and BOOKMARK_RECOMMEND choose which list the travel
                            // plan dialog shows.
                            dialog = new TalkTravelPlanSelectedDialog(mActivity, SearchResponse.SearchType.THEME_RECOMMEND, mCheckList);
                        } else if (resId == R.string.selected_plan_add) {
                            dialog = new TalkTravelPlanSelectedDialog(mActivity, SearchResponse.SearchType.BOOKMARK_RECOMMEND, mCheckList);
                        }

                        dialog.show();
                        dialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // On close, the checked items are appended to the recommend view
                                // and mCheckList is cleared so the next session starts empty. For
                                // example, checking ids 5 and 8 then closing adds both and leaves
                                // the list empty. The layout is shown only while the view holds
                                // items.
                                mTalkRecommendTravelTheme.add(mCheckList);
                                mCheckList.clear();
                                mTalkRecommendTravelTheme.draw();

                                if (!mTalkRecommendTravelTheme.isEmpty()) {
                                    mTalkRecommendTravelThemeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mTalkRecommendTravelThemeLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                        dialog.setTalkTravelPlanCheckListener(new TalkTravelPlanSelectedDialog.TalkTravelPlanCheckListener() {
                            @Override
                            public void onChecked(SearchData searchData) {
                                // Checking an item whose id is already listed adds nothing, so
                                // checking id 7 twice keeps one entry. Unchecking uses
                                // remove(Object), which matches by equals rather than by the id
                                // comparison used here.
                                if (searchData.isChecked()) {
                                    boolean isExist = false;
                                    for (SearchData data : mCheckList) {
                                        if (data.getId() == searchData.getId()) {
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        mCheckList.add(searchData);
                                    }
                                } else {
                                    mCheckList.remove(searchData);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void initTalkEditView() {
        mEditText = (EditText) findViewById(R.id.talk_edit);
        // LengthFilter caps the text at 300 characters and truncates longer pasted input.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        mEditText.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text taken before each edit, used to restore it when the line limit
            // is hit.
            String previousString = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                previousString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // Any non-empty text enables submit, even whitespace. write() later ignores text
                // that is only whitespace.
                if (s.length() > 0) {
                    mSubmitButton.setEnabled(true);
                } else {
                    mSubmitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 최대 줄 수에 도달하면 이전 입력으로 되돌린다.
                if (mEditText.getLineCount() >= mLineCount) {
                    // setText runs this watcher again with the earlier text. setSelection then
                    // moves the cursor to the end so typing continues where it was.
                    mEditText.setText(previousString);
                    mEditText.setSelection(mEditText.length());
                }
            }
        });
        Util.showKeyboard(mActivity, mEditText);
    }

    private void initThumbnail() {
        mThumnailLayout = findViewById(R.id.thumbnail_layout);
        mThumnailView = (ImageView) findViewById(R.id.thumbnail_view);
        mThumnailDelete = (ImageButton) findViewById(R.id.thumbnail_delete);
        mThumnailDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With imagePath cleared, the next submit sends no image.
                imagePath = null;
                mThumnailLayout.setVisibility(View.GONE);
                mThumnailView.setImageDrawable(null);
            }
        });
    }

    private void initWriteButton() {
        mSubmitButton = findViewById(R.id.submit_button);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached LoginManager profile is used first. Otherwise the SNS session is
                // asked for a profile, which is cached and then written. If that fails, or there
                // is no SNS, the login screen opens instead and nothing is posted, so the user
                // must tap submit again.
                SocialNetworkingService sns = LoginManager.getInstance().getSNS(mActivity);
                if (LoginManager.getInstance().getProfile() != null) {
                    write(LoginManager.getInstance().getProfile());
                } else {
                    if (sns != null) {
                        sns.profile(new ProfileResponse() {
                            @Override
                            public void onSuccess(Profile profile) {
                                LoginManager.getInstance().setProfile(profile);
                                write(profile);
                            }

                            @Override
                            public void onFail(Exception e) {
                                e.printStackTrace();
                                login();
                            }
                        });
                    } else {
                        login();
                    }
                }
            }
        });
        // Submit starts disabled until the watcher sees some text.
        mSubmitButton.setEnabled(false);
    }

    private void initRecommendView() {
        mTalkRecommendTravelThemeLayout = findViewById(R.id.recommend_layout);
        mTalkRecommendTravelTheme = (TalkRecommendTravelTheme) findViewById(R.id.recommend_view);
    }

    /**
     * This only works after onCreate has set the content view. It must also come after onCreate to
     * override the title chosen by initTitle.
     */
    public void setTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(title);
    }

    private void write(Profile profile) {
        String contents = mEditText.getText().toString();
        // Whitespace-only text sends nothing and leaves the dialog open without any message.
        if (!contents.trim().isEmpty()) {
            Util.showProgressDialog(mActivity);
            // The recommend view itself is passed, so the request carries whatever themes and
            // plans it holds at submit time.
            HttpManager.getInstance().TalkWrite(mActivity, type, id, contents, profile, imagePath, mTalkRecommendTravelTheme, isTalkList, new JsonResponse() {
                @Override
                public void onCompleted(RequestToJson requestToJson) {
                    Util.dismissProgressDialog();
                    // On completion, ReviewChange observers are notified, temporary files are
                    // deleted on a background thread, and the dialog closes.
                    ReviewChange.getInstance().notifyObservers();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.deleteTempFile();
                        }
                    }).start();

                    dismiss();
                }
            });
        }
    }

    /**
     * The path is stored even when null or empty, which leaves no attachment for the next submit.
     * The thumbnail is shown only for a non-empty path, and thumbnail(0.1f) loads a preview at one
     * tenth size first.
     */
    public void refreshImage(String imagePath) {
        this.imagePath = imagePath;

        if (imagePath != null && !imagePath.isEmpty()) {
            mThumnailLayout.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(imagePath).thumbnail(0.1f).into(mThumnailView);
        }
    }

    /**
     * The host activity must call this from its own onActivityResult. Camera checks the request
     * code and reports the resized file path, which then becomes the attachment.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCamera != null) {
            mCamera.onActivityResult(requestCode, resultCode, data, new Camera.OnImageResizeListener() {
                @Override
                public void onResize(String originalPath, String resizePath) {
                    Util.dismissProgressDialog();
                    refreshImage(resizePath);
                }
            });
        }
    }

    /**
     * Must be set before show so that initTitle picks the matching title.
     */
    public void setTalkList(boolean talkList) {
        this.isTalkList = talkList;
    }

    /**
     * Target id sent with the post; keep the default "0" unless a target is set.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Post type sent with the post; it defaults to "ttalk".
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Opens the login screen with the "popup" extra set to true. Any exception from starting the
     * activity is printed and swallowed.
     */
    private void login() {
        try {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("popup", true);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
