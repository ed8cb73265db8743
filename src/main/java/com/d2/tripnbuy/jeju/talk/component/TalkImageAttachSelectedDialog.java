/*
 * Shows a full-width sheet pinned to the bottom of a dimmed screen, where the user chooses to
 * attach an image from the gallery or take one with the camera. Each option passes a string
 * resource id, R.string.selected_gallery or R.string.selected_camera, to the registered
 * TalkImageAttachSelectedListener and then closes the sheet; the close area only closes it. The
 * listener is read when a button is tapped, so it may be set at any time before that and may be
 * left null.
 */
package com.d2.tripnbuy.jeju.talk.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;

public class TalkImageAttachSelectedDialog extends Dialog {
    private Activity activity = null;
    private TalkImageAttachSelectedListener onTalkImageAttachSelectedListener = null;

    public TalkImageAttachSelectedDialog(final Activity activity) {
        // The translucent, title-less theme lets the dimmed activity show around the sheet.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_image_attach_selected_dialog_layout);

        // Stretches the window across the screen, sizes it to its content and pins it to the
        // bottom. Assigning flags replaces any the window had, leaving only dim-behind at half
        // strength.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        initialize();
    }

    private void initialize() {
        initClose();
        initMenu();
    }

    private void initMenu() {
        Button galleryButton = (Button)findViewById(R.id.selected_gallery_button);
        Button cameraButton = (Button)findViewById(R.id.selected_camera_button);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onTalkImageAttachSelectedListener) {
                    // The string resource id, not its text, is passed as the choice code.
                    onTalkImageAttachSelectedListener.onSelected(R.string.selected_gallery);
                }

                // The sheet closes after a choice whether or not a listener is set.
                dismiss();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onTalkImageAttachSelectedListener) {
                    onTalkImageAttachSelectedListener.onSelected(R.string.selected_camera);
                }

                dismiss();
            }
        });
    }

    private void initClose() {
        LinearLayout button = (LinearLayout)findViewById(R.id.close_layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnTalkImageAttachSelectedListener(TalkImageAttachSelectedListener onTalkImageAttachSelectedListener) {
        this.onTalkImageAttachSelectedListener = onTalkImageAttachSelectedListener;
    }

    /**
     * Receives one of the two string resource ids above as id.
     */
    public interface TalkImageAttachSelectedListener {
        void onSelected(int id);
    }
}
