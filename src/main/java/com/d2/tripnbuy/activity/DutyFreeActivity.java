/*
 * Duty-free screen split into a view and a presenter. The activity only finds and wires the banner
 * pager, a clickable duty-free view and a description image. DutyFreePresenterImpl reaches those
 * views through the getters. onCreate sets the layout, creates the presenter and runs initViews
 * before calling presenter.start, so the presenter finds the views already in place. Taps on the
 * banner and on the duty-free view both end in presenter.onItemClick with a URL.
 */
package com.d2.tripnbuy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.d2.tripnbuy.activity.contract.DutyFreePresenter;
import com.d2.tripnbuy.activity.contract.DutyFreeView;
import com.d2.tripnbuy.activity.impl.DutyFreePresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.widget.DutyFreeBannerView;

public class DutyFreeActivity extends BaseActivity implements DutyFreeView {

    private DutyFreeBannerView bannerView = null;
    private ImageView descriptionView = null;
    private View dutyFreeView = null;
    /**
     * Created in onCreate before initViews; both click listeners call it.
     */
    private DutyFreePresenter presenter = null;

    /**
     * 설명 초기화.
     */
    private void initDescriptionView() {
        descriptionView = (ImageView) findViewById(R.id.description_view);
    }

    /**
     * 면세점 초기화.
     */
    private void initDutyFreeView() {
        dutyFreeView = findViewById(R.id.dutyfree_view);

        dutyFreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target URL is read from the view's tag at tap time, so a missing or empty
                // tag makes the tap do nothing.
                String url = (String) view.getTag();
                if (url != null && !url.isEmpty()) {
                    presenter.onItemClick(url);
                }
            }
        });
    }

    /**
     * 배너 초기화.
     */
    private void initBanner() {
        bannerView = (DutyFreeBannerView) findViewById(R.id.pager_view);
        // The banner is set up before its click listener is attached.
        bannerView.init();
        bannerView.setOnBannerClickListener(new DutyFreeBannerView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int pos, String url) {
                // The position is dropped; only the URL goes to the presenter, just as for the
                // duty-free view.
                presenter.onItemClick(url);
            }
        });
    }

    @Override
    public DutyFreeBannerView getBannerView() {
        return bannerView;
    }

    @Override
    public ImageView getDescriptionView() {
        return descriptionView;
    }

    @Override
    public View getDutyFreeView() {
        return dutyFreeView;
    }

    @Override
    public String getScreenName() {
        return ScreenName.DutyFreeScreen.getName();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle(R.string.dutyfree_text);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back tap is recorded under DutyFreeBackMenu.
                logMenuClick(ScreenName.DutyFreeBackMenu);
            }
        });

        initBanner();
        initDutyFreeView();
        initDescriptionView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dutyfree_activity_layout);

        presenter = new DutyFreePresenterImpl(this);
        initViews();
        // Called after initViews so that every getter returns a view that has been looked up.
        presenter.start();
    }

}
