/*
 * Shows bookmarked places as a vertical list whose rows carry image, title, category, reviews,
 * business status, rating, distance and a coupon badge. The view owns one ArrayList of PoiData
 * that add, clear and remove hand to the list adapter and that binding reads by position.
 * setActivity must be called before rows are bound, since binding reads the activity for strings
 * and image loading and the shop list for the coupon check. Row taps go to the item listener, and
 * the plan and bookmark buttons go to the menu listener, each with the bound position and item.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.TripNBuy;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.OpenData;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.model.ShopData;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookmarkListView extends BaseRecyclerView {

    private Activity activity = null;

    private BookmarkAdapter adapter = null;

    /**
     * Backing data for every row; created in initView and handed out by getList, so changes made
     * through that reference show after refreshItems.
     */
    private ArrayList<PoiData> list = null;

    /**
     * Set in setActivity and only read when deciding which rows show a coupon.
     */
    private ArrayList<ShopData> shopList = null;

    private ItemClickListener itemClickListener = null;

    private ItemMenuClickListener itemMenuClickListener = null;

    private boolean editMode = false;

    public BookmarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * The list is created before the adapter so the count methods never see it null once
     * construction finishes.
     */
    private void initView() {
        list = new ArrayList<>();

        adapter = new BookmarkAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    public <T> void addItems(List<T> resultList) {
        adapter.addItems(list, resultList);
    }

    public void clearItems() {
        adapter.clearItems(list);
    }

    public boolean isListEmpty() {
        return list.isEmpty();
    }

    public ArrayList<PoiData> getList() {
        return list;
    }

    public void refreshItems() {
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        adapter.removeItem(list, position);
    }

    /**
     * Casts the application to TripNBuy, so any other application class throws ClassCastException;
     * the reference returned by getShopList is stored as is.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;

        TripNBuy taApp = (TripNBuy)activity.getApplication();
        shopList = taApp.getShopList();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setOnItemMenuClickListener(ItemMenuClickListener clickListener) {
        itemMenuClickListener = clickListener;
    }

    private class BookmarkAdapter extends BaseListAdapter {

        @Override
        public int getDataCount() {
            return list.size();
        }

        /**
         * Returns null: this list defines no header or footer rows.
         */
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bookmark_list_item_layout, parent, false);

            return new BookmarkViewHolder(view);
        }

        /**
         * Same count as getDataCount; the null check only matters before initView assigns the
         * list.
         */
        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A holder of any other type is left unbound.
            if (!(holder instanceof BookmarkViewHolder)) {
                return;
            }

            BookmarkViewHolder itemViewHolder = (BookmarkViewHolder) holder;
            PoiData poiData = list.get(position);

            // Load the thumbnail image with a reduced-size preview
            c.a.a.c_2.u(activity).s(poiData.getImageUrl()).x(0.1f).p(itemViewHolder.thumbnailImage);

            String langCode = AppUtils.getLanguageCode(getContext());

            itemViewHolder.titleView.setText(poiData.getTitle(langCode));

            itemViewHolder.categoryView.setText(poiData.getCategoryName(langCode));

            // Zero reviews hides the line; 12 reviews shows "(" plus the review string plus "
            // 12)".
            if (poiData.getReviewCount() == 0) {
                itemViewHolder.reviewView.setVisibility(GONE);
            } else {
                itemViewHolder.reviewView.setVisibility(VISIBLE);
                itemViewHolder.reviewView.setText("(" + activity.getString(R.string.review_text) + " " + poiData.getReviewCount() +")");
            }

            // Places without business info get INVISIBLE rather than GONE, so the block keeps its
            // space in the row.
            if (poiData.hasBusinessInfo()) {
                itemViewHolder.businessLayout.setVisibility(VISIBLE);

                OpenData openData = poiData.getOpenData();

                if (openData != null) {
                    // Despite its name this holds the business status text; the status line and
                    // businessEmptyView are shown only when it is non-empty.
                    String address = openData.getBusinessStatus();

                    if (address != null && !address.isEmpty()) {
                        itemViewHolder.businessEmptyView.setVisibility(VISIBLE);
                        itemViewHolder.businessView.setVisibility(VISIBLE);

                        itemViewHolder.businessView.setText(openData.getBusinessStatus());

                        // Color.parseColor accepts forms like #RRGGBB and throws
                        // IllegalArgumentException on text it cannot parse; without a color the
                        // text color is left as it was.
                        String color = poiData.getBusinessColor();

                        if (color != null && !color.isEmpty()) {
                            itemViewHolder.businessView.setTextColor(Color.parseColor(color));
                        }
                    } else {
                        itemViewHolder.businessEmptyView.setVisibility(GONE);
                        itemViewHolder.businessView.setVisibility(GONE);
                    }

                    // getBusinessDetail must not return null here, since isEmpty is called on it
                    // directly.
                    if (openData.getBusinessDetail().isEmpty() == false) {
                        itemViewHolder.businessSubView.setVisibility(VISIBLE);
                        itemViewHolder.businessSubView.setText(openData.getBusinessDetail());
                    } else {
                        itemViewHolder.businessSubView.setVisibility(GONE);
                    }
                } else {
                    itemViewHolder.businessEmptyView.setVisibility(GONE);
                    itemViewHolder.businessView.setVisibility(GONE);
                    itemViewHolder.businessSubView.setVisibility(GONE);
                }
            } else {
                itemViewHolder.businessLayout.setVisibility(INVISIBLE);
            }

            itemViewHolder.ratingBar.setRating(poiData.getRating());

            String distanceString = AppUtils.formatDistance(String.valueOf(poiData.getDistance()));
            itemViewHolder.distanceView.setText(distanceString);

            // The id is compared as a string against the shop list taken in setActivity.
            boolean isCoupon = AppUtils.hasCoupon(String.valueOf(poiData.getId()), shopList);

            itemViewHolder.couponImage.setVisibility(isCoupon ? VISIBLE : GONE);

            // Listeners are replaced on every bind, so each handler carries the position and item
            // of the latest bind; that position does not follow later inserts or removals.
            itemViewHolder.planAddView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemMenuClickListener != null) {
                        itemMenuClickListener.onPlanAddClick(position, poiData);
                    }
                }
            });

            itemViewHolder.bookmarkView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemMenuClickListener != null) {
                        itemMenuClickListener.onBookmarkClick(position, poiData);
                    }
                }
            });

            itemViewHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, poiData);
                    }
                }
            });
        }

        /**
         * Holds the row's child views, looked up once per inflated row so binding does not search
         * the layout again.
         */
        private class BookmarkViewHolder extends RecyclerView.ViewHolder {

            View layout = null;
            ImageView thumbnailImage = null;
            TextView titleView = null;
            TextView categoryView = null;
            View businessLayout = null;
            TextView businessView = null;
            TextView businessSubView = null;
            View businessEmptyView = null;
            ImageView couponImage = null;
            RatingBar ratingBar = null;
            TextView reviewView = null;
            TextView distanceView = null;
            View planAddView = null;
            View bookmarkView = null;

            public BookmarkViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                thumbnailImage = itemView.findViewById(R.id.thumbnail_image_view);
                titleView = itemView.findViewById(R.id.title_view);
                categoryView = itemView.findViewById(R.id.category_view);
                couponImage = itemView.findViewById(R.id.coupon_image_view);
                businessLayout = itemView.findViewById(R.id.business_view_layout);
                businessView = itemView.findViewById(R.id.business_view);
                businessSubView = itemView.findViewById(R.id.business_sub_view);
                reviewView = itemView.findViewById(R.id.review_view);
                businessEmptyView = itemView.findViewById(R.id.business_empty);
                ratingBar = itemView.findViewById(R.id.ratingbar);
                distanceView = itemView.findViewById(R.id.distance_view);
                planAddView = itemView.findViewById(R.id.plan_add_view);
                bookmarkView = itemView.findViewById(R.id.bookmark_view);
            }
        }
    }

    /**
     * Called with the bound position and item when a row is tapped.
     */
    public interface ItemClickListener {
        void onItemClick(int position, PoiData data);
    }

    /**
     * Called for a row's plan-add and bookmark buttons, each with its bound position and item.
     */
    public interface ItemMenuClickListener {
        void onPlanAddClick(int position, PoiData data);
        void onBookmarkClick(int position, PoiData data);
    }
}
