/*
 * Shows a vertical list of places (PoiData) in a RecyclerView that never draws an overscroll
 * effect, and forwards row taps and bookmark-area taps to listeners set by the host. The view owns
 * poiList, and addItems and clearItems pass that list to the inner adapter. refresh makes the
 * adapter bind every row again from it. Each bind reads the current language, the bookmark state
 * and the host Activity, so setActivity has to be called before any row whose place has reviews is
 * bound. One image request object is made per view and reused for every row's thumbnail.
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

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.OpenData;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.util.bookmark.BookmarkManager;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PoiListView extends BaseRecyclerView {
    /**
     * Read only for the review label string in onBindViewHolder, and stays null until setActivity
     * is called.
     */
    private Activity activity = null;
    /**
     * Made once in initView from the view's context, then used by every bind to load the row
     * thumbnail.
     */
    private c.a.a.j_2 requestManager = null;
    private PoiAdapter adapter = null;
    /**
     * Backing data for the adapter: created empty in initView, handed to the base adapter by
     * addItems and clearItems, and read by position in onBindViewHolder.
     */
    private ArrayList<PoiData> poiList = null;

    private OnPoiItemClickListener itemClickListener = null;
    private OnPoiItemMenuClickListener itemMenuClickListener = null;

    /**
     * Receives the position and item captured when the row was last bound.
     */
    public interface OnPoiItemClickListener {
        void onItemClick(int position, PoiData poiData);
    }

    public interface OnPoiItemMenuClickListener {
        void onItemMenuClick(int position, PoiData poiData);
    }

    public PoiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from the constructor, so poiList and adapter exist before any public method can be
     * called.
     */
    private void initView() {
        requestManager = c.a.a.c_2.v(getContext());
        poiList = new ArrayList<PoiData>();

        adapter = new PoiAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    /**
     * Items must be PoiData: onBindViewHolder reads poiList elements as PoiData, so another type
     * would fail at bind time, not here.
     */
    public <T> void addItems(List<T> items) {
        adapter.addItems(poiList, items);
    }

    public void clearItems() {
        adapter.clearItems(poiList);
    }

    /**
     * Rebinding every row also picks up bookmark changes, because bookmark state is read only
     * during a bind.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private class PoiAdapter extends BaseListAdapter {
        @Override
        public int getDataCount() {
            // Counts zero rows while the list is null.
            return (poiList == null) ? 0 : poiList.size();
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
            // Returning null means this list supplies no header holder of its own.
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.poi_list_item_layout, parent, false);
            return new PoiViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Holders of any other type are left untouched.
            if (!(viewHolder instanceof PoiViewHolder)) {
                return;
            }

            final PoiViewHolder holder = (PoiViewHolder)viewHolder;
            final PoiData poiData = poiList.get(position);
            requestManager.s(poiData.getThumbnailUrl())
                    .x(0.1f)
                    .p(holder.thumbnailView);

            // The language is read on each bind, so title and category follow whatever language is
            // current when the row is drawn.
            String language = AppUtils.getLanguage(getContext());
            holder.titleView.setText(poiData.getTitle(language));
            holder.categoryView.setText(poiData.getCategory(language));

            // With no reviews the label is removed from the layout. With 12 reviews it reads "(" +
            // review label + " 12)".
            if (poiData.getReviewCount() == 0) {
                holder.reviewCountView.setVisibility(View.GONE);
            } else {
                holder.reviewCountView.setVisibility(View.VISIBLE);
                holder.reviewCountView.setText("(" + activity.getString(R.string.review_text) + " " + poiData.getReviewCount() + ")");
            }

            // Three cases: no open data hides the block but keeps its space, open data without an
            // OpenData object hides its inner views, and otherwise each inner view is set from the
            // OpenData texts.
            if (poiData.hasOpenData()) {
                holder.businessLayout.setVisibility(View.VISIBLE);

                OpenData openData = poiData.getOpenData();
                if (openData != null) {
                    String tagText = openData.getBusinessText();
                    // A null or empty business text hides both the text and its companion empty
                    // view.
                    if ((tagText == null) || tagText.isEmpty()) {
                        holder.businessEmptyView.setVisibility(View.GONE);
                        holder.businessView.setVisibility(View.GONE);
                    } else {
                        holder.businessEmptyView.setVisibility(View.VISIBLE);
                        holder.businessView.setVisibility(View.VISIBLE);
                        holder.businessView.setText(openData.getBusinessText());

                        String color = poiData.getBusinessTextColor();
                        // The color is applied only when present. Color.parseColor accepts forms
                        // such as "#RRGGBB" and throws IllegalArgumentException on a string it
                        // cannot parse.
                        if ((color != null) && !color.isEmpty()) {
                            holder.businessView.setTextColor(Color.parseColor(color));
                        }
                    }

                    // The sub text is checked on its own, separately from the main text, and
                    // getBusinessSubText must not return null here.
                    if (!openData.getBusinessSubText().isEmpty()) {
                        holder.businessSubView.setVisibility(View.VISIBLE);
                        holder.businessSubView.setText(openData.getBusinessSubText());
                    } else {
                        holder.businessSubView.setVisibility(View.GONE);
                    }
                } else {
                    // The business and sub views are hidden too, so a recycled holder shows
                    // nothing from an earlier place.
                    holder.businessEmptyView.setVisibility(View.GONE);
                    holder.businessView.setVisibility(View.GONE);
                    holder.businessSubView.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the block's space in the layout.
                holder.businessLayout.setVisibility(View.INVISIBLE);
            }

            holder.ratingBar.setRating(poiData.getRating());

            String distance = AppUtils.formatDistance(String.valueOf(poiData.getDistance()));
            holder.distanceView.setText(distance);

            if (poiData.hasCoupon()) {
                holder.couponView.setVisibility(View.VISIBLE);
            } else {
                holder.couponView.setVisibility(View.GONE);
            }

            // Bookmarks are looked up by the place id turned into a string.
            if (BookmarkManager.getInstance(getContext()).isBookmarked(String.valueOf(poiData.getId()))) {
                holder.bookmarkView.setBackgroundResource(R.drawable.icon_bookmark_on);
            } else {
                holder.bookmarkView.setBackgroundResource(R.drawable.icon_bookmark_off);
            }

            // A new listener replaces the old one on every bind and captures this bind's position
            // and poiData. A null itemMenuClickListener at tap time makes the tap do nothing.
            holder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemMenuClickListener != null) {
                        itemMenuClickListener.onItemMenuClick(position, poiData);
                    }
                }
            });

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, poiData);
                    }
                }
            });
        }

        /**
         * Looks up every child view once when the holder is created, so binds only set values.
         */
        private class PoiViewHolder extends RecyclerView.ViewHolder {
            View rootLayout = null;
            ImageView thumbnailView = null;
            TextView titleView = null;
            TextView categoryView = null;

            View businessLayout = null;
            TextView businessView = null;
            TextView businessSubView = null;
            View businessEmptyView = null;

            ImageView couponView = null;

            RatingBar ratingBar = null;
            TextView reviewCountView = null;
            TextView distanceView = null;

            View bookmarkLayout = null;
            View bookmarkView = null;

            public PoiViewHolder(View itemView) {
                super(itemView);

                rootLayout = itemView.findViewById(R.id.layout);
                thumbnailView = itemView.findViewById(R.id.thumbnail_image_view);
                titleView = itemView.findViewById(R.id.title_view);
                categoryView = itemView.findViewById(R.id.category_view);
                couponView = itemView.findViewById(R.id.coupon_image_view);

                businessLayout = itemView.findViewById(R.id.business_view_layout);
                businessView = itemView.findViewById(R.id.business_view);
                businessSubView = itemView.findViewById(R.id.business_sub_view);
                reviewCountView = itemView.findViewById(R.id.review_view);
                businessEmptyView = itemView.findViewById(R.id.business_empty);

                ratingBar = itemView.findViewById(R.id.ratingbar);
                distanceView = itemView.findViewById(R.id.distance_view);

                bookmarkView = itemView.findViewById(R.id.bookmark_view);
                bookmarkLayout = itemView.findViewById(R.id.bookmark_layout);
            }
        }
    }

    /**
     * Can be set or replaced at any time, since the field is read when a tap happens. Null makes
     * row taps do nothing.
     */
    public void setOnItemClickListener(OnPoiItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemMenuClickListener(OnPoiItemMenuClickListener listener) {
        this.itemMenuClickListener = listener;
    }
}
