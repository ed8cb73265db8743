package com.d2.tripnbuy.activity.fragment;

import com.d2.tripnbuy.common.networking.ApiRequest;
import com.d2.tripnbuy.common.networking.response.UserContentResponse;
import com.d2.tripnbuy.jeju.widget.PhotoViewDialog;

/**
 * The images tab of another user's page: the photos the user posted with talks, replies and reviews; a
 * tap shows the photo in the program's photo viewer.
 */
public class UserImageFragment extends UserContentFragment {

    @Override
    protected ApiRequest.ApiRequestBuilder setEndpoint(ApiRequest.ApiRequestBuilder builder) {
        // Only the endpoint differs; the user fields come from UserContentFragment.
        return builder.userImageList();
    }

    @Override
    protected void onContentClick(UserContentResponse.Content content) {
        // Shows the same photo URL the list row loaded.
        new PhotoViewDialog(getActivity(), content.getPhotoUrl()).show();
    }
}
