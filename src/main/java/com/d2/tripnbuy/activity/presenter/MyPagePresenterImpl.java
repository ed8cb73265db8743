package com.d2.tripnbuy.activity.presenter;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.activity.contract.MyPagePresenter;
import com.d2.tripnbuy.activity.contract.MyPageView2;
import com.d2.tripnbuy.jeju.widget.PhotoViewDialog;

/**
 * Shows another user's nickname and profile photo; a tap on the photo shows it larger in the program's
 * photo viewer.
 */
public class MyPagePresenterImpl implements MyPagePresenter {
    private final MyPageView2 view;

    public MyPagePresenterImpl(MyPageView2 view) {
        this.view = view;
    }

    /**
     * A user without a photo keeps the layout's default picture.
     */
    @Override
    public void setUserInfo(String userName, String userProfile) {
        view.getNickView().setText(userName);
        if (userProfile != null && !userProfile.isEmpty()) {
            // A tenth-size thumbnail shows first while the full photo loads.
            Glide.with(view.getProfileImage().getContext()).load(userProfile).thumbnail(0.1f).into(view.getProfileImage());
        }
    }

    @Override
    public void onProfileClick(String userProfile) {
        // With no photo there is nothing to enlarge, so the tap does nothing.
        if (userProfile != null && !userProfile.isEmpty()) {
            new PhotoViewDialog(view.getProfileImage().getContext(), userProfile).show();
        }
    }
}
