/*
 * Full-screen guide dialog that closes when its content view is tapped. Closing it through dismiss
 * also updates two preferences in Config: the main guide flag is set to false, and the flag read
 * by Config.isFirstExcute is cleared if it was true.
 */
package com.d2.tripnbuy.jeju.theme.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.preferences.Config;

/**
 * 테마 - 다이얼로그 (가이드)
 */
public class ThemeGuideDialog extends Dialog {

    private LinearLayout mDialogView = null;

    private Activity activity;


    public ThemeGuideDialog(Context context, int theme) {
        super(context, theme);

        activity = (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_guide_dialog_layout);

        // findViewById must run before eventListener, because eventListener attaches the click
        // handler to mDialogView.
        findViewById();
        eventListener();
        initialize();
    }

    private void findViewById() {
        mDialogView             = (LinearLayout)findViewById(R.id.dialog);
    }

    private void eventListener() {
        // close button
        mDialogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        Config.setMainGuideVisible(activity, false);
        // The flag is read with a default of true, so an unset value counts as true and is then
        // stored as false.
        boolean isFirstExcute = Config.isFirstExcute(activity, true);
        if( isFirstExcute ) {
            Config.setFirstExcute(activity, false);
        } else {
            if( isFirstExcute ) {
                Config.setFirstExcute(activity, false);
            }
        }
    }

    private void initialize() {
        // Stretches the dialog window to match its parent in both directions.
        android.view.WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lpWindow);
    }

}
