/*
 * Runs a two-page flow for creating a bookmark group: page one collects a title and contents, and
 * page two creates the schedule. Only the prev and next buttons change pages. A page-change
 * listener keeps mCurrentFragmentIndex in step and relabels both buttons. Leaving page one copies
 * its text into mBookmarkGroupData, which other code reads through getBookmarkGroupData. The order
 * of initialize matters: the data object and the buttons exist before the pager is built, because
 * the listener and the fragments use them.
 */
package com.d2.tripnbuy.jeju.bookmark;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkGroupWritePagerAdapter;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CustomViewPager;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;

import java.util.ArrayList;
import java.util.List;

/**
 * 즐겨찾기 그룹 생성 정보 입력 및 선택하는 화면
 */
public class BookmarkGroupWriteFragmentActivity extends BaseActivity {
    private ImageView mTitleImageView = null;
    private Button mPrevButton = null;
    private Button mNextButton = null;

    private CustomViewPager mViewPager = null;
    private BookmarkGroupWritePagerAdapter mAdapter = null;
    /**
     * Index of the page currently shown: 0 is step one and 1 is step two. Both button handlers
     * branch on it, and only onPageSelected updates it.
     */
    private int mCurrentFragmentIndex = 0;

    private BookmarkGroupData mBookmarkGroupData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_group_write_fragment_activity_layout);
        initialize();
    }

    @Override
    public String getAnalyticsScreenName() {
        return BookmarkGroupWriteFragmentActivity.class.getSimpleName();
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Created before the pager so getBookmarkGroupData is non-null by the time the fragments
        // are attached.
        mBookmarkGroupData = new BookmarkGroupData();
        initTitleView();
        initMenu();
        initViewPager();
        initProfile();
    }

    private void initTitleView() {
        mTitleImageView = (ImageView) findViewById(R.id.title_img);
        setTitleImage(mTitleImageView, R.drawable.title_new_calendar);
    }

    private void initMenu() {
        mPrevButton = (Button) findViewById(R.id.prev_button);
        mNextButton = (Button) findViewById(R.id.next_button);

        // On page 0 this button cancels by closing the activity; on page 1 it returns to page 0
        // and leaves the entered text in place.
        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mCurrentFragmentIndex == 0) {
                    finish();
                } else {
                    mViewPager.setCurrentItem(0);
                }

            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Page 0 moves forward only when both fields contain non-blank text. Otherwise a
                // popup appears and the page stays where it is.
                if(mCurrentFragmentIndex == 0) {
                    // instantiateItem returns the fragment currently attached for the page, so the
                    // casts depend on the order step1, step2 in the list.
                    BookmarkGroupWriteStepOneFragment fragment = (BookmarkGroupWriteStepOneFragment)mAdapter.instantiateItem(mViewPager, 0);
                    if(!fragment.isInputText()){
                        Util.showPopUpMessage(BookmarkGroupWriteFragmentActivity.this, getString(R.string.title_input_text));
                    } else {
                        // The values are copied at the moment of leaving page one. Going back and
                        // pressing next again overwrites them with the current text.
                        mBookmarkGroupData.setTitle(fragment.getTitle());
                        mBookmarkGroupData.setContents(fragment.getContents());

                        // Hides the keyboard that step one opened when it was created, before page
                        // two is shown.
                        Util.hideKeyboard(getApplicationContext(), mTitleImageView);
                        mViewPager.setCurrentItem(1);
                    }
                } else {
                    // 일정 생성
                    BookmarkGroupWriteStepTwoFragment fragment = (BookmarkGroupWriteStepTwoFragment)mAdapter.instantiateItem(mViewPager, 1);
                    // Creating the group is left entirely to the step-two fragment; this activity
                    // only triggers it.
                    fragment.addSchedule();
                }

            }
        });
    }

    private void initViewPager() {
        mViewPager = (CustomViewPager) findViewById(R.id.pager);
        // Paging is disabled on the custom pager so that page changes come only from the
        // setCurrentItem calls in the button handlers.
        mViewPager.setPagingEnabled(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 exist, so the two branches below cover every selection. Page
                // 0 shows next and cancel, and page 1 shows completed and previous.
                mCurrentFragmentIndex = position;

                if(mCurrentFragmentIndex == 0) {
                    mNextButton.setText(getString(R.string.next_text));
                    mPrevButton.setText(getString(R.string.cancel));
                } else if(mCurrentFragmentIndex == 1) {
                    mNextButton.setText(getString(R.string.completed_text));
                    mPrevButton.setText(getString(R.string.prev_text));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // The list order fixes the page indices: step1 is 0 and step2 is 1. The casts in the
        // next-button handler rely on this order.
        List<Fragment> fragments = new ArrayList<>();

        Fragment step1 = new BookmarkGroupWriteStepOneFragment();
        Fragment step2 = new BookmarkGroupWriteStepTwoFragment();
        fragments.add(step1);
        fragments.add(step2);

        mAdapter = new BookmarkGroupWritePagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentFragmentIndex);

        if(mCurrentFragmentIndex == 0) {
        } else if(mCurrentFragmentIndex == 1) {
        }
    }

    /**
     * Returns the same shared instance the activity fills in, so a caller's changes are seen by
     * the activity.
     */
    public BookmarkGroupData getBookmarkGroupData() {
        return mBookmarkGroupData;
    }

    /**
     * Asks the SNS service for the profile only when LoginManager has none cached and an SNS
     * session object is available.
     */
    private void initProfile() {
        Profile profile = LoginManager.getInstance().getProfile();
        if(profile == null) {
            SocialNetworkingService sns = LoginManager.getInstance().getSNS(this);
            if(sns != null) {
                sns.profile(new ProfileResponse() {
                    @Override
                    public void onSuccess(Profile profile) {}

                    @Override
                    public void onFail(Exception e) {}
                });
            }
        }
    }

    /**
     * Returns false only when there is neither an SNS session nor a cached profile; either one
     * alone counts as logged in.
     */
    private boolean isLogged() {
        boolean result = true;
        SocialNetworkingService sns = LoginManager.getInstance().getSNS(this);
        if(sns == null && LoginManager.getInstance().getProfile() == null) {
            result = false;
        }
        return result;
    }

    /**
     * Unlike isLogged, a cached profile is not enough here; only a non-null SNS session returns
     * true.
     */
    private boolean isSNSLogged() {
        boolean result = true;
        SocialNetworkingService sns = LoginManager.getInstance().getSNS(this);
        if(sns == null) {
            result = false;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
