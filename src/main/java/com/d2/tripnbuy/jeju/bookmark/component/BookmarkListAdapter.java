/*
 * Binds bookmarked POI entries from an AbstractDataProvider into RecyclerView rows, each showing a
 * thumbnail, coupon badge, name, category, ratings and distance. onCreateViewHolder inflates a row
 * and wraps it in PoiHolder, which looks up its child views once and attaches click handlers to
 * them. onBindViewHolder fills those views and records the bound position in the holder. Tapping a
 * row opens PoiDetailActivity for that item. The delete button removes the item from the favorites
 * database and from the provider, redraws the list and notifies BookmarkChange observers. The
 * adapter keeps the provider reference it was given, so removals here change the caller's data as
 * well.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;

public class BookmarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both fields are set once in the constructor; the provider is then read on every bind, count,
     * click and delete.
     */
    private Activity mActivity = null;
    private AbstractDataProvider<PoiData> mDataProvider = null;

    public BookmarkListAdapter(Activity activity, AbstractDataProvider<PoiData> provider) {
        mActivity = activity;
        mDataProvider = provider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bookmark_list_item_layout, parent, false);
        return new PoiHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PoiHolder poiHolder = (PoiHolder) holder;
        // The click listeners are created once per holder, so they read this stored index; without
        // it a recycled row would open or delete the item it showed earlier.
        poiHolder.position = position;

        final PoiData poi = mDataProvider.getItem(position).getData();
        // The stored language code, with "ch" passed as the fallback, picks which localized name
        // and category strings are shown.
        final String language = Config.getLanguage(mActivity, "ch");
        String imgUrl = poi.getPhotoUrl();
        String storeName = poi.getName(language);
        String category = poi.getCategory(language);
        String subCtegoryName = poi.getGroupping2();
        // The integer distance set by the caller is turned into display text by Util.mToKm.
        String distance = Util.mToKm(String.valueOf(poi.getDistance()));
        float budget = poi.getBudget();
        float rating = poi.getRating();
        boolean isCoupon = poi.isCoupon();

        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a coupon
        // line up the same way.
        if(isCoupon){
            poiHolder.couponView.setVisibility(View.VISIBLE);
        } else {
            poiHolder.couponView.setVisibility(View.INVISIBLE);
        }

        // With no photo URL, any pending load is cleared and the row shows the default image.
        if(imgUrl != null && !imgUrl.isEmpty()){
            Glide.with(mActivity)
                    .load(imgUrl)
                    .placeholder(R.drawable.img_defalt)
                    .crossFade()
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(poiHolder.thumbnailView);
        } else {
            Glide.clear(poiHolder.thumbnailView);
            poiHolder.thumbnailView.setImageResource(R.drawable.img_defalt);
        }

        // A null or empty category hides the label with GONE, so it takes no space in the row.
        if(category != null && !category.isEmpty()) {
            poiHolder.categoryView.setVisibility(View.VISIBLE);
        } else {
            poiHolder.categoryView.setVisibility(View.GONE);
        }

        if(!subCtegoryName.equalsIgnoreCase(ListType.SIGHTSEEING.getType()) && budget != 0) {
            poiHolder.budgetRatingView.setVisibility(View.GONE);
        } else {
            poiHolder.budgetRatingView.setVisibility(View.GONE);
        }

        poiHolder.storeNameView.setText(storeName);
        poiHolder.categoryView.setText(category);

        poiHolder.budgetRatingView.setRating(budget);
        poiHolder.ratingView.setRating(rating);

        poiHolder.distanceView.setText(distance);

        // Only the last row hides its divider: with 5 items, position 4 gets INVISIBLE and
        // positions 0 to 3 stay VISIBLE.
        if(position >= mDataProvider.getCount() - 1){
            poiHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            poiHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the provider's own id for the item, not its position.
        return mDataProvider.getItem(position).getId();
    }

    @Override
    public int getItemCount() {
        return mDataProvider.getCount();
    }

    /**
     * Caches a row's child views so binding does no lookups, and owns the two click handlers for
     * that row.
     */
    private class PoiHolder extends RecyclerView.ViewHolder {
        LinearLayout layout = null;
        ImageView thumbnailView = null;
        ImageView couponView = null;
        TextView storeNameView = null;
        TextView categoryView = null;
        RatingBar budgetRatingView = null;
        RatingBar ratingView = null;
        TextView distanceView = null;
        ImageButton deleteView = null;
        View dividerView = null;

        /**
         * Rewritten on every bind; both click handlers read it when they run, not when they are
         * created.
         */
        int position;

        public PoiHolder(View itemView){
            super(itemView);

            layout = (LinearLayout) ViewHolder.get(itemView, R.id.container);
            thumbnailView = (ImageView) ViewHolder.get(itemView, R.id.thumbnail_image_view);
            couponView = (ImageView) ViewHolder.get(itemView, R.id.coupon_image_view);
            storeNameView = (TextView) ViewHolder.get(itemView, R.id.store_name_view);
            categoryView = (TextView) ViewHolder.get(itemView, R.id.category_name_view);
            budgetRatingView = (RatingBar) ViewHolder.get(itemView, R.id.budget_ratingbar);
            ratingView = (RatingBar) ViewHolder.get(itemView, R.id.ratingbar);
            distanceView = (TextView) ViewHolder.get(itemView, R.id.distance_view);
            deleteView = (ImageButton) ViewHolder.get(itemView, R.id.delete_button);
            dividerView = ViewHolder.get(itemView, R.id.divider);

            // Looks up the item at click time, logs a "shop" tracking event with its POI id, and
            // opens the detail screen with the whole PoiData as an extra.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PoiData poi = mDataProvider.getItem(position).getData();
                    LogTracking.sendMenuTrackingInfo(mActivity, "shop", String.valueOf(poi.getPoiId()));
                    Intent intent = new Intent(mActivity, PoiDetailActivity.class);
                    // If a PoiDetailActivity is already in the task, the activities above it are
                    // closed instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("poi_data", poi);
                    intent.putExtra("popup", false);
                    mActivity.startActivity(intent);
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PoiData poi = mDataProvider.getItem(position).getData();
                    // The POI id is read before removeItem, since the index would point at a
                    // different item afterwards. notifyDataSetChanged then rebinds every row, so
                    // each holder's stored position matches the shorter list.
                    DataBaseForTripNBuy.getInstance(mActivity).deleteFavoritesData(String.valueOf(poi.getPoiId()));
                    mDataProvider.removeItem(position);
                    notifyDataSetChanged();
                    BookmarkChange.getInstance().notifyObservers();
                }
            });
        }
    }

}
