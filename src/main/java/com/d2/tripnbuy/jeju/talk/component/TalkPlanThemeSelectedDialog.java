/*
 * Shows a full-width sheet at the bottom of a dimmed screen that offers to add a theme or a plan.
 * Each option passes R.string.selected_theme_add or R.string.selected_plan_add to the optional
 * TalkPlanThemeSelectedListener and then closes the sheet; the close area only closes it. The
 * listener is read when a button is tapped, so it can be set any time before then.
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

public class TalkPlanThemeSelectedDialog extends Dialog {
    private Activity activity = null;
    private TalkPlanThemeSelectedListener onTalkPlanThemeSelectedListener = null;

    public TalkPlanThemeSelectedDialog(final Activity activity) {
        // The translucent, title-less theme lets the dimmed activity show around the sheet.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_plan_theme_selected_dialog_layout);

        // Fills the width, wraps the height and anchors the window to the bottom. Assigning flags
        // replaces any already set, keeping only dim-behind at half strength.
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
        Button themeButton = (Button)findViewById(R.id.selected_theme_button);
        Button planButton = (Button)findViewById(R.id.selected_plan_button);

        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onTalkPlanThemeSelectedListener) {
                    // The choice is reported as the string resource id, not its text.
                    onTalkPlanThemeSelectedListener.onSelected(R.string.selected_theme_add);
                }

                dismiss();
            }
        });

        planButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onTalkPlanThemeSelectedListener) {
                    onTalkPlanThemeSelectedListener.onSelected(R.string.selected_plan_add);
                }

                // Closes whether or not a listener is registered.
                dismiss();
            }
        });
    }

    private void initClose() {
        LinearLayout button = (LinearLayout)findViewById(R.id.close_layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setOnTalkPlanThemeSelectedListener(TalkPlanThemeSelectedListener onTalkPlanThemeSelectedListener) {
        this.onTalkPlanThemeSelectedListener = onTalkPlanThemeSelectedListener;
    }

    /**
     * Receives R.string.selected_theme_add or R.string.selected_plan_add as id.
     */
    public interface TalkPlanThemeSelectedListener {
        void onSelected(int id);
    }
}
