/*
 * Renders the places in a bookmark group being written as list rows, and lets the user delete
 * them. getView fills a recycled or newly inflated row from mItems and takes names and categories
 * in the language from Config, with "ch" as the default. Its delete button removes that index from
 * the list, refreshes the adapter and tells the delete listener. The list reference passed in is
 * kept as is, so deletions change the caller's list directly.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupWriteStepTwoFragment;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;

import java.util.ArrayList;

public class BookmarkGroupWriteAdapter extends ArrayAdapter<PoiData> {

    private Activity mActivity                          = null;
    private ArrayList<PoiData> mItems                   = null;
    private BookmarkGroupWriteStepTwoFragment.BookmarkGroupWriteItemDeleteListener mBookmarkGroupWriteItemDeleteListener = null;

    public BookmarkGroupWriteAdapter(final Activity activity, final ArrayList<PoiData> items, BookmarkGroupWriteStepTwoFragment.BookmarkGroupWriteItemDeleteListener listenr) {
        // No backing array is given to ArrayAdapter, so its own storage stays empty, and getCount
        // and getView read mItems instead.
        super(activity, 0);
        mActivity = activity;
        mItems = items;
        mBookmarkGroupWriteItemDeleteListener = listenr;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and every field below is overwritten so no data from its
        // previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_group_in_list_item_layout, parent, false);
        }

        ImageView thumbnailView = (ImageView) ViewHolder.get(convertView, R.id.thumbnail_image_view);
        ImageView couponView = (ImageView) ViewHolder.get(convertView, R.id.coupon_image_view);
        TextView storeNameView = (TextView) ViewHolder.get(convertView, R.id.store_name_view);
        TextView categoryView = (TextView) ViewHolder.get(convertView, R.id.category_name_view);
        RatingBar ratingView = (RatingBar) ViewHolder.get(convertView, R.id.ratingbar);
        TextView distanceView = (TextView) ViewHolder.get(convertView, R.id.distance_view);
        View dividerView = ViewHolder.get(convertView, R.id.divider);
        View dragHandleView = ViewHolder.get(convertView, R.id.drag_handle);
        ImageView deleteView = (ImageView) ViewHolder.get(convertView, R.id.delete_button);

        PoiData poiData = mItems.get(position);
        // Falls back to "ch" when Config has no language stored. That code then picks the
        // localized name and category.
        String lanaguage = Config.getLanguage(mActivity, "ch");
        String imageUrl = poiData.getPhotoUrl();
        String storeName = poiData.getName(lanaguage);
        String categoryName = poiData.getCategory(lanaguage);
        String grouping2 = poiData.getGroupping2();
        String distance = Util.mToKm(String.valueOf(poiData.getDistance()));
        float rating = poiData.getRating();
        boolean isCoupon = poiData.isCoupon();

        // Both branches set visibility because rows are recycled. INVISIBLE keeps the badge's
        // space so the layout does not shift.
        if (isCoupon) {
            couponView.setVisibility(View.VISIBLE);
        } else {
            couponView.setVisibility(View.INVISIBLE);
        }

        // The load is sized to the bookmark thumbnail dimensions, so the decoded image fits the
        // thumbnail box.
        Glide.with(mActivity)
                .load(imageUrl)
                .placeholder(R.drawable.img_defalt)
                .dontAnimate()
                .override(mActivity.getResources().getDimensionPixelSize(R.dimen.bookmark_thumbnail_image_width), mActivity.getResources().getDimensionPixelSize(R.dimen.bookmark_thumbnail_image_height))
                .into(thumbnailView);


        storeNameView.setText(storeName);
        categoryView.setText(categoryName);
        ratingView.setRating(rating);
        distanceView.setText(distance);

        // The listener is replaced on every bind, so it captures the index this row currently
        // shows. For example, deleting index 1 of 3 makes notifyDataSetChanged rebind the old
        // index 2 as 1, and its delete button then removes index 1.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItems.remove(position);
                notifyDataSetChanged();

                // The delete listener is optional. When it is null the list still shrinks and
                // refreshes.
                if(mBookmarkGroupWriteItemDeleteListener != null) {
                    mBookmarkGroupWriteItemDeleteListener.onDeleted();
                }
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return mItems == null ? 0 : mItems.size();
    }
}
