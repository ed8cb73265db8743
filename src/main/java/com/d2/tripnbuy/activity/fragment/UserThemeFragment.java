package com.d2.tripnbuy.activity.fragment;

import android.content.Intent;

import com.d2.tripnbuy.common.networking.ApiRequest;
import com.d2.tripnbuy.common.networking.response.UserContentResponse;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;

/**
 * The themes tab of another user's page: the travel plans the user has made public (the program's
 * bookmark groups); a tap opens the plan in the program's plan screen.
 */
public class UserThemeFragment extends UserContentFragment {
    /**
     * Sent as privacy, so only the plans the user made public are listed.
     */
    private static final int PRIVACY_OPEN = 1;

    @Override
    protected ApiRequest.ApiRequestBuilder setEndpoint(ApiRequest.ApiRequestBuilder builder) {
        return builder.userThemeList().addParam("privacy", PRIVACY_OPEN);
    }

    @Override
    protected void onContentClick(UserContentResponse.Content content) {
        Intent intent = new Intent(getActivity(), BookmarkGroupDetailActivity.class);
        // The plan screen reads the item's idx under group_id.
        intent.putExtra("group_id", content.getIdx());
        startActivity(intent);
    }
}
