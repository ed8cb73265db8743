package com.d2.tripnbuy.activity.contract;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * What the presenter of another user's page asks of its screen.
 */
public interface MyPageView2 {
    TextView getNickView();

    ImageView getProfileImage();

    String getUserAppName();

    void setViewVisibility(View v, int visibility);
}
