/*
 * Shows a full-screen translucent notice built from a ChangeNotifyResponse: a title, four body
 * texts, an underlined link button and an OK button. onCreate inflates the layout, binds the
 * views, wires the clicks and fills the texts, in that order, because the later steps read the
 * fields the first step sets. The link button passes the response's link to BaseWebViewClient and
 * leaves the dialog open. Every path that closes the dialog goes through the overridden dismiss,
 * which records the response's update date in Config.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseWebViewClient;
import com.d2.tripnbuy.jeju.networking.response.ChangeNotifyResponse;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;

public class ChangeNotifyDialog extends Dialog {

    /**
     * Kept so that the link click can hand an Activity to BaseWebViewClient and dismiss can hand
     * one to Config.
     */
    private Activity activity = null;
    
    private TextView titleView = null;
    private TextView contentsView1 = null;
    private TextView contentsView2 = null;
    private TextView contentsView3 = null;
    private TextView contentsView4 = null;
    
    private Button viewButton = null;
    private Button okButton = null;
    
    /**
     * May be null; in that case initialize closes the dialog at once and dismiss records nothing.
     */
    private ChangeNotifyResponse response = null;

    public ChangeNotifyDialog(Activity activity, ChangeNotifyResponse response) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_notify_dialog_layout);
        findViewById();
        eventListener();
        initialize();
    }
    
    private void findViewById() {
        titleView = (TextView) findViewById(R.id.title);
        contentsView1 = (TextView) findViewById(R.id.contents_1);
        contentsView2 = (TextView) findViewById(R.id.contents_2);
        contentsView3 = (TextView) findViewById(R.id.contents_3);
        contentsView4 = (TextView) findViewById(R.id.contents_4);
        viewButton = (Button) findViewById(R.id.view_button);
        okButton = (Button) findViewById(R.id.ok);
        // OR-ing the underline flag into the current flags keeps any paint flags the button
        // already has.
        viewButton.setPaintFlags(viewButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    
    private void eventListener() {
        viewButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (response != null) {
                    BaseWebViewClient webViewClient = new BaseWebViewClient(activity);
                    String link = response.getLink();
                    // The "_sharetype" query parameter is read from the same link, so checkType
                    // receives both the full URL and the type taken from it.
                    String shareType = Util.getParameterValue(link, "_sharetype");
                    webViewClient.checkType(link, shareType, null);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    
    private void initialize() {
        // Both dimensions fill the screen, so the translucent theme covers the whole activity
        // while the content stays centred.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        params.height = ViewGroup.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        
        // Runs after the window size is set but before any text is read, so a null response never
        // reaches the getters.
        if (response == null) {
            dismiss();
            return;
        }

        titleView.setText(response.getTitle());
        contentsView1.setText(response.getBody1());
        contentsView2.setText(response.getBody2());
        contentsView3.setText(response.getBody3());
        contentsView4.setText(response.getBody4());
    }
    
    @Override
    public void dismiss() {
        // The dialog is dismissed first and the date is stored afterwards, so the date is saved on
        // the OK button and on any other dismiss call while a response is present.
        super.dismiss();
        if (response != null) {
            Config.setChangeNotifyDate(activity, response.getUpdatedate());
        }
    }

}
