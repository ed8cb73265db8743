/*
 * Shows one full-screen guide view with a status bar tinted on Lollipop and later, and closes the
 * activity on any tap of that view.
 */
package com.d2.tripnbuy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.widget.AppGuideView;

public class AppGuideActivity extends BaseActivity {

  private AppGuideView guideView = null;

  private void initGuideView() {

    guideView = (AppGuideView) findViewById(R.id.guide_view);

    guideView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap anywhere on the guide view ends the activity and returns the user to the previous
        // screen.
        finish();
      }
    });
  }

  @Override
  public String getScreenName() {
    // No screen name is supplied for this screen.
    return null;
  }

  @Override
  protected void initViews() {

    initGuideView();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(
          ContextCompat.getColor(getApplicationContext(), R.color.rgb_54c4c4));
    }

    setContentView(R.layout.app_guide_activity_layout);

    initViews();
  }
}
