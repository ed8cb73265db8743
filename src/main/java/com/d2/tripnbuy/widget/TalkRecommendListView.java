/*
 * Lists search results in a vertical RecyclerView backed by searchList. addItems and clear hand
 * that list to the inner adapter, and getItem reads it directly. setActivity must run before rows
 * are bound, since binding uses the stored activity and reads the shop list it supplies for coupon
 * marks. In each row the user can toggle a selection on the item, which is reported through the
 * plan-check listener, or tap the row, which is reported by position through the item-click
 * listener.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.TripNBuy;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.SearchData;
import com.d2.tripnbuy.model.ShopData;
import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.widget.component.BaseListAdapter;
import com.d2.tripnbuy.widget.component.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TalkRecommendListView extends BaseRecyclerView {

    private Activity activity = null;
    private TalkRecommendAdapter adapter = null;
    private ArrayList<SearchData> searchList = null;
    /**
     * Taken from the application in setActivity and read for each row to decide whether the coupon
     * mark shows.
     */
    private ArrayList<ShopData> shopList = null;
    private OnItemClickListener itemClickListener = null;
    private Listeners.OnTravelPlanCheckListener checkListener = null;

    public TalkRecommendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        searchList = new ArrayList<SearchData>();
        adapter = new TalkRecommendAdapter();

        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    public <T> void addItems(List<T> items) {
        adapter.addItems(searchList, items);
    }

    public void clear() {
        adapter.clearItems(searchList);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside searchList, as ArrayList.get does.
     */
    public SearchData getItem(int position) {
        return searchList.get(position);
    }

    public boolean isListEmpty() {
        return searchList.isEmpty();
    }

    public void refresh() {
        adapter.j();
    }

    /**
     * Stores the activity for binding and reads the shop list from its application, which must be
     * a TripNBuy instance for the cast to succeed.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.shopList = ((TripNBuy)activity.getApplication()).getShopList();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTalkTravelPlanCheckListener(Listeners.OnTravelPlanCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    private class TalkRecommendAdapter extends BaseListAdapter {

        @Override
        public int getContentItemCount() {
            // Reports 0 while searchList is null; initView sets the list from the constructor.
            return (searchList == null) ? 0 : searchList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.talk_recommend_list_item_layout, parent, false);
            return new TalkRecommendAdapter.TalkRecommendViewHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if(!(holder instanceof TalkRecommendAdapter.TalkRecommendViewHolder)) return;

            final TalkRecommendViewHolder viewHolder = (TalkRecommendViewHolder)holder;
            final SearchData searchData = searchList.get(position);

            // The thumbnail call, the category label and the name/date strings all go through the
            // stored activity rather than getContext().
            c.a.a.c_2.u(activity).s(searchData.getPhoto()).x(0.1F).p(viewHolder.thumbnailView);
            viewHolder.typeView.setText(searchData.getCategoryLabel(activity));
            viewHolder.titleView.setText(searchData.getTitle());
            viewHolder.subTitleView.setText(searchData.getSubtitle());

            // A null or empty nickname hides the name/date line. Otherwise the text comes from
            // plan_created_text when the item is original and plan_editing_text when it is not,
            // filled with the nickname and date and parsed as HTML.
            if(searchData.getUserNickname() == null || searchData.getUserNickname().isEmpty()) {
                viewHolder.nameDateView.setVisibility(View.GONE);
            } else {
                viewHolder.nameDateView.setVisibility(View.VISIBLE);
                if(searchData.isOriginal()) {
                    viewHolder.nameDateView.setText(Html.fromHtml(activity.getString(R.string.plan_created_text, searchData.getUserNickname(), searchData.getRegDate())));
                } else {
                    viewHolder.nameDateView.setText(Html.fromHtml(activity.getString(R.string.plan_editing_text, searchData.getUserNickname(), searchData.getRegDate())));
                }
            }

            // The coupon check matches the item index, converted to a string, against the shop
            // list.
            if(AppUtils.hasCoupon(String.valueOf(searchData.getIndex()), shopList)) {
                viewHolder.couponView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.couponView.setVisibility(View.GONE);
            }

            // The order matters: the checkbox is flipped from the model's state, then the model
            // copies the checkbox, then the listener sees the updated item. For example,
            // isSelected false sets the checkbox to true, setSelected(true) follows, and the
            // listener receives the now-selected item.
            viewHolder.dummyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.checkBox.setChecked(!searchData.isSelected());
                    searchData.setSelected(viewHolder.checkBox.isChecked());
                    if(checkListener != null) {
                        checkListener.onTravelPlanChecked(searchData);
                    }
                }
            });

            // The checkbox takes the model's state on every bind so a recycled row does not carry
            // over another item's check. Displayed items have both the checkbox and its tap target
            // disabled.
            viewHolder.checkBox.setChecked(searchData.isSelected());
            if(searchData.isDisplayed()) {
                viewHolder.checkBox.setEnabled(false);
                viewHolder.dummyButton.setEnabled(false);
            } else {
                viewHolder.checkBox.setEnabled(true);
                viewHolder.dummyButton.setEnabled(true);
            }

            // Reports the position captured when this row was bound, not a lookup at click time;
            // callers can map it back to an item with getItem.
            viewHolder.mainView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        /**
         * View references for talk_recommend_list_item_layout, looked up once per inflated row.
         */
        private class TalkRecommendViewHolder extends RecyclerView.ViewHolder {

            View mainView = null;
            ImageView thumbnailView = null;
            TextView typeView = null;
            TextView titleView = null;
            TextView subTitleView = null;
            TextView nameDateView = null;
            ImageView couponView = null;
            View dummyButton = null;
            CheckBox checkBox = null;

            public TalkRecommendViewHolder(View itemView) {
                super(itemView);

                mainView = itemView.findViewById(R.id.main_view);
                thumbnailView = (ImageView)itemView.findViewById(R.id.thumbnail_image_view);
                typeView = (TextView)itemView.findViewById(R.id.type_view);
                titleView = (TextView)itemView.findViewById(R.id.title_view);
                subTitleView = (TextView)itemView.findViewById(R.id.sub_title_view);
                nameDateView = (TextView)itemView.findViewById(R.id.name_date_view);
                couponView = (ImageView)itemView.findViewById(R.id.coupon_image_view);
                dummyButton = itemView.findViewById(R.id.dummy_button);
                checkBox = (CheckBox)itemView.findViewById(R.id.checkButton);
            }
        }
    }
}
