/*
 * Shows a vertical, non-overscrolling list of theme records; each row has a thumbnail, title and
 * divider, and the divider is hidden under the last row. Callers append through addThemes, which
 * gives the view's themes list to the base adapter, and binding reads that same list by position.
 * Each theme's init is called with the context on every bind, before its thumbnail and title are
 * read. Row taps go to the optional listener with the position the row was bound at.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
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
import com.d2.tripnbuy.model.ThemeData;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnlineMallListView extends BaseRecyclerView {
    public interface OnThemeClickListener {
        public void onThemeClick(int position, ThemeData item);
    }

    private Activity activity = null;
    private ThemeAdapter adapter = null;
    /**
     * Backing list shared with the adapter; addThemes, isThemeListEmpty and binding all use this
     * instance.
     */
    private ArrayList<ThemeData> themes = null;
    private OnThemeClickListener itemClickListener = null;
    private c.a.a.j_2 requestManager;

    public OnlineMallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The request object is obtained once, before the adapter exists, and is reused by every bind.
     */
    private void initView() {
        requestManager = c.a.a.c_2.v(getContext());

        themes = new ArrayList<>();

        adapter = new ThemeAdapter();
        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    /**
     * Hands the backing list and new items to the base adapter; binding reads elements as
     * ThemeData, so the items are expected to be ThemeData.
     */
    public<T> void addThemes(List<T> items) {
        adapter.addItems(themes, items);
    }

    public boolean isThemeListEmpty() {
        return themes.isEmpty();
    }

    public void notifyThemesChanged() {
        adapter.j();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnThemeClickListener listener) {
        this.itemClickListener = listener;
    }

    private class ThemeAdapter extends BaseListAdapter {
        private class ThemeViewHolder extends RecyclerView.ViewHolder {
            View layout = null;
            ImageView thumbnailView = null;
            TextView titleView = null;
            View dividerView = null;

            public ThemeViewHolder(View itemView) {
                super(itemView);

                layout = itemView.findViewById(R.id.layout);
                thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail_image_view);
                titleView = (TextView) itemView.findViewById(R.id.title_view);
                dividerView = itemView.findViewById(R.id.divider);
            }
        }

        @Override
        public int getBasicItemCount() {
            // Treats a list that does not exist yet as empty.
            return themes == null ? 0 : themes.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(getContext())
                .inflate(R.layout.online_mall_list_item_layout, parent, false);
            return new OnlineMallListView.ThemeAdapter.ThemeViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        /**
         * Binds one theme row; holders of any other type are skipped.
         */
        @Override
        public void q(RecyclerView.ViewHolder viewHolder, final int position) {
            if (!(viewHolder instanceof OnlineMallListView.ThemeAdapter.ThemeViewHolder)) {
                return;
            }

            OnlineMallListView.ThemeAdapter.ThemeViewHolder h =
                (OnlineMallListView.ThemeAdapter.ThemeViewHolder) viewHolder;

            final ThemeData theme = themes.get(position);
            // init runs before getThumbnail and getTitle are read, and it runs again each time the
            // row is bound.
            theme.init(getContext());
            requestManager.s(theme.getThumbnail())
                .x(0.1f)
                .p(h.thumbnailView);

            h.titleView.setText(theme.getTitle());

            // No divider below the last item
            h.dividerView.setVisibility(position >= (getBasicItemCount() - 1) ? View.INVISIBLE : View.VISIBLE);

            // The listener is attached again on every bind so a recycled holder reports its
            // current theme; with no listener set the tap does nothing.
            h.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onThemeClick(position, theme);
                    }
                }
            });
        }
    }
}
