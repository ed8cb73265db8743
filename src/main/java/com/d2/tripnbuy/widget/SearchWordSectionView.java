/*
 * Shows two WordData lists as one vertical list: topItems first, then items. Each entry's isHeader
 * and isFooter flags choose a header, footer or word row. Positions below topItems.size() bind
 * from topItems and get delete controls. Higher positions subtract that size and bind from items
 * without delete controls. Callers fill the lists with addTopItem and addItem, then call refresh.
 * Row taps, word deletes and footer taps go to the SectionClickListener. The header's delete
 * clears BookmarkManager and topItems directly.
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
import com.d2.tripnbuy.model.WordData;
import com.d2.tripnbuy.util.manager.BookmarkManager;

import java.util.ArrayList;

public class SearchWordSectionView extends RecyclerView {

    public interface SectionClickListener {
        void onItemDelete(String item);
        void onViewAllClick();
        void onItemClick(String item);
    }

    /**
     * The ordinals serve as the adapter's view-type ints. getItemViewType and onCreateViewHolder
     * both use ordinal(), so the two stay consistent if the constants are reordered.
     */
    protected enum ViewType {
        VIEW_TYPE_NORMAL, // 0
        VIEW_TYPE_HEADER, // 1
        VIEW_TYPE_FOOTER; // 2

        private ViewType() {}
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        View layout = null;
        TextView titleView = null;
        TextView deleteView = null;
        View sectionDividerView = null;

        public HeaderViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            titleView = (TextView)view.findViewById(R.id.title_view);
            deleteView = (TextView)view.findViewById(R.id.delete_view);
            sectionDividerView = view.findViewById(R.id.section_divider_view);
        }
    }

    private class WordViewHolder extends RecyclerView.ViewHolder {
        View layout = null;
        TextView titleView = null;
        View deleteView = null;
        View dividerView = null;

        public WordViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            titleView = (TextView)view.findViewById(R.id.title_view);
            deleteView = view.findViewById(R.id.delete_view);
            dividerView = view.findViewById(R.id.divider_view);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        View layout = null;
        TextView titleView = null;
        ImageView expandedView = null;

        public FooterViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            titleView = (TextView)view.findViewById(R.id.title_view);
            expandedView = (ImageView)view.findViewById(R.id.expanded_view);
        }
    }

    private class SectionAdapter extends RecyclerView.Adapter {

        /**
         * True for the last index or beyond. Example: with 5 items, position 4 gives true, and its
         * divider is hidden.
         */
        private boolean isLastIndex(ArrayList<WordData> items, int position) {
            int totalSize = items.size() - 1;
            if (position >= totalSize) {
                return true;
            }
            return false;
        }

        /**
         * Reads from topItems; a footer in items is bound through the WordData overload.
         */
        private void bindFooter(FooterViewHolder footerHolder, int position) {
            // position here is a raw adapter position, which is valid only in the topItems range.
            bindFooter(footerHolder, topItems.get(position));
        }

        /**
         * The arrow follows the label: open when the text equals view_all_text, closed otherwise.
         * The tap calls onViewAllClick whatever the label says.
         */
        private void bindFooter(FooterViewHolder footerHolder, WordData data) {
            footerHolder.titleView.setText(data.getWord());
            if (data.getWord().equals(getContext().getString(R.string.view_all_text))) {
                footerHolder.expandedView.setBackgroundResource(R.drawable.arrow_open);
            } else {
                footerHolder.expandedView.setBackgroundResource(R.drawable.arrow_close);
            }

            footerHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onViewAllClick();
                    }
                }
            });
        }

        private void bindItem(RecyclerView.ViewHolder holder, int position) {

            WordViewHolder itemHolder = (WordViewHolder)holder;
            // position has already had topItems.size() subtracted, so it indexes items.
            final WordData word = items.get(position);

            // Hides the divider under the final entry of items, so the list ends without a line.
            if (isLastIndex(items, position)) {
                itemHolder.dividerView.setVisibility(View.GONE);
            } else {
                itemHolder.dividerView.setVisibility(View.VISIBLE);
            }

            itemHolder.titleView.setText(word.getWord());
            // Rows from items never offer deletion.
            itemHolder.deleteView.setVisibility(View.GONE);
            itemHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(word.getWord());
                    }
                }
            });
        }

        private void bindItemWithDelete(RecyclerView.ViewHolder holder, int position) {

            WordViewHolder itemHolder = (WordViewHolder)holder;
            // This is only reached when position < topItems.size(), so no offset is needed.
            final WordData word = topItems.get(position);

            itemHolder.titleView.setText(word.getWord());
            itemHolder.dividerView.setVisibility(View.VISIBLE);
            itemHolder.deleteView.setVisibility(View.VISIBLE);

            itemHolder.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemDelete(word.getWord());
                    }
                    // Only when the last entry is deleted does the view itself clear topItems and
                    // redraw. Otherwise the listener alone hears of the deletion, and the list is
                    // left unchanged here.
                    if (topItems.size() == 1) {
                        topItems.clear();
                        SectionAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            itemHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(word.getWord());
                    }
                }
            });
        }

        /**
         * The section divider appears only when topItems is non-empty, separating that section
         * from the items that follow.
         */
        private void bindHeader(HeaderViewHolder headerHolder, int position) {
            WordData word = items.get(position);
            headerHolder.deleteView.setVisibility(View.GONE);
            headerHolder.titleView.setText(word.getWord());

            int topItemSize = topItems.size();
            View sectionDividerView = headerHolder.sectionDividerView;
            if (topItemSize > 0) {
                sectionDividerView.setVisibility(View.VISIBLE);
            } else {
                sectionDividerView.setVisibility(View.GONE);
            }
        }

        /**
         * Header rows in topItems always show a delete control and never a section divider.
         */
        private void bindHeaderWithDelete(HeaderViewHolder headerHolder, int position) {
            WordData word = topItems.get(position);
            headerHolder.deleteView.setVisibility(View.VISIBLE);
            headerHolder.titleView.setText(word.getWord());
            headerHolder.sectionDividerView.setVisibility(View.GONE);
            headerHolder.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every bookmark and the whole top section, then redraws. The
                    // SectionClickListener is not told.
                    BookmarkManager.getInstance(getContext()).clear();
                    topItems.clear();
                    SectionAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero, so the total is the sum of both sections.
            int topItemSize = (topItems == null ? 0 : topItems.size());
            int itemSize = (items == null ? 0 : items.size());
            return topItemSize + itemSize;
        }

        @Override
        public int getItemViewType(int position) {

            WordData word;

            // Example: with 3 topItems and 4 items, position 5 maps to items index 2, and that
            // entry's flags choose the type.
            if (position < topItems.size()) {

                word = topItems.get(position);

                // isHeader is checked before isFooter, so an entry flagged as both is treated as a
                // header.
                if (!word.isHeader()) {
                    if (word.isFooter()) {
                        return ViewType.VIEW_TYPE_FOOTER.ordinal();
                    } else {
                        return ViewType.VIEW_TYPE_NORMAL.ordinal();
                    }
                } else {
                    return ViewType.VIEW_TYPE_HEADER.ordinal();
                }
            } else {
                int modPosition = position - topItems.size();
                word = items.get(modPosition);

                if (!word.isHeader()) {
                    if (word.isFooter()) {
                        return ViewType.VIEW_TYPE_FOOTER.ordinal();
                    } else {
                        return ViewType.VIEW_TYPE_NORMAL.ordinal();
                    }
                } else {
                    return ViewType.VIEW_TYPE_HEADER.ordinal();
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Dispatch goes by holder class. The class matches the type from getItemViewType,
            // because onCreateViewHolder builds one holder class per type.
            if (position < topItems.size()) {

                if (holder instanceof HeaderViewHolder) {
                    bindHeaderWithDelete((HeaderViewHolder)holder, position);
                } else if (holder instanceof FooterViewHolder) {
                    // The int overload reads topItems, which is correct only in this branch.
                    bindFooter((FooterViewHolder)holder, position);
                } else {
                    bindItemWithDelete(holder, position);
                }

            } else {

                position = position - topItems.size();

                if (holder instanceof HeaderViewHolder) {
                    bindHeader((HeaderViewHolder) holder, position);
                } else if (holder instanceof FooterViewHolder) {
                    // Passes the WordData directly, because the int overload would index topItems
                    // with an items position.
                    bindFooter((FooterViewHolder) holder, items.get(position));
                } else {
                    bindItem(holder, position);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Obtains the inflater from the context's system service. The choice of layout depends
            // only on viewType.
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (viewType == ViewType.VIEW_TYPE_HEADER.ordinal()) {
                View headerView = inflater.inflate(R.layout.search_word_list_section_item_layout, parent, false);
                return new HeaderViewHolder(headerView);
            } else if (viewType == ViewType.VIEW_TYPE_FOOTER.ordinal()) {
                View footerView = inflater.inflate(R.layout.search_word_list_footer_item_layout, parent, false);
                return new FooterViewHolder(footerView);
            } else {
                View view = inflater.inflate(R.layout.search_word_list_item_layout, parent, false);
                return new WordViewHolder(view);
            }
        }
    }

    /**
     * Rows of the top section, shown before items and counted first in every position.
     */
    private ArrayList<WordData> topItems = null;
    private ArrayList<WordData> items = null;
    private SectionAdapter adapter = null;
    private SectionClickListener onItemClickListener = null;
    private LinearLayoutManager layoutManager = null;

    public SearchWordSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        topItems = new ArrayList<>();
        items = new ArrayList<>();
        adapter = new SectionAdapter();

        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    /**
     * Appends only; nothing is redrawn until refresh.
     */
    public void addItem(WordData item) {
        items.add(item);
    }

    public void addTopItem(WordData item) {
        topItems.add(item);
    }

    /**
     * Does not redraw, so refresh is needed to remove the rows from the screen.
     */
    public void clearTopItems() {
        topItems.clear();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the total number of rows across both sections, header and footer entries included.
     */
    public int getCount() {
        return adapter.getItemCount();
    }

    public void setOnItemClickListener(SectionClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
