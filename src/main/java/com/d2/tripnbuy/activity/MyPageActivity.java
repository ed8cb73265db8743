/*
 * Hosts the user's My Page, which has a profile header, a pager of seven fragment tabs and a tab
 * menu that the shared selectedIndex keeps in step. A menu click scrolls and highlights the menu
 * and passes the position to the pager, and the listener registered on the pager writes its
 * position back to selectedIndex and the menu highlight. onCreate creates the presenter before
 * initLayout, because the button listeners call into it. It then loads the profile and opens the
 * tab named by the launch intent. User changes reload the profile, and activity results are handed
 * on to whichever tab is current.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.d2.tripnbuy.activity.contract.MyPagePresenter;
import com.d2.tripnbuy.activity.contract.MyPageView;
import com.d2.tripnbuy.activity.fragment.MyBookmarkFragment;
import com.d2.tripnbuy.activity.fragment.MyCouponFragment;
import com.d2.tripnbuy.activity.fragment.MyCourseFragment;
import com.d2.tripnbuy.activity.fragment.MyQuestionFragment;
import com.d2.tripnbuy.activity.fragment.MyReviewFragment;
import com.d2.tripnbuy.activity.fragment.MyStampFragment;
import com.d2.tripnbuy.activity.fragment.MyTripFragment;
import com.d2.tripnbuy.activity.presenter.MyPagePresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.event.user.listener.UserListener;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.widget.MyPageMenuView;
import com.d2.tripnbuy.widget.MyPageTabPager;
import com.d2.tripnbuy.widget.component.OnMenuClickListener;

public class MyPageActivity extends BaseActivity implements MyPageView, UserListener {
    private MyPageTabPager tabPager = null;
    private ImageView profilePhoto = null;
    private TextView nickView = null;
    private MyPageMenuView tabMenuView = null;
    private View mapButton = null;
    private MyPagePresenter presenter = null;
    private int selectedIndex = 0;

    private void setupMapButton() {
        mapButton = findViewById(R.id.map_button);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map button acts only on the bookmark and course tabs; on any other tab a
                // click does nothing.
                Fragment f = tabPager.getFragment(tabPager.getCurrentItem());
                if (f instanceof MyBookmarkFragment) {
                    presenter.showBookmarkMap();
                } else if(f instanceof MyCourseFragment) {
                    presenter.showCourseMap();
                }
            }
        });
    }

    private void setupSettingButton() {
        View settingButton = findViewById(R.id.setting_button);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting button is made visible here, so it shows on this screen whatever the
                // layout's default is.
                presenter.openSettings();
            }
        });
    }

    private void setupTabMenu() {
        tabMenuView = (MyPageMenuView) findViewById(R.id.tab_view);
        String[] menus = getResources().getStringArray(R.array.mypage_tab_menu);
        tabMenuView.setMenus(menus);
        // This applies the index held at setup time; onCreate applies it again after reading the
        // intent, because initLayout runs before that index is known.
        tabMenuView.setSelectedIndex(selectedIndex);
        tabMenuView.scrollToIndex(selectedIndex);

        tabMenuView.setOnItemClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuClick(int position) {
                // The index is stored before the menu and pager are updated, so selectedIndex
                // already holds the clicked position when the pager's listener runs.
                selectedIndex = position;

                tabMenuView.scrollToIndex(position);
                tabMenuView.setSelectedIndex(position);
                tabPager.M(position, false);
            }
        });
    }

    private void setupProfile() {
        profilePhoto = (ImageView) findViewById(R.id.profile_photo);
        nickView = (TextView) findViewById(R.id.nick_view);

        profilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changeProfilePhoto();
            }
        });
    }

    private void setupTabPager() {
        tabPager = (MyPageTabPager) findViewById(R.id.pager);
        tabPager.setPagingEnabled(false);

        // The order of adding fixes the tab indexes: 0 trip, 1 coupon, 2 review, 3 bookmark, 4
        // course, 5 stamp, 6 question. Menu positions from R.array.mypage_tab_menu and the
        // fragment_index extra are passed straight to the pager, so they must follow the same
        // order.
        tabPager.addFragment(new MyTripFragment());
        tabPager.addFragment(new MyCouponFragment());
        tabPager.addFragment(new MyReviewFragment());
        tabPager.addFragment(new MyBookmarkFragment());
        tabPager.addFragment(new MyCourseFragment());
        tabPager.addFragment(new MyStampFragment());
        tabPager.addFragment(new MyQuestionFragment());
        tabPager.setupAdapter(getSupportFragmentManager());


        tabPager.b(new b.r.a.b_2.j_2() {
            @Override
            public void a(int i, float v, int i1) {

            }

            @Override
            public void b(int position) {
            }

            // This is the only callback here that does anything: it updates selectedIndex and the
            // menu highlight to the given position, without scrolling the menu.
            @Override
            public void c(int position) {
                selectedIndex = position;
                tabMenuView.setSelectedIndex(position);
            }
        });
    }

    @Override
    public void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    public void onUserChanged() {
        // Any user change reloads the profile through the presenter, which fills the photo and
        // nick views exposed below.
        presenter.loadProfile();
    }

    @Override
    public String getScreenName() {
        return ScreenName.MyPageScreen.getName();
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPageActivity.this.finish();
            }
        });

        // setupTabPager must come before setupTabMenu and setupMapButton, whose click handlers
        // read tabPager.
        setupSettingButton();
        setupTabPager();
        setupProfile();
        setupTabMenu();
        setupMapButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_page_activity_layout);
        presenter = new MyPagePresenterImpl(this);
        initLayout();
        presenter.loadProfile();

        Intent intent = getIntent();
        // The extra defaults to 0, the trip tab, and is used as given for both the menu and the
        // pager, so callers must pass a value from 0 to 6.
        selectedIndex = intent.getIntExtra("fragment_index", 0);
        boolean enterBridge = intent.getBooleanExtra("entry_login_bridge", false);

        tabMenuView.setSelectedIndex(selectedIndex);
        tabMenuView.scrollToIndex(selectedIndex);
        tabPager.M(selectedIndex, false);

        // The login bridge is handled only when the launching intent set entry_login_bridge to
        // true, and it receives the application context.
        if (enterBridge) {
            presenter.handleLoginBridge(getApplicationContext());
        }
        // User notifications are registered only after the first profile load, and they keep
        // arriving until onDestroy unregisters.
        com.d2.tripnbuy.common.event.user.UserNotifier.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.d2.tripnbuy.common.event.user.UserNotifier.getInstance().unregister(this);
    }

    @Override
    public ImageView getProfilePhotoView() {
        return profilePhoto;
    }

    @Override
    public TextView getNickView() {
        return nickView;
    }

    public MyPagePresenter getPresenter() {
        return presenter;
    }

    public View getMapButton() {
        return mapButton;
    }

    // Forwards the result to the visible tab; the mask keeps only the fragment's own request code bits
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = tabPager.getFragment(tabPager.getCurrentItem());
        // For example, 0x20007 masked with 0xffff gives 7; the result goes to whichever tab is
        // current when it arrives.
        fragment.onActivityResult(requestCode & 0x0000ffff, resultCode, data);
    }
}
