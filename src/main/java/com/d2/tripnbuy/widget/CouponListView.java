/*
 * Lists coupon places (PoiData) with a title and category in the app's language, a rounded
 * distance and a thumbnail. A tap on a row goes to the OnItemClickListener with the row's position
 * and its PoiData. The coupons list is changed only through the adapter's replaceItems and
 * refreshItems, which receive that list from replaceCoupons and refreshCoupons. The adapter
 * creates no header or footer holders, so every row uses the coupon layout.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon ListView
 */
public class CouponListView extends BaseRecyclerView {
    private ArrayList<PoiData> coupons = null;
    private CouponAdapter couponAdapter = null;
    private OnItemClickListener itemClickListener = null;

    /**
     * Created once in init from the view's context and reused for every row's thumbnail.
     */
    private c.a.a.j_2 imageRequests;

    public CouponListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        imageRequests = c.a.a.c_2.v(getContext());

        coupons = new ArrayList<>();

        couponAdapter = new CouponAdapter();
        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(couponAdapter);
    }

    /**
     * onBindViewHolder reads each entry of coupons as PoiData, so callers pass PoiData items.
     */
    public <T> void replaceCoupons(List<T> newItems) {
        couponAdapter.replaceItems(coupons, newItems);
    }

    public void refreshCoupons() {
        couponAdapter.refreshItems(coupons);
    }

    public boolean hasNoCoupons() {
        return coupons.isEmpty();
    }

    public void notifyCouponsChanged() {
        couponAdapter.notifyDataSetChanged();
    }

    private class CouponAdapter extends BaseListAdapter {
        @Override
        public int getContentItemCount() {
            // Treats a null list as empty. onBindViewHolder also uses this count to find the last
            // row.
            return coupons == null ? 0 : coupons.size();
        }

        @Override
        public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
            // No header or footer holders are created, so only coupon rows are bound.
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
            View contentsView = LayoutInflater.from(getContext()).inflate(R.layout.coupon_list_item_layout, parent, false);
            return new CouponHolder(contentsView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders of any other type are left unbound.
            if (!(holder instanceof CouponHolder)) {
                return;
            }

            CouponHolder couponHolder = (CouponHolder) holder;

            final PoiData poi = coupons.get(position);
            // The language is read on every bind, so rows pick up a language change when they are
            // rebound.
            String language = AppUtils.getLanguage(getContext());

            couponHolder.titleView.setText(poi.getTitle(language));
            couponHolder.categoryView.setText(poi.getCategory(language));
            // The distance is rounded to a whole number before formatting; 1234.6 becomes "1235".
            couponHolder.distanceView.setText(AppUtils.formatDistance(String.valueOf(Math.round(poi.getDistance()))));

            imageRequests.s(poi.getThumbnailUrl())
                    .x(0.1f)
                    .p(couponHolder.thumbnailView);

            // Hides the divider under the last row but keeps its space. With 5 coupons only
            // position 4 is hidden.
            if (position >= getContentItemCount() - 1) {
                couponHolder.divider.setVisibility(INVISIBLE);
            } else {
                couponHolder.divider.setVisibility(VISIBLE);
            }

            // Reattached on every bind; the position and PoiData sent to the listener are the ones
            // from this bind.
            couponHolder.container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, poi);
                    }
                }
            });
        }

        private class CouponHolder extends RecyclerView.ViewHolder {
            View container = null;
            ImageView thumbnailView = null;
            TextView titleView = null;
            TextView categoryView = null;
            TextView distanceView = null;
            View divider = null;

            public CouponHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.layout);
                thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail_image_view);
                titleView = (TextView) itemView.findViewById(R.id.title_view);
                categoryView = (TextView) itemView.findViewById(R.id.category_view);
                distanceView = (TextView) itemView.findViewById(R.id.distance_view);
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, PoiData poiData);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
