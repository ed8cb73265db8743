/*
 * Shows a full-screen banner popup for one BannerData, with Glide loading its image into the popup
 * view. The close button dismisses the dialog, and the label image toggles the checkbox. Tapping
 * the banner sends a tracking event, passes the banner's detail URL and type to
 * BaseWebViewClient.checkType, and then dismisses. If the checkbox is ticked when the dialog is
 * dismissed, today's date is stored through Config.setFullPopupBannerDate.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseWebViewClient;
import com.d2.tripnbuy.jeju.networking.response.data.BannerData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.LogTracking;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BannerDialog extends Dialog {
    private Activity activity;
    private Button mCloseButton = null;
    private CheckBox mCheckButton = null;
    private ImageView mTextImageView = null;
    private ImageView mPopupImage = null;
    private BannerData mBanner = null;

    public BannerDialog(Context context, int themeResId, BannerData banner) {
        super(context, themeResId);
        // The context is cast to Activity, so any other Context throws ClassCastException here.
        activity = (Activity) context;
        mBanner = banner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, and the listeners need the
        // views that findViewById fills in, so these three steps keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.banner_dialog_layout);
        findViewById();

        eventListener();

        initialize();
    }

    private void findViewById() {
        mCloseButton = findViewById(R.id.closeButton);
        mCheckButton = findViewById(R.id.checkButton);
        mPopupImage = findViewById(R.id.popupImage);
        mTextImageView = findViewById(R.id.checkButtonText);
    }

    private void eventListener() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the checkbox here lets the text image beside it work as part of its tap
                // area.
                mCheckButton.setChecked(!mCheckButton.isChecked());
            }
        });

        mPopupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTracking.sendMenuTrackingInfo(getContext(), "banner", String.valueOf(mBanner.getId()));
                BaseWebViewClient baseWebViewClient = new BaseWebViewClient(activity);
                String url = mBanner.getDetail_v6();
                String packageName = activity.getPackageName();
                // checkType chooses how to open the URL from the banner type, and the dismiss that
                // follows still saves the tick state.
                baseWebViewClient.checkType(url, mBanner.getType(), mBanner);
                dismiss();
            }
        });
    }

    private void initialize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // A null banner closes the dialog at once. The views already exist at this point, so
        // dismiss can read the checkbox.
        if (mBanner == null) {
            dismiss();
            return;
        }

        // thumbnail(0.1f) shows a tenth-size version first, and the placeholder stays until an
        // image arrives.
        Glide.with(activity)
                .load(mBanner.getBannerImage())
                .placeholder(R.drawable.default_tripnbuy)
                .thumbnail(0.1f)
                .into(mPopupImage);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs on each dismiss in this class, including the null-banner path. The date is eight
        // digits, year then month then day, in the default time zone.
        if(mCheckButton.isChecked()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String nowDate = format.format(new Date());
            Config.setFullPopupBannerDate(activity, nowDate);
        }
    }
}
