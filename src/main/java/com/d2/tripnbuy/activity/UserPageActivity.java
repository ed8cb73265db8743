/*
 * Shows a user's page, with a profile photo and nickname in the header above a pager of three
 * fragments switched by a tab strip. onCreate creates MyPagePresenterImpl, builds the views
 * through initViews, copies the user details from the intent extras and passes the name and
 * profile to the presenter. Tab clicks and page changes each set the other side's selection, so
 * the tab strip and the pager stay in step. Activity results are forwarded to the fragment
 * currently shown.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.d2.tripnbuy.activity.contract.MyPagePresenter;
import com.d2.tripnbuy.activity.contract.MyPageView2;
import com.d2.tripnbuy.activity.fragment.BaseFragment;
import com.d2.tripnbuy.activity.fragment.UserThemeFragment;
import com.d2.tripnbuy.activity.fragment.UserImageFragment;
import com.d2.tripnbuy.activity.fragment.UserVideoFragment;
import com.d2.tripnbuy.activity.presenter.MyPagePresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.widget.MyPageTabPager;
import com.d2.tripnbuy.widget.MyPageTabView;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;

public class UserPageActivity extends BaseActivity implements MyPageView2 {

    private MyPageTabPager pager = null;
    private ImageView profileImage = null;
    private TextView nickView = null;
    private MyPageTabView tabView = null;

    private MyPagePresenter presenter = null;
    /**
     * These fields take intent extras after initViews, so the view setup in initViews sees empty
     * strings, and getStringExtra can later set them to null.
     */
    private String userId = "";
    private String userName = "";
    private String userProfile = "";
    private String userAppName = "";

    /**
     * The tab strip starts on index 0, matching the pager's first page, and its labels come from a
     * resource array whose order must match the order in which the fragments are added.
     */
    private void initTabView() {
        tabView = (MyPageTabView) findViewById(R.id.tab_view);
        tabView.setActivity(this);
        tabView.setFixedMode(true);

        String[] label = getResources().getStringArray(R.array.user_page_tab_menu);
        tabView.setMenus(label);
        tabView.setSelectedIndex(0);
        tabView.scrollToPosition(0);
        tabView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                tabView.scrollToPosition(position);
                tabView.setSelectedIndex(position);
                // The page changes without animation, and the tab strip has already been moved and
                // selected before the page change.
                pager.setCurrentItem(position, false);
            }
        });
    }

    private void initProfile() {
        profileImage = (ImageView) findViewById(R.id.profile_photo);
        nickView = (TextView) findViewById(R.id.nick_view);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userProfile is read when the click happens, so it carries the intent value
                // copied in onCreate rather than the initial empty string.
                presenter.onProfileClick(userProfile);
            }
        });
    }

    private void initPager() {
        pager = (MyPageTabPager) findViewById(R.id.pager);
        // Paging is turned off on the pager, so page changes in this activity come from the tab
        // listener below.
        pager.setPagingEnabled(false);

        // Adding order fixes the page indices: themes at 0, images at 1 and videos at 2, the same
        // indices the tab clicks pass on.
        pager.addFragment(new UserThemeFragment());
        pager.addFragment(new UserImageFragment());
        pager.addFragment(new UserVideoFragment());


        // The adapter is set up only after all three fragments are added, so it is built with the
        // full set.
        pager.setupAdapter(getSupportFragmentManager());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight on the selected page; nothing is sent back to the pager,
                // so the two listeners do not trigger each other.
                tabView.setSelectedIndex(position);
            }
        });
    }

    @Override
    public void setViewVisibility(View v, int visibility) {
        v.setVisibility(visibility);
    }

    @Override
    public String getScreenName() {
        return ScreenName.MyPageScreen.getValue();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The back button just finishes this activity, with no result set.
        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPager();
        initProfile();
        initTabView();
    }


    @Override
    public String getUserAppName() {
        return userAppName;
    }

    public MyPagePresenter getPresenter() {
        return presenter;
    }

    // not getUserId: the android-all class path holds the framework's hidden int ContextWrapper.getUserId()
    public String getPageUserId() {
        return userId;
    }

    @Override
    public TextView getNickView() {
        return nickView;
    }

    @Override
    public ImageView getProfileImage() {
        return profileImage;
    }

    /**
     * Every result goes to whichever fragment is current, cast to BaseFragment. For example,
     * requestCode 0x10005 gives reqMinor 5. If the tab changed while the other activity was open,
     * the fragment that is now shown receives the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the lower 16 bits carry the request code of the fragment
        int reqMinor = (requestCode & 0x0000ffff);
        ((BaseFragment) pager.getFragment(pager.getCurrentItem())).handleActivityResult(reqMinor, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every view there is found with
        // findViewById.
        setContentView(R.layout.user_page_activity_layout);

        // The presenter is created before initViews because the profile click listener calls it.
        presenter = new MyPagePresenterImpl(this);

        initViews();

        Intent intent = getIntent();
        intent.getIntExtra("fragment_index", 0);
        userId = intent.getStringExtra("user_id");
        userName = intent.getStringExtra("user_name");
        userProfile = intent.getStringExtra("user_profile");
        userAppName = intent.getStringExtra("user_app_name");

        // Only the name and profile go to the presenter. The user id and app name stay in this
        // activity and are read back through getPageUserId and getUserAppName.
        presenter.setUserInfo(userName, userProfile);
    }
}
