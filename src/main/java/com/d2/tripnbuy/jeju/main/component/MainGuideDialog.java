/*
 * Shows the main screen guide as a full-screen dialog with no title. A tap on its view dismisses
 * it, and every dismiss records in Config that the guide should not show again. The context passed
 * in must be an Activity, since it is cast to one.
 */
package com.d2.tripnbuy.jeju.main.component;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;

public class MainGuideDialog extends Dialog {
    private LinearLayout mDialogView = null;
    private Activity activity = null;
    public MainGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main_guide_dialog_layout);

        findViewById();
        eventListener();
        initialize();
    }

    private void findViewById() {
        mDialogView = (LinearLayout)findViewById(R.id.dialog);
    }

    private void eventListener() {
        mDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after any call to dismiss, not only after taps.
        Config.setMainGuideVisible(activity, false);
    }

    private void initialize() {
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        // Set after the content so the window fills the whole screen.
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lpWindow);
    }

    private boolean isGPSEnable() {
        // True only when the GPS location provider is switched on.
        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE );
        boolean hasGps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if ( !hasGps ) {
            return false;
        } else {
            return true;
        }
    }

    private void showGPSPopUpMessage(String msg) {
        Util.showConformPopUpMessage(activity, msg, activity.getString(R.string.msg_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button asks for fine and coarse location together with request code
                // 100, and the answer arrives in the activity's onRequestPermissionsResult; cancel
                // does nothing.
                String [] permiss = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                ActivityCompat.requestPermissions(activity, permiss, 100);
            }
        }, activity.getString(R.string.msg_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
