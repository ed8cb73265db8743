/*
 * Lists search results vertically, one SearchData per row. Each row shows a thumbnail, category,
 * title and subtitle. An author line appears when there is a nickname, and coupon, product and
 * distance parts appear according to content type. Callers add rows with updateItems and empty the
 * list with clearItems. Both pass this view's items list to the BaseListAdapter helpers, and
 * refresh redraws. This adapter creates no header or footer holders of its own. A tap on a row
 * reports the bound position and its data through OnItemClickListener.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.SearchData;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchListView extends BaseRecyclerView {

    public interface OnItemClickListener {
        void onItemClick(int position, SearchData data);
    }

    private SearchListAdapter adapter = null;
    /**
     * The rows shown, shared by the outer view's methods and the inner adapter.
     */
    private ArrayList<SearchData> items = null;
    private OnItemClickListener onItemClickListener = null;

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        items = new ArrayList<>();
        adapter = new SearchListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(linearLayoutManager);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    /**
     * The element type is not checked here. The list goes to BaseListAdapter.appendItems together
     * with items as the target. onBindViewHolder reads each entry as SearchData, so anything other
     * than SearchData would fail at bind time.
     */
    public <T> void updateItems(List<T> list) {
        adapter.appendItems(items, list);
    }

    public void clearItems() {
        adapter.clearItems(items);
    }

    /**
     * True when there are no rows.
     */
    public boolean hasNoItems() {
        return items.isEmpty();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private class SearchListAdapter extends BaseListAdapter {

        private class SearchItemViewHolder extends RecyclerView.ViewHolder {

            View mainView = null;
            ImageView thumbnailImageView = null;
            TextView typeView = null;
            TextView titleView = null;
            TextView subTitleView = null;
            TextView nameDateView = null;
            TextView productView = null;
            ImageView couponImageView = null;

            View distanceLayout = null;
            TextView distanceView = null;

            public SearchItemViewHolder(View view) {
                super(view);
                mainView = view.findViewById(R.id.main_view);
                thumbnailImageView = (ImageView)view.findViewById(R.id.thumbnail_image_view);
                typeView = (TextView)view.findViewById(R.id.type_view);
                titleView = (TextView)view.findViewById(R.id.title_view);
                subTitleView = (TextView)view.findViewById(R.id.sub_title_view);
                nameDateView = (TextView)view.findViewById(R.id.name_date_view);
                productView = (TextView)view.findViewById(R.id.product_view);
                couponImageView = (ImageView)view.findViewById(R.id.coupon_image_view);
                distanceLayout = view.findViewById(R.id.distance_layout);
                distanceView = (TextView)view.findViewById(R.id.distance_view);
            }
        }

        @Override
        public int getListItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            // Returns null because this list defines no header view.
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.search_list_item_layout, parent, false);
            return new SearchItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Any holder that is not a search row is left unbound.
            if (!(holder instanceof SearchItemViewHolder)) {
                return;
            }

            SearchItemViewHolder itemHolder = (SearchItemViewHolder)holder;
            final SearchData data = items.get(position);

            Glide.with(getContext())
                    .load(data.getPhoto())
                    .thumbnail(0.1f)
                    .into(itemHolder.thumbnailImageView);

            // The category label is resolved from the context, so it follows the app's string
            // resources.
            itemHolder.typeView.setText(data.getCategoryLabel(getContext()));
            itemHolder.titleView.setText(data.getTitle());
            // Resets the subtitle text on each bind. A recycled row may have had it replaced by
            // the coupon branch below.
            itemHolder.subTitleView.setText(data.getSubtitle());

            // The author line is shown only for a non-empty nickname. Nickname and registration
            // date fill the string resource, and Html.fromHtml renders any markup in it.
            // isOriginal picks the "created" text over the "editing" text.
            if (data.getUserNickname() != null && !data.getUserNickname().isEmpty()) {

                itemHolder.nameDateView.setVisibility(View.VISIBLE);

                if (data.isOriginal()) {
                    itemHolder.nameDateView.setText(
                            (Html.fromHtml(getContext().getString(
                            R.string.plan_created_text,
                            data.getUserNickname(),
                            data.getRegDate()))));
                } else {
                    itemHolder.nameDateView.setText(Html.fromHtml(getContext().getString(
                            R.string.plan_editing_text,
                            data.getUserNickname(),
                            data.getRegDate())));
                }

            } else {

                itemHolder.nameDateView.setVisibility(View.GONE);
            }

            // Content type is compared case-insensitively. Only "poi" and "shopping" rows get
            // coupon, product and distance handling; every other type takes the last branch.
            if ("poi".equalsIgnoreCase(data.getContentType())
                    || "shopping".equalsIgnoreCase(data.getContentType())) {

                boolean coupon = data.isCoupon();

                // Traced cases. A coupon row shows the icon and a one-line title, the subtitle
                // shows the extra text, and the product line shows the subtitle. A "shopping" row
                // without a coupon shows the icon, keeps the subtitle and hides the product line.
                // A "poi" row without a coupon hides the icon and subtitle and moves the subtitle
                // into the product line.
                if (coupon || "shopping".equalsIgnoreCase(data.getContentType())) {

                    itemHolder.couponImageView.setVisibility(View.VISIBLE);
                    itemHolder.subTitleView.setVisibility(View.VISIBLE);
                    if (coupon) {
                        // Visibility and max lines are set explicitly in each branch because
                        // holders are reused across rows of other types.
                        itemHolder.titleView.setMaxLines(1);
                        itemHolder.productView.setVisibility(View.VISIBLE);
                        itemHolder.subTitleView.setText(data.getExtraText());
                        itemHolder.productView.setText(data.getSubtitle());
                    } else {
                        itemHolder.productView.setVisibility(View.GONE);
                        itemHolder.titleView.setMaxLines(2);
                    }

                } else {
                    itemHolder.couponImageView.setVisibility(View.GONE);
                    itemHolder.titleView.setMaxLines(2);
                    itemHolder.productView.setVisibility(View.VISIBLE);
                    itemHolder.subTitleView.setVisibility(View.GONE);
                    itemHolder.productView.setText(data.getSubtitle());
                }

                // Distance is shown only for "poi" and "shopping" rows.
                itemHolder.distanceLayout.setVisibility(View.VISIBLE);
                itemHolder.distanceView.setText(data.getDistance());

            } else {

                itemHolder.subTitleView.setVisibility(View.VISIBLE);
                itemHolder.productView.setVisibility(View.GONE);
                itemHolder.distanceLayout.setVisibility(View.GONE);
                itemHolder.couponImageView.setVisibility(View.GONE);
            }

            itemHolder.nameDateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Consumes clicks on the author line
                }
            });

            itemHolder.mainView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Reports the position as of this bind. It stays accurate as long as every
                        // change to items is followed by refresh.
                        onItemClickListener.onItemClick(position, data);
                    }
                }
            });
        }
    }
}
