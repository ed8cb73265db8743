/*
 * Fetches one kind of content for the user that the hosting UserPageActivity shows, and lists it
 * as rows of photo and title. onCreateView wires the RecyclerView and its adapter, then starts the
 * request. Both request callbacks end in showContents, which refreshes the adapter from the shared
 * contents list and shows or hides the empty layout. Subclasses supply the endpoint through
 * setEndpoint and the tap action through onContentClick.
 */
package com.d2.tripnbuy.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.activity.UserPageActivity;
import com.d2.tripnbuy.common.networking.ApiRequest;
import com.d2.tripnbuy.common.networking.ResponseCallback;
import com.d2.tripnbuy.common.networking.response.UserContentResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.util.D2Log;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * A tab of another user's page: the items of one kind that the API host keeps for the user the page
 * shows (the page's user_id and user_app_name, sent as the host's userid and appname fields), or the
 * empty view when there are none. A tap opens an item.
 */
public abstract class UserContentFragment extends BaseFragment {
    /**
     * getClass() gives the concrete subclass, so log lines name the actual tab rather than this
     * base class.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * ContentAdapter reads this list directly. Each response clears and refills it in place, so
     * the adapter always sees the same list object.
     */
    private final ArrayList<UserContentResponse.Content> contents = new ArrayList<>();
    private RecyclerView listView = null;
    private View emptyLayout = null;

    /**
     * Picks this tab's endpoint and adds its own fields.
     */
    protected abstract ApiRequest.ApiRequestBuilder setEndpoint(ApiRequest.ApiRequestBuilder builder);

    /**
     * Receives the item that was bound to the tapped row.
     */
    protected abstract void onContentClick(UserContentResponse.Content content);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_content_fragment_layout, container, false);
        listView = (RecyclerView) view.findViewById(R.id.list_view);
        emptyLayout = view.findViewById(R.id.empty_layout);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new ContentAdapter());
        // The request starts only after listView and emptyLayout are assigned, because both
        // callbacks call showContents, which uses them.
        requestContents();
        return view;
    }

    private void requestContents() {
        // The cast requires the host activity to be a UserPageActivity, which supplies the values
        // of the userid and appname parameters.
        UserPageActivity activity = (UserPageActivity) getActivity();
        setEndpoint(new ApiRequest.ApiRequestBuilder(getContext(), new ResponseCallback<UserContentResponse>() {
            @Override
            public void onResponse(Response<UserContentResponse> response) {
                // Clearing first keeps rows from an earlier response from piling up. A null body
                // leaves the list empty, so the empty layout shows.
                contents.clear();
                if (response.body() != null) {
                    contents.addAll(response.body().getData());
                }
                showContents();
            }

            @Override
            public void onFailure(Throwable t) {
                D2Log.e(TAG, "request failed : " + t);
                // On failure the list keeps what it held before, which is empty on the first load,
                // and the empty layout follows that.
                showContents();
            }
        })).addParam("userid", activity.getPageUserId()).addParam("appname", activity.getUserAppName()).build().execute();
    }

    private void showContents() {
        listView.getAdapter().notifyDataSetChanged();
        // For example, zero items make the empty layout VISIBLE, while three items make it GONE
        // and leave three rows in the list.
        emptyLayout.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView = null;
        TextView textView = null;

        ContentViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.photo_view);
            textView = (TextView) itemView.findViewById(R.id.text_view);
        }
    }

    private class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {
        @Override
        public int getItemCount() {
            return contents.size();
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_content_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            final UserContentResponse.Content content = contents.get(position);
            holder.textView.setText(content.getTitle());
            // Glide first shows a copy at a tenth of the full size and then the full image; tying
            // the load to the fragment ends it with the fragment's lifecycle.
            Glide.with(UserContentFragment.this).load(content.getPhotoUrl()).thumbnail(0.1f).into(holder.photoView);
            // The listener is replaced on every bind, so a recycled row opens the item now at its
            // position, not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContentClick(content);
                }
            });
        }
    }
}
