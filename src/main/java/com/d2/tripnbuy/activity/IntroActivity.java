/*
 * Intro screen that drives startup through IntroPresenterImpl. onCreate applies the app theme and
 * full screen, sets the layout, then asks the presenter for permissions, a version check and a
 * start, in that order. The answers come back through onPermissionResult, onVersionChecked and
 * onVersionLoaded, and each of them acts only on success. Moving on happens through
 * presenter.goNext, called either from the version check or on return from request 2000.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.d2.tripnbuy.activity.contract.IntroPresenter;
import com.d2.tripnbuy.activity.contract.IntroView;
import com.d2.tripnbuy.activity.impl.IntroPresenterImpl;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.VersionData;

public class IntroActivity extends BaseActivity implements IntroView {

    private IntroPresenter presenter = null;
    private ImageView bgView = null;

    /**
     * Background ImageView 초기화.
     */
    private void initBgView() {
        bgView = (ImageView) findViewById(R.id.bg_view);
    }

    @Override
    public ImageView getBgView() {
        return bgView;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initBgView();
    }

    @Override
    public void finish() {
        super.finish();

        // A fade replaces the default closing animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2000 leads on; any other result is ignored here.
        if (requestCode == 2000) {
            presenter.goNext();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter instead of closing the screen.
        presenter.onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.AppTheme);
        AppUtils.setFullScreen(this);
        setContentView(R.layout.intro_activity_layout);

        presenter = new IntroPresenterImpl(this);
        initViews();
        presenter.requestPermissions();
        presenter.checkVersion();
        presenter.start();
    }

    @Override
    public void onPermissionResult(boolean isSuc) {
        if (isSuc) {
            presenter.onPermissionGranted();
        }
    }

    @Override
    public void onVersionChecked(boolean isSuc, VersionData data) {
        if (isSuc) {
            // goNext runs here only when no update is required and the user is not logged in; the
            // other cases get nothing from this method.
            if (!presenter.isUpdateRequired(data)) {
                if (!presenter.isLoggedIn()) {
                    presenter.goNext();
                }
            }
        }
    }

    @Override
    public void onVersionLoaded(boolean isSuc, VersionData data) {
        if (isSuc) {
            presenter.applyVersion(data);
        }
    }

}
