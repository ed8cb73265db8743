/*
 * Binds search results from a data provider into list rows with a thumbnail, title, subtitle, type
 * label and coupon badge. The base class asks getAdapterItemCount for the size and calls
 * onBindViewHolder for each row. Whether a badge shows depends on the row's type and on the shop
 * list taken from the application object when the adapter is built. A tap reports the holder's
 * last bound position to the click listener.
 */
package com.d2.tripnbuy.jeju.search.component;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;
import com.d2.tripnbuy.jeju.widget.component.LoadMoreRecyclerViewAdapter;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;

import java.util.ArrayList;

public class SearchListAdapter extends LoadMoreRecyclerViewAdapter {

    private Activity mActivity = null;
    private AbstractDataProvider<SearchData> mDataProvider = null;
    private OnItemClickListener onItemClickListener = null;
    private ArrayList<ShopData> mShopList = null;

    public SearchListAdapter(Activity activity, AbstractDataProvider<SearchData> dataProvider) {
        this.mActivity = activity;
        this.mDataProvider = dataProvider;

        // The application must be TripNBuy for this cast. The shop list is read once here and not
        // refreshed later.
        TripNBuy tripnbuy = (TripNBuy) mActivity.getApplication();
        mShopList = tripnbuy.getShopList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.search_list_item_layout, parent, false);
        return new SearchHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int aHeaderType) {
        // Returns no header holder, so this adapter provides no header rows.
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        return mDataProvider.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder aHolder, int aPosition) {
        if (aHolder instanceof SearchHolder) {
            SearchHolder searchHolder = (SearchHolder) aHolder;
            // Stores the bound position so the row's click listener reports the row as it is now
            // after recycling.
            searchHolder.position = aPosition;

            SearchData searchData = mDataProvider.getItem(aPosition).getData();
            // Glide loads the photo with a placeholder, a 10% size thumbnail first and no fade
            // animation.
            Glide.with(mActivity).load(searchData.getPhoto()).placeholder(R.drawable.default_tripnbuy).thumbnail(0.1f).dontAnimate().into(searchHolder.thumbnailView);
            searchHolder.titleView.setText(searchData.getTitle());
            searchHolder.subTitleView.setText(searchData.getSubTitle());
            searchHolder.typeView.setText(searchData.getType(mActivity));

            // Shopping rows always show the badge. Poi rows show it only when Util.isCoupon
            // matches their theme id against the shop list. Every other case sets GONE explicitly,
            // because recycled holders keep the visibility of their previous row.
            if ("poi".equalsIgnoreCase(searchData.getType()) || "shopping".equalsIgnoreCase(searchData.getType())) {
                boolean isCoupon = Util.isCoupon(String.valueOf(searchData.getThemeId()), mShopList);
                if (isCoupon || "shopping".equalsIgnoreCase(searchData.getType())) {
                    searchHolder.couponView.setVisibility(View.VISIBLE);
                } else {
                    searchHolder.couponView.setVisibility(View.GONE);
                }
            } else {
                searchHolder.couponView.setVisibility(View.GONE);
            }

        }
    }

    class SearchHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout = null;
        ImageView thumbnailView = null;
        TextView titleView = null;
        TextView subTitleView = null;
        TextView typeView = null;
        ImageView couponView = null;
        int position = 0;

        public SearchHolder(View itemView) {
            super(itemView);

            layout = ViewHolder.get(itemView, R.id.container);
            thumbnailView = ViewHolder.get(itemView, R.id.thumbnail_image_view);
            titleView = ViewHolder.get(itemView, R.id.title);
            subTitleView = ViewHolder.get(itemView, R.id.sub_title);
            typeView = ViewHolder.get(itemView, R.id.type);
            couponView = ViewHolder.get(itemView, R.id.coupon_image_view);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the holders were
                    // created still receives clicks.
                    if (onItemClickListener != null) {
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
