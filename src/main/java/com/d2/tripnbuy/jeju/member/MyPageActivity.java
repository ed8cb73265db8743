/*
 * Shows the signed-in user's page: profile photo and nickname, bookmark backup to and restore from
 * the server, and entries for notifications, Q&A, friend invites and account settings. onCreate
 * sets the layout and calls initialize, which builds the side menu first. If no login is found,
 * initialize opens the login screen and finishes before any profile views or buttons are wired.
 * Nickname and photo changes go through HttpManager callbacks that write the server's reply back
 * into LoginManager's shared Profile, Config and the views. onActivityResult hands images picked
 * through Camera to the profile upload and passes results that carry data to Weibo.
 */
package com.d2.tripnbuy.jeju.member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.Camera;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.member.component.ProfileImageDialog;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BaseResponse;
import com.d2.tripnbuy.jeju.networking.response.BookmarkResponse;
import com.d2.tripnbuy.jeju.networking.response.UserInfoResponse;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.ShareFriendSNSDialog;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.SocialNetworkingService;
import com.zennora.share.sns.weibo.Weibo;

public class MyPageActivity extends BaseActivity {

    private final String TAG = MyPageActivity.class.getSimpleName();

    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private LinearLayout mMenuLayout = null;

    private ImageView mProfileImageView = null;
    /**
     * Set as a side effect of isLogged and isSNSLogged; non-null means an SNS session was found on
     * the last check.
     */
    private SocialNetworkingService sns = null;


    /**
     * Created only on the logged-in path, so it stays null after the login redirect and callers
     * check it before use.
     */
    private Camera mCamera = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypage_activity_layout);
        initialize();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.MyPage.getScreenName();
    }

    /**
     * The menu is built before the login check, so the drawer fields read by onBackPressed are set
     * even when this activity finishes at once.
     */
    protected void initialize() {
        super.initialize();
        setTitleImage(R.drawable.title_mypage);

        View titleDivider = findViewById(R.id.title_divider);
        titleDivider.setBackgroundColor(Color.parseColor("#34353a"));

        initMenu();

        // Without a login, the login screen opens with the popup extra and this activity finishes.
        // No listeners or camera are created on that path.
        if (!isLogged()) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.putExtra("popup", true);
            startActivity(intent);
            finish();
        } else {
            initProfile();
            initBookmarkButton();
            initNotificationButton();
            initQNAButton();
            initFriendButton();
            initAccountSettingButton();

            mCamera = new Camera(this);
        }
    }

    /**
     * Counts as logged in when either an SNS session or a LoginManager profile exists. Each call
     * also refreshes the sns field.
     */
    private boolean isLogged() {
        sns = LoginManager.getInstance().getSNS(this);
        if (sns != null || LoginManager.getInstance().getProfile() != null) return true;
        return false;
    }

    /**
     * Unlike isLogged, a profile with no SNS session counts as not logged in here.
     */
    private boolean isSNSLogged() {
        sns = LoginManager.getInstance().getSNS(this);
        if (sns != null) return true;
        return false;
    }

    /**
     * Builds a confirm/cancel dialog around an EditText seeded with the view's current text.
     * Confirm writes the typed name into the shared Profile and sends login again. The nickname in
     * the server's reply, not the typed text, is what goes into the view and Config.
     */
    private void createNickEditDialog(final TextView view) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.nick_name_edit_layout, null);
        final EditText nickEdit = (EditText) layout.findViewById(R.id.nick_edit);
        nickEdit.setText(view.getText());

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.msg_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // No null check here, so a LoginManager profile must exist when confirm is
                        // pressed.
                        final Profile profile = LoginManager.getInstance().getProfile();
                        profile.setNick(nickEdit.getText().toString());

                        HttpManager.getInstance().login(getApplicationContext(), profile, new JsonResponse() {
                            @Override
                            public void onCompleted(RequestToJson requestToJson) {
                                D2Log.i(TAG, "onSuccess");
                                if (requestToJson != null) {
                                    UserInfoResponse response = (UserInfoResponse) requestToJson.getDeserializeObject();
                                    if (response != null) {
                                        view.setText(response.getNickName());
                                        Config.setNickName(getApplicationContext(), response.getNickName());
                                    }
                                }
                            }
                        });


                    }
                })
                .setNeutralButton(getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).create();

        // Keeps the soft keyboard shown as soon as the dialog appears, so the name can be typed
        // right away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setView(layout);
        dialog.show();
    }

    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
        // BaseActivity's menu wiring gets the drawer, its container and its web view; the menu
        // content is refreshed after that.
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);

        refreshSideMenu();
    }

    /**
     * The nickname field starts disabled with no input type, so it works as a label. The edit
     * button switches it to an editable text field. A second press or the keyboard's done action
     * sends the name, and the reply disables the field again.
     */
    private void initProfile() {
        mProfileImageView = (ImageView) findViewById(R.id.profile_photo);
        final EditText nickNameView = (EditText) findViewById(R.id.user_nick_name);
        final ImageButton editProfile = (ImageButton) findViewById(R.id.edit_profile_button);
        final ImageButton button = (ImageButton) findViewById(R.id.nick_edit_button);
        nickNameView.setEnabled(false);
        nickNameView.setInputType(InputType.TYPE_NULL);

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileImageDialog dialog = new ProfileImageDialog(MyPageActivity.this);
                dialog.setOnProfileImageListener(new ProfileImageDialog.OnProfileImageListener() {
                    @Override
                    public void onSelected(int type) {
                        // The dialog reports the chosen option as a string resource id, so it is
                        // compared with R.string constants.
                        if (R.string.selected_album == type) {
                            if (mCamera != null) {
                                mCamera.callAlbum();
                            }
                        } else if (R.string.selected_default_image == type) {
                            Util.showProgressDialog(MyPageActivity.this);
                            // An empty path is sent for the default-image choice. The progress
                            // dialog shown here is dismissed in requestProfileImage's callback.
                            requestProfileImage("");
                        }
                    }
                });
                dialog.show();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An enabled field means editing is in progress, so this press submits. Otherwise
                // the press switches the field into edit mode.
                if (nickNameView.isEnabled()) {
                    requestNickName(nickNameView, true);
                } else {
                    nickNameView.setEnabled(true);
                    nickNameView.setInputType(InputType.TYPE_CLASS_TEXT);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(nickNameView, 0);

                    // Focus and selection run 200 ms after the keyboard request. When they run,
                    // the whole current name is selected.
                    nickNameView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendEventTracker(TrackerTag.MyPageNickNameModify);
                            nickNameView.requestFocus();
                            // Selecting from 0 to the text length highlights the whole nickname,
                            // so typing replaces it.
                            nickNameView.setSelection(0, nickNameView.getText().toString().length());
                        }
                    }, 200);

                }
            }
        });

        nickNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE is consumed (true is returned). Other actions return false,
                // so their default handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        requestNickName(nickNameView, true);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Loads the cached photo URL with a placeholder and a 10% thumbnail first. Skipped when
        // only an SNS session exists and there is no profile.
        if (LoginManager.getInstance().getProfile() != null) {
            Glide.with(getApplicationContext())
                    .load(LoginManager.getInstance().getProfile().getPhoto())
                    .placeholder(R.drawable.img_profile_defalt)
                    .thumbnail(0.1f)
                    .into(mProfileImageView);
        }

        // false sends the profile with an empty nickname. The field is then filled from the
        // server's reply instead of from local data.
        requestNickName(nickNameView, false);
    }

    private void initBookmarkButton() {
        LinearLayout saveBookmarkButton = (LinearLayout) findViewById(R.id.save_bookmark);
        LinearLayout getBookmarkButton = (LinearLayout) findViewById(R.id.get_bookmark);

        saveBookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refreshFavoritesList returns the local favorite ids as one string. If it is null
                // or empty, nothing is uploaded and the user only sees a message.
                final String poiIds = DataBaseForTripNBuy.getInstance(getApplicationContext()).refreshFavoritesList();

                if (poiIds != null && !poiIds.isEmpty()) {
                    // The upload starts only after the user confirms this popup; cancel does
                    // nothing.
                    Util.showConformPopUpMessage(MyPageActivity.this, MyPageActivity.this.getString(R.string.bookmark_server_save_text),
                            MyPageActivity.this.getString(R.string.msg_confirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sendEventTracker(TrackerTag.MyPageBookmarkBackup);
                                    HttpManager.getInstance().bookmarkSave(getApplicationContext(), poiIds, new JsonResponse() {
                                        @Override
                                        public void onCompleted(RequestToJson result) {
                                            if (result != null && result.getStatusCode() == 200) {
                                                BaseResponse response = (BaseResponse) result.getDeserializeObject();
                                            }
                                        }
                                    });
                                }
                            }, MyPageActivity.this.getString(R.string.msg_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }
                    );
                } else {
                    Util.showPopUpMessage(MyPageActivity.this, MyPageActivity.this.getString(R.string.bookmark_local_to_server_save_empty_text));
                }
            }
        });

        getBookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MyPageActivity.this)
                        .setMessage(MyPageActivity.this.getString(R.string.bookmark_server_list_get_text))
                        .setPositiveButton(MyPageActivity.this.getString(R.string.msg_confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        sendEventTracker(TrackerTag.MyPageBookmarkRestore);
                                        HttpManager.getInstance().bookmarkServerList(getApplicationContext(), new JsonResponse() {
                                            @Override
                                            public void onCompleted(RequestToJson requestToJson) {
                                                if (requestToJson != null && requestToJson.getStatusCode() == 200) {
                                                    BookmarkResponse response = (BookmarkResponse) requestToJson.getDeserializeObject();
                                                    // A status of "error", in any case, leaves local
                                                    // favorites as they are. getStatus is dereferenced
                                                    // directly, so it must not be null.
                                                    if (response != null && !response.getStatus().equalsIgnoreCase("error")) {
                                                        // Ids arrive as one comma-separated string. An empty
                                                        // string splits to a single empty element:
                                                        // "".split(",") gives [""], which is the empty case
                                                        // tested next.
                                                        final String[] pois = response.getPoi().split(",");
                                                        if (pois.length == 1 && pois[0].isEmpty()) {
                                                            Util.showPopUpMessage(MyPageActivity.this, MyPageActivity.this.getString(R.string.bookmark_server_save_empty_text));
                                                        } else {

                                                            // Local favorites are replaced, not merged: the
                                                            // table is cleared, each server id is inserted, and
                                                            // then bookmark observers are notified so other
                                                            // screens can reload.
                                                            DataBaseForTripNBuy.getInstance(getApplicationContext()).clearFavoritesData();
                                                            for (String poi : pois) {
                                                                DataBaseForTripNBuy.getInstance(getApplicationContext()).insertFavoritesToDB(poi);
                                                            }
                                                            BookmarkChange.getInstance().notifyObservers();
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        // The dialog is dismissed as soon as the request is sent,
                                        // not when the reply arrives.
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .setNegativeButton(MyPageActivity.this.getString(R.string.msg_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .show();
            }
        });
    }

    private void initNotificationButton() {
        LinearLayout button = (LinearLayout) findViewById(R.id.notification);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEventTracker(TrackerTag.MyPageNotification);
                Intent intent = new Intent(getApplicationContext(), NotificationListActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target in this
                // task instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    private void initQNAButton() {
        LinearLayout button = (LinearLayout) findViewById(R.id.qna);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    sendEventTracker(TrackerTag.MyPageQnA);

                    // Address of the Q&A form page, passed to the detail screen as the url extra.
                    String url = "http://app.curation-host.example:3000/curation_v1/html/qna_write.html";

                    String className = ".customer.CustomerDetailActivity";
                    // The target class is resolved by name under this app's package at run time.
                    // If that fails, the exception is printed and nothing opens.
                    Intent intent = new Intent(getApplicationContext(), Class.forName(getPackageName() + className));
                    intent.putExtra("url", url);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    private void initFriendButton() {
        LinearLayout button = (LinearLayout) findViewById(R.id.friend);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEventTracker(TrackerTag.MyPageInvitable);

                // The invite dialog uses a translucent, title-less platform theme.
                ShareFriendSNSDialog shareFriendSNSDialog = new ShareFriendSNSDialog(MyPageActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                shareFriendSNSDialog.show();
            }
        });
    }

    private void initAccountSettingButton() {
        LinearLayout button = (LinearLayout) findViewById(R.id.account_setting);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AccountSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Uploads the image at path, which is empty for the default image. The progress dialog is
     * dismissed first, whatever the result. Only PROFILE_IMAGE_UPLOAD_SUCCESS stores the returned
     * photo URL in the shared Profile and reloads it into the photo view.
     */
    private void requestProfileImage(String path) {
        HttpManager.getInstance().uploadProfile(getApplicationContext(), path, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                Util.dismissProgressDialog();
                if (requestToJson != null) {
                    UserInfoResponse response = (UserInfoResponse) requestToJson.getDeserializeObject();
                    if (response == null) {
                        return;
                    }
                    switch (response.getStatusCode()) {
                        case PROFILE_IMAGE_UPLOAD_SUCCESS:

                            Profile profile = LoginManager.getInstance().getProfile();
                            if (profile != null) {
                                profile.setPhoto(response.getProfile());
                            }

                            Glide.with(getApplicationContext())
                                    .load(response.getProfile())
                                    .placeholder(R.drawable.img_profile_defalt)
                                    .thumbnail(0.1f)
                                    .into(mProfileImageView);

                            break;
                        default :
                            break;
                    }
                }
            }
        });
    }

    /**
     * With isChanged true, the field's text is sent as the new nickname; with false, an empty
     * nickname is sent. The reply's nickname and photo then overwrite the field, Config and the
     * shared Profile. Nothing is sent when no profile exists.
     */
    private void requestNickName(final EditText nickNameEditText, final boolean isChanged) {
        final Profile profile = LoginManager.getInstance().getProfile();
        if (profile != null) {
            if (isChanged)
                profile.setNick(nickNameEditText.getText().toString());
            else
                profile.setNick("");
            HttpManager.getInstance().login(getApplicationContext(), profile, new JsonResponse() {
                @Override
                public void onCompleted(RequestToJson requestToJson) {
                    D2Log.i(TAG, "onSuccess");
                    if (requestToJson != null) {
                        UserInfoResponse response = (UserInfoResponse) requestToJson.getDeserializeObject();
                        if (response != null) {
                            if (LoginManager.getInstance().getProfile() != null) {
                                LoginManager.getInstance().getProfile().setPhoto(response.getProfile());
                            }
                            nickNameEditText.setText(response.getNickName());
                            Config.setNickName(getApplicationContext(), response.getNickName());
                            // Disabling the field ends edit mode, so the edit button's next press
                            // enables it again.
                            nickNameEditText.setEnabled(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mCamera != null) {
            mCamera.onActivityResult(requestCode, resultCode, data, new Camera.OnImageResizeListener() {
                @Override
                public void onResize(String mImagePath, String path) {
                    // An empty path from the resize step means there is no image to upload.
                    if (!path.isEmpty()) {
                        requestProfileImage(path);
                    }
                }
            });
        }

        if (null != data) {
            Weibo.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void languageChanged() {
        super.languageChanged();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else {
            super.onBackPressed();
        }
    }
}
