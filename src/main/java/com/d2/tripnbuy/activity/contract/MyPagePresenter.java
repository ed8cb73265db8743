/*
 * A user page's actions: show the name and profile, answer a profile tap.
 */
package com.d2.tripnbuy.activity.contract;

public interface MyPagePresenter {
    void setUserInfo(String userName, String userProfile);

    void onProfileClick(String userProfile);
}
