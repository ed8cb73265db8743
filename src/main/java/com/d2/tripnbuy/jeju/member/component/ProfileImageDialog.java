/*
 * Shows a dialog at the bottom of the screen with two choices for a profile image and a close
 * area. onCreate sizes the window to full width at the bottom over a half-dimmed background, then
 * wires the buttons. Each choice passes a string resource id to the registered listener and
 * dismisses, while close only dismisses. The listener is read at click time, so it can be set
 * before or after showing; if it is null, a choice simply dismisses.
 */
package com.d2.tripnbuy.jeju.member.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;

/**
 * Dialog for profile image.
 */
public class ProfileImageDialog extends Dialog {
    /**
     * Constructor.
     * @param activity Activity.
     */
    public ProfileImageDialog(Activity activity) {
        // The translucent no-title theme draws only the layout content over the activity.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.profile_image_dialog_layout);
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lpWindow.gravity = Gravity.BOTTOM;
        // Assigning flags replaces any existing window flags with dim-behind alone; dimAmount 0.5
        // darkens the activity by half.
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);
        // Runs after setContentView because findViewById needs the inflated layout.
        initialize();
    }

    // region Initialize.

    /**
     * Initialize.
     */
    private void initialize() {
        initClose();
        initMenu();
    }

    /**
     * Initialize menu.
     */
    private void initMenu() {
        Button albumButton = (Button) findViewById(R.id.album_button);
        Button defaultButton = (Button) findViewById(R.id.default_button);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProfileImageListener != null) {
                    // The string resource id serves as a choice token, so the listener compares
                    // against the same R.string ids.
                    onProfileImageListener.onSelected(R.string.selected_album);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProfileImageListener != null) {
                    onProfileImageListener.onSelected(R.string.selected_default_image);
                }
                dismiss();
            }
        });
    }

    /**
     * Initialize close button.
     */
    private void initClose() {
        // The cast must match the view type used for close_layout in the layout.
        LinearLayout closeButton = (LinearLayout) findViewById(R.id.close_layout);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // endregion

    /**
     * Set on profile image dialog listener.
     * @param onProfileImageListener OnProfileImageListener.
     */
    public void setOnProfileImageListener(OnProfileImageListener onProfileImageListener) {
        this.onProfileImageListener = onProfileImageListener;
    }

    /**
     * Listener for profile image dialog.
     */
    public interface OnProfileImageListener {
        /**
         * Selected event.
         * @param which Selected resource id.
         */
        void onSelected(int which);
    }

    /** Parent activity. */
    private Activity activity = null;
    /** OnProfileImageListener.  */
    private OnProfileImageListener onProfileImageListener = null;
}
