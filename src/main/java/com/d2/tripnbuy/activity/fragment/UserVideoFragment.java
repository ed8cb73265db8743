package com.d2.tripnbuy.activity.fragment;

import android.content.Intent;

import com.d2.tripnbuy.common.networking.ApiRequest;
import com.d2.tripnbuy.common.networking.response.UserContentResponse;
import com.d2.tripnbuy.jeju.theme.component.ThemeVideoDialog;

/**
 * The videos tab of another user's page: the videos the user has shared; a tap plays one in the
 * program's video player.
 */
public class UserVideoFragment extends UserContentFragment {

    @Override
    protected ApiRequest.ApiRequestBuilder setEndpoint(ApiRequest.ApiRequestBuilder builder) {
        // Endpoint only; the user fields are added by UserContentFragment.
        return builder.userVideoList();
    }

    @Override
    protected void onContentClick(UserContentResponse.Content content) {
        Intent intent = new Intent(getActivity(), ThemeVideoDialog.class);
        // The player gets the item's url, not its photo.
        intent.putExtra("url", content.getUrl());
        startActivity(intent);
    }
}
