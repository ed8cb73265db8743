/*
 * Base RecyclerView adapter that adds one load-more footer row after the data rows when a footer
 * view is set and at least one data row exists. Subclasses supply the data count and the holders
 * for header and normal rows. View types are the ordinals of ViewType, and the last position maps
 * to the footer. The add, remove and clear helpers change an AbstractDataProvider and then send
 * the matching notification, so the counts stay in line only when that provider is the one behind
 * getAdapterItemCount.
 */
package com.d2.tripnbuy.jeju.widget.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.AbstractDataProvider;

import java.util.List;

public abstract class LoadMoreRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum ViewType {
        VIEW_TYPE_NORMAL,
        VIEW_TYPE_HEADER_WIFI,
        VIEW_TYPE_HEADER_BANNER,
        VIEW_TYPE_LOADMORE
    }

    /**
     * A single footer view instance is wrapped by the holder; null turns the footer row off.
     */
    protected View mLoadMoreView = null;

    public abstract int getAdapterItemCount();

    public abstract VH onCreateHeaderViewHolder(final ViewGroup parent, final int viewType);

    public abstract VH onCreateViewHolder(final ViewGroup parent);

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Header types appear only if a subclass overrides getItemViewType, because the base
        // version returns only NORMAL or LOADMORE.
        if (viewType == ViewType.VIEW_TYPE_LOADMORE.ordinal()) {
            holder = new LoadMoreViewHolder(this.mLoadMoreView);
            // Hides the footer holder when there are no data rows.
            if (getAdapterItemCount() == 0) {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (viewType == ViewType.VIEW_TYPE_HEADER_WIFI.ordinal() || viewType == ViewType.VIEW_TYPE_HEADER_BANNER.ordinal()) {
            holder = onCreateHeaderViewHolder(parent, viewType);
        } else {
            holder = onCreateViewHolder(parent);
        }
        return (VH) holder;
    }

    @Override
    public int getItemCount() {
        int count = getAdapterItemCount();
        // Example: 5 data rows with a footer view give 6. With 0 data rows the result is 0 even
        // when a footer is set, so an empty list shows no footer.
        if (mLoadMoreView != null && count > 0) {
            count = getAdapterItemCount() + 1;
        }
        return count; // 1 more footer view. 추가..
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 data rows plus a footer, position 5 is the footer; without a footer view the last
        // position is an ordinary row.
        return (position == getItemCount() - 1 && mLoadMoreView != null) ? ViewType.VIEW_TYPE_LOADMORE.ordinal() : ViewType.VIEW_TYPE_NORMAL.ordinal();
    }

    public <T> void add(final AbstractDataProvider<T> dataProvider, final T t, final int position) {
        dataProvider.addItem(position, t);
        this.notifyItemInserted(position);
    }

    public <T> void add(final AbstractDataProvider<T> dataProvider, final List<T> list) {
        if (list != null) {
            for (T item : list) {
                // Each item goes at the current end, so positions grow by one per item and each
                // insert is notified separately.
                final int position = dataProvider.getCount();
                dataProvider.addItem(position, item);
                this.notifyItemInserted(position);
            }
        }
    }

    public void remove(final AbstractDataProvider dataProvider, final int position) {
        // Only checks that the provider is non-empty; the position itself must still be in range.
        if (dataProvider.getCount() > 0) {
            dataProvider.removeItem(position);
            this.notifyItemRemoved(position);
        }
    }

    public void clear(final AbstractDataProvider dataProvider) {
        // The size is read before clearing so the removed range covers every former data row; the
        // footer is not part of that range.
        final int size = dataProvider.getCount();
        dataProvider.clear();
        this.notifyItemRangeRemoved(0, size);
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    public void setLoadMoreView(final View view) {
        this.mLoadMoreView = view;
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout = null;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            // The footer view must contain a LinearLayout with id layout, or the cast or the
            // setLayoutParams call fails.
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
