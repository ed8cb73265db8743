/*
 * Binds bookmark groups from an AbstractDataProvider into the rows of a load-more RecyclerView
 * list. Each row shows the group's photo, its title and a summary of its first place.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it from the provider item at the
 * same position and stores that position in the holder. A click on a row passes the stored
 * position to the listener given to setOnItemClickListener, so that listener must be set before
 * any row can be clicked.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.util.ViewHolder;
import com.d2.tripnbuy.jeju.widget.component.LoadMoreRecyclerViewAdapter;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;

public class BookmarkGroupListSelectDialogAdapter extends LoadMoreRecyclerViewAdapter {

    private Activity mActivity               = null;
    private AbstractDataProvider<BookmarkGroupData> mDataProvider = null;
    private OnItemClickListener onItemClickListener = null;

    public BookmarkGroupListSelectDialogAdapter(final Activity activity, final AbstractDataProvider<BookmarkGroupData> dataProvider) {
        mActivity = activity;
        mDataProvider = dataProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.bookmark_group_list_dialog_select_item_layout, parent, false);
        return new BookmarkGroupHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerResId) {
        // This list has no header rows, so no header holder is built.
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // The row count is read from the provider each time the RecyclerView asks, so the list
        // follows whatever the provider holds at that moment.
        return mDataProvider.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BookmarkGroupHolder) {
            BookmarkGroupHolder bookmarkHolder = (BookmarkGroupHolder)holder;
            // The holder's click listener is created once and the holder is reused for other rows,
            // so the position is refreshed on every bind to report the row now shown.
            bookmarkHolder.position = position;

            BookmarkGroupData data = mDataProvider.getItem(position).getData();

            // The default image shows until loading ends. A one-tenth-size thumbnail request is
            // loaded first, and dontAnimate turns off Glide's fade-in.
            Glide.with(mActivity)
                    .load(data.getPhotoUrl())
                    .placeholder(R.drawable.img_defalt)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(bookmarkHolder.thumbnailView);

            bookmarkHolder.titleView.setText(data.getTitle());

            int count = data.getCount();

            // Holders are reused, so visibility is set in every branch. With a count of 3 the
            // first place title and 2 go into the format string, with a count of 1 the title shows
            // alone, and with 0 the info layout is hidden.
            if(count > 0) {
                bookmarkHolder.poiInfoLayout.setVisibility(View.VISIBLE);

                if (count > 1) {
                    bookmarkHolder.poiInfoView.setText(mActivity.getString(R.string.favorites_group_poi_count_text, data.getFirstPoiTitle(mActivity), count - 1));
                } else {
                    bookmarkHolder.poiInfoView.setText(data.getFirstPoiTitle(mActivity));
                }
            } else {
                bookmarkHolder.poiInfoLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Keeps the row's four views, looked up once when the row is built, plus the position of the
     * row it is currently bound to.
     */
    class BookmarkGroupHolder extends RecyclerView.ViewHolder {

        public LinearLayout poiInfoLayout = null;
        public ImageView thumbnailView = null;
        public TextView titleView = null;
        public TextView poiInfoView = null;
        public int position = 0;

        public BookmarkGroupHolder(View v) {
            super(v);

            poiInfoLayout = ViewHolder.get(v, R.id.poi_layout);
            thumbnailView = ViewHolder.get(v, R.id.thumbnail_image_view);
            titleView = ViewHolder.get(v, R.id.title);
            poiInfoView = ViewHolder.get(v, R.id.poi_text);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position from the latest bind, not the position the holder was
                    // created for.
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Must be set before rows can be clicked, because the row click handler calls this listener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
