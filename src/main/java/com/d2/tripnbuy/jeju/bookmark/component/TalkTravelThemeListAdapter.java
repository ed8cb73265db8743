/*
 * Binds SearchData rows from a data provider into list items that show a thumbnail, a title, a
 * subtitle, a type and a checkbox. The provider is read live for the count and for each bind, and
 * each holder stores the item it last bound so that its click handlers act on the current row.
 * Tapping a row's overlay button flips the checkbox, writes that state back into the item and
 * reports it to the optional check listener. Tapping the row itself opens a bookmark-group or
 * theme detail screen, chosen by the item's type.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.util.ViewHolder;
import com.d2.tripnbuy.jeju.widget.component.LoadMoreRecyclerViewAdapter;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;

import java.util.ArrayList;

public class TalkTravelThemeListAdapter extends LoadMoreRecyclerViewAdapter {
    private Activity mActivity = null;
    private AbstractDataProvider<SearchData> mDataProvider = null;
    private TalkTravelPlanSelectedDialog.TalkTravelPlanCheckListener mTalkTravelPlanCheckListener = null;
    private ArrayList<SearchData> mCheckList = null;
    private OnItemClickListener mOnItemClickListener = null;

    public TalkTravelThemeListAdapter(Activity activity, AbstractDataProvider<SearchData> dataProvider, ArrayList checkList) {
        mActivity = activity;
        mDataProvider = dataProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.talk_write_item_layout, viewGroup, false);
        return new SearchHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // Read live from the provider, so rows appended by the dialog appear once it calls
        // notifyDataSetChanged.
        return mDataProvider.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof SearchHolder){
            SearchHolder viewHolder = (SearchHolder) holder;
            SearchData search = mDataProvider.getItem(i).getData();
            // Reassigned on every bind, so the listeners of a recycled holder always act on the
            // item now shown.
            viewHolder.search = search;
            // A placeholder shows until the photo loads, and the 0.1 thumbnail first loads a
            // preview at a tenth of the size.
            Glide.with(mActivity)
                    .load(search.getPhoto())
                    .placeholder(R.drawable.img_defalt)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(viewHolder.thumbnailView);
            viewHolder.titleView.setText(search.getTitle());
            viewHolder.subTitleView.setText(search.getSubTitle());
            viewHolder.typeView.setText(search.getType(mActivity));
            // Restored from the item on every bind, so a recycled view never keeps the checkbox
            // state of a previous row.
            viewHolder.checkBoxView.setChecked(search.isChecked());
        }
    }

    class SearchHolder extends RecyclerView.ViewHolder{
        RelativeLayout layout = null;
        ImageView thumbnailView = null;
        TextView titleView = null;
        TextView subTitleView = null;
        TextView typeView = null;
        CheckBox checkBoxView = null;
        SearchData search = null;
        Button dummyButton = null;


        public SearchHolder(View itemView) {
            super(itemView);

            layout = (RelativeLayout)ViewHolder.get(itemView, R.id.layout);
            thumbnailView = (ImageView)ViewHolder.get(itemView, R.id.thumbnail_image_view);
            titleView = (TextView)ViewHolder.get(itemView, R.id.title);
            subTitleView = (TextView)ViewHolder.get(itemView, R.id.sub_title);
            typeView = (TextView)ViewHolder.get(itemView, R.id.type);
            checkBoxView = (CheckBox)ViewHolder.get(itemView, R.id.checkButton);
            dummyButton = (Button)ViewHolder.get(itemView, R.id.dummy_button);

            // Listeners are set once per holder and read search only at click time.
            dummyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBoxView.setChecked(!checkBoxView.isChecked());
                    // The item's flag follows the checkbox, so a later rebind shows the same
                    // state, and the listener receives the item after it has been updated.
                    search.setChecked(checkBoxView.isChecked());
                    if(mTalkTravelPlanCheckListener != null) {
                        mTalkTravelPlanCheckListener.onChecked(search);
                    }
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is compared case-insensitively, and any type other than these two
                    // does nothing when tapped.
                    if ("bookmark_group_detail".equalsIgnoreCase(search.getType())) {
                        Intent intent = new Intent(mActivity, BookmarkGroupDetailActivity.class);
                        intent.putExtra("group_id", String.valueOf(search.getId()));
                        mActivity.startActivity(intent);
                    } else if ("theme".equalsIgnoreCase(search.getType())) {
                        // Drop the query string before opening the theme detail
                        String url = search.getUrl();
                        // For "a/b?c=1" lastIndexOf gives 3, so tempUrl becomes "a/b"; without a
                        // "?" the index becomes the length and the whole URL is kept.
                        int lastIndex = url.lastIndexOf("?");
                        if (lastIndex == -1) {
                            lastIndex = url.length();
                        }
                        String tempUrl = url.substring(0, lastIndex);
                        Intent intent = new Intent(mActivity, ThemeDetailActivity.class);
                        intent.putExtra("url", tempUrl);
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The listener may be null, in which case a tap only toggles the checkbox and the item's flag.
     */
    public void setTalkTravelPlanCheckListener(TalkTravelPlanSelectedDialog.TalkTravelPlanCheckListener listener){
        mTalkTravelPlanCheckListener = listener;
    }
}
