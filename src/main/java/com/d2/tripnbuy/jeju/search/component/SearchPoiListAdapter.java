/*
 * Binds point-of-interest search results into a paged RecyclerView list. Each row shows a photo,
 * name, category, rating, distance, a coupon badge and a checkbox for picking the item. Rows are
 * read from the data provider by position. The coupon badge depends on the application-wide shop
 * list read once in the constructor. Checking a row writes the flag into that row's PoiData and
 * then hands the provider's full data list to the bookmark listener, so the listener sees every
 * item's checked state, not only the one that changed. A row tap is reported by position through
 * the listener set with setOnItemClickListener.
 */
package com.d2.tripnbuy.jeju.search.component;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.bookmark.component.PoiBookmarkListener;
import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;
import com.d2.tripnbuy.jeju.widget.component.LoadMoreRecyclerViewAdapter;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;

import java.util.ArrayList;

public class SearchPoiListAdapter extends LoadMoreRecyclerViewAdapter {
    private Activity mActivity = null;
    private AbstractDataProvider<PoiData> mDataProvider = null;
    private OnItemClickListener onItemClickListener = null;
    /**
     * Read once in the constructor and used only to decide whether a row shows the coupon badge.
     */
    private ArrayList<ShopData> mShopList = null;
    private PoiBookmarkListener mPoiBookmarkListener = null;

    public SearchPoiListAdapter(Activity activity, AbstractDataProvider<PoiData> dataProvider, PoiBookmarkListener poiBookmarkListener) {
        mActivity = activity;
        mDataProvider = dataProvider;
        // The cast needs the activity's Application to be a TripNBuy; any other Application class
        // throws ClassCastException here.
        TripNBuy tripnbuy = (TripNBuy)mActivity.getApplication();
        mShopList = tripnbuy.getShopList();
        mPoiBookmarkListener = poiBookmarkListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.poi_bookmark_add_item_layout,parent, false);
        return new PoiHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        return mDataProvider.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is left unbound.
        if (holder instanceof PoiHolder) {
            final PoiHolder poiHolder = ((PoiHolder) holder);
            // Stored on the holder so the row click listener, created once in the holder's
            // constructor, reports the position of the latest bind.
            poiHolder.position = position;
            final PoiData poiData = mDataProvider.getItem(position).getData();

            // A thumbnail at 0.1 of full size is requested first, the placeholder covers the wait,
            // and dontAnimate skips the fade so recycled rows don't flash.
            Glide.with(mActivity).load(poiData.getPhotoUrl())
                    .placeholder(R.drawable.default_tripnbuy)
                    .thumbnail(0.1f).dontAnimate()
                    .into(poiHolder.thumbnailView);
            poiHolder.titleView.setText(poiData.getNameKo());//name_ko
            poiHolder.subTitleView.setText(poiData.getCategoryKo());
            String distance = Util.mToKm(String.valueOf(poiData.getDistance()));
            poiHolder.ratingView.setRating(poiData.getRating());
            poiHolder.distanceView.setText(distance);

            // The numeric POI id is turned into a string before it is matched against the shop
            // list.
            boolean isCoupon = Util.isCoupon(String.valueOf(poiData.getPoiId()), mShopList);
            if(isCoupon) {
                poiHolder.couponView.setVisibility(View.VISIBLE);
            }
            else {
                // Both branches set visibility because holders are recycled; without this, a row
                // could keep the badge from an earlier item.
                poiHolder.couponView.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind before setChecked below. If the order were
            // reversed, a recycled holder's old listener would write the new state into the
            // previously bound PoiData. Because setChecked fires only on a real change, binding
            // can itself call onChecked when the recycled box's state differs.
            poiHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    poiData.setChecked(isChecked);
                    if(mPoiBookmarkListener != null) {
                        // The cast assumes getDatas returns an ArrayList. The whole list is sent,
                        // so the receiver must filter by each item's checked flag.
                        mPoiBookmarkListener.onChecked((ArrayList<PoiData>) mDataProvider.getDatas());
                    }
                }
            });

            poiHolder.dummyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles through the checkbox rather than the data, so the listener above
                    // runs and keeps PoiData and the bookmark listener in step.
                    poiHolder.checkBox.setChecked(!poiData.isChecked());
                }
            });

            poiHolder.checkBox.setChecked(poiData.isChecked());
        }
    }

    class PoiHolder extends RecyclerView.ViewHolder {
        LinearLayout layout = null;
        ImageView thumbnailView = null;
        TextView titleView = null;
        TextView subTitleView = null;
        ImageView couponView = null;
        Button dummyButton = null;
        CheckBox checkBox = null;
        RatingBar ratingView = null;
        TextView distanceView = null;
        int position = 0;

        public PoiHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) ViewHolder.get(itemView, R.id.main_view);
            thumbnailView = (ImageView) ViewHolder.get(itemView, R.id.thumbnail_image_view);
            titleView = (TextView) ViewHolder.get(itemView, R.id.store_name_view);
            subTitleView = (TextView) ViewHolder.get(itemView, R.id.category_name_view);
            couponView = (ImageView) ViewHolder.get(itemView, R.id.coupon_image_view);
            dummyButton = (Button) ViewHolder.get(itemView, R.id.dummy_button);
            checkBox = (CheckBox) ViewHolder.get(itemView, R.id.checkButton);
            ratingView = (RatingBar) ViewHolder.get(itemView, R.id.budget_ratingbar);
            distanceView = (TextView) ViewHolder.get(itemView, R.id.distance_view);
            // Attached once per holder. It reads the position field at click time, so the index it
            // reports follows whatever item was bound last.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
