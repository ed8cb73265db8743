/*
 * Edit dialog that adds, updates or copies a bookmark group, depending on the title resource
 * passed in. favorites_group_dialog_title_1 adds, favorites_group_dialog_title_2 updates, and any
 * other id copies. Fields are prefilled from the given BookmarkGroupData, or from a new empty one
 * when null is given. OK checks that title and contents are filled in, writes them into that same
 * object and sends the matching HttpManager request. On an HTTP 200 reply the dialog shows a
 * message, calls onRefresh on the BookmarkGroupListener if one is set, and closes; any other reply
 * leaves it open. The open/closed radios edit the object's privacy value as soon as they are
 * clicked.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.library.asynchttp.component.RequestToJson;

public class BookmarkGroupWriteDialog extends Dialog {

    private Activity activity = null;

    private TextView mDialogTitle = null;
    private EditText mTitleView = null;
    private EditText mContentsView = null;
    private BookmarkGroupListener mBookmarkGroupListener = null;

    private int mDialogTitleResId = 0;
    private BookmarkGroupData mBookmarkGroupData = null;

    /**
     * The data object is never null after this point, so the later null checks always pass. The
     * caller's object is edited in place, not copied.
     */
    public BookmarkGroupWriteDialog(Activity activity, int dialogTitleResId, BookmarkGroupData bookmarkGroupData) {
        super(activity);
        this.activity = activity;

        mDialogTitleResId = dialogTitleResId;
        mBookmarkGroupData = bookmarkGroupData;

        if(mBookmarkGroupData == null) {
            mBookmarkGroupData = new BookmarkGroupData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bookmark_group_write_dialog_layout);

        // The dialog is centered at full width and wraps its content. Assigning flags with =
        // leaves FLAG_DIM_BEHIND as the only window flag, and the background is dimmed by half.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        this.initialize();
    }

    /**
     * Every init method looks up views, so they run only after setContentView. The title and
     * contents fields are assigned here, before the OK button can be clicked and read them.
     */
    private void initialize() {
        this.initDialogTitleView();
        this.initTitleView();
        this.initContentsView();
        this.initGroupOpen();
        this.initOkButton();
        this.initCancelButton();
    }

    private void initDialogTitleView() {
        mDialogTitle = (TextView)findViewById(R.id.dialog_title);
        // The heading is the same resource id that later picks add, update or copy in the OK
        // handler.
        mDialogTitle.setText(mDialogTitleResId);
    }

    private void initTitleView() {
        mTitleView = (EditText)findViewById(R.id.title);

        if(mBookmarkGroupData != null) {
            mTitleView.setText(mBookmarkGroupData.getTitle());
        }

        // The keyboard is shown for the title field as soon as the dialog is built.
        Util.showKeyboard(this.getContext(), mTitleView);
    }

    private void initContentsView() {
        mContentsView = (EditText)findViewById(R.id.contents);

        if(mBookmarkGroupData != null) {
            mContentsView.setText(mBookmarkGroupData.getContents());
        }
    }

    private void initOkButton() {
        Button button = (Button)findViewById(R.id.ok);

        if(mDialogTitleResId == R.string.favorites_group_dialog_title_1) {

        }

        button.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming means input made only of spaces counts as empty and is rejected
                    // below.
                    String title = mTitleView.getText().toString().trim();
                    String contents = mContentsView.getText().toString().trim();

                    // Both fields are required. A popup asks for input, and the dialog stays open
                    // without sending anything.
                    if (title.isEmpty() || contents.isEmpty()) {
                        Util.showPopUpMessage(activity, activity.getString(R.string.title_input_text));
                        return;
                    }

                    // The text is stored on the shared data object before the request goes out, so
                    // the caller's object holds the new text even if the request then fails.
                    mBookmarkGroupData.setTitle(title);
                    mBookmarkGroupData.setContents(contents);

                    // Add mode sends the whole data object, which at this point includes the
                    // title, the contents and any privacy set by the radios.
                    if (mDialogTitleResId == R.string.favorites_group_dialog_title_1) {
                        HttpManager.getInstance().bookmarkGroupAdd(
                            activity, mBookmarkGroupData,
                            new JsonResponse() {
                                @Override
                                public void onCompleted(RequestToJson response) {
                                    if (response != null) {
                                        // Only a non-null response with status 200 closes the
                                        // dialog. A null response or any other status leaves it
                                        // open and shows no message.
                                        if (response.getStatusCode() == 200) {
                                            Util.showToastCompleted(activity);

                                            if (mBookmarkGroupListener != null) {
                                                mBookmarkGroupListener.onRefresh();
                                            }

                                            dismiss();
                                        }
                                    }
                                }
                            }
                        );
                    } else if (mDialogTitleResId == R.string.favorites_group_dialog_title_2) {
                        // Update mode sends the same data object as add mode, but through the
                        // update request.
                        HttpManager.getInstance().bookmarkGroupUpdate(
                            activity, mBookmarkGroupData,
                            new JsonResponse() {
                                @Override
                                public void onCompleted(RequestToJson response) {
                                    if (response != null) {
                                        if (response.getStatusCode() == 200) {
                                            Util.showToastCompleted(activity);

                                            if (mBookmarkGroupListener != null) {
                                                mBookmarkGroupListener.onRefresh();
                                            }

                                            dismiss();
                                        }
                                    }
                                }
                            }
                        );
                    } else {
                        // Copy mode sends the source group id, the new title and contents, and the
                        // privacy as 1 when isOpen is true and 0 otherwise.
                        HttpManager.getInstance().bookmarkGroupCopy(
                            activity, mBookmarkGroupData.getGroupId(), title, contents, mBookmarkGroupData.isOpen() ? 1 : 0,
                            new JsonResponse() {
                                @Override
                                public void onCompleted(RequestToJson response) {
                                    if (response != null) {
                                        if (response.getStatusCode() == 200) {
                                            // The copy shows its own toast text instead of the
                                            // generic completed toast used by add and update.
                                            Toast.makeText(activity, R.string.favorites_group_copy_text, Toast.LENGTH_SHORT).show();

                                            if (mBookmarkGroupListener != null) {
                                                mBookmarkGroupListener.onRefresh();
                                            }

                                            dismiss();
                                        }
                                    }
                                }
                            }
                        );
                    }

                }
            }
        );
    }

    private void initCancelButton() {
        Button button = (Button)findViewById(R.id.cancel);
        button.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }
        );
    }

    /**
     * The two radio buttons are toggled by hand through their surrounding layouts, so exactly one
     * of them is checked after each click.
     */
    private void initGroupOpen() {
        final LinearLayout radioOpenLayout = (LinearLayout)findViewById(R.id.radio_open_layout);
        final LinearLayout radioCloseLayout = (LinearLayout)findViewById(R.id.radio_close_layout);
        final RadioButton radioOpen = (RadioButton)findViewById(R.id.radio_open);
        final RadioButton radioClose = (RadioButton)findViewById(R.id.radio_close);

        radioOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening is refused when the group has no places, meaning its poi list is null or
                // empty. The radios and the privacy value stay as they were.
                if(mBookmarkGroupData.getPoiList() == null || mBookmarkGroupData.getPoiList().isEmpty()) {
                    Util.showPopUpMessage(activity, activity.getString(R.string.bookmark_group_opend_error_text));
                } else {
                    radioClose.setChecked(false);
                    radioOpen.setChecked(true);

                    // Choosing open stores privacy 1 and choosing closed stores 0, immediately and
                    // on the shared object, even if the dialog is later cancelled.
                    mBookmarkGroupData.setPrivacy(1);
                }

            }
        });

        radioCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioOpen.setChecked(false);
                radioClose.setChecked(true);
                mBookmarkGroupData.setPrivacy(0);
            }
        });

        // The initial radio state comes from isOpen, so a new empty group starts on whichever side
        // isOpen reports for it.
        if(mBookmarkGroupData != null) {
            if(mBookmarkGroupData.isOpen()) {
                radioClose.setChecked(false);
                radioOpen.setChecked(true);
            } else {
                radioOpen.setChecked(false);
                radioClose.setChecked(true);
            }
        }

        // In add mode both radios are hidden. In update or copy mode they show only when
        // getCount() is above 0, so a group with count 0 cannot change its privacy here.
        if(mDialogTitleResId == R.string.favorites_group_dialog_title_1) {
            radioOpenLayout.setVisibility(View.GONE);
            radioCloseLayout.setVisibility(View.GONE);
        } else {
            if(mBookmarkGroupData != null && mBookmarkGroupData.getCount() > 0) {
                radioOpenLayout.setVisibility(View.VISIBLE);
                radioCloseLayout.setVisibility(View.VISIBLE);
            } else {
                radioOpenLayout.setVisibility(View.GONE);
                radioCloseLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Optional. If it is set after the reply arrives, onRefresh is not called for that save.
     */
    public void setOnBookmarkGroupListener(BookmarkGroupListener bookmarkGroupListener) {
        mBookmarkGroupListener = bookmarkGroupListener;
    }

}
