/*
 * Shows a vertical list of suggested words, each with its occurrences of matchText highlighted in
 * one fixed color by AppUtils.highlightText. Callers fill the list with addWords, set the text to
 * highlight with setMatchText and call refresh. A tap reports only the row position, and getWord
 * turns that back into the string.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.widget.component.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchWordView extends RecyclerView {

    private class SearchWordHolder extends RecyclerView.ViewHolder {

        View layout = null;
        TextView titleView = null;

        public SearchWordHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            titleView = (TextView)view.findViewById(R.id.title_view);
        }
    }

    private class SearchWordAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (words == null ? 0 : words.size());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            SearchWordHolder itemHolder = (SearchWordHolder)holder;
            String word = words.get(position);

            // The span is rebuilt from the current matchText on every bind. A new match text
            // therefore shows only after refresh rebinds the rows.
            Spannable span = AppUtils.highlightText(
                    itemHolder.titleView,
                    ContextCompat.getColor(getContext(), R.color.rgb_54c4c4),
                    false, true, word,
                    matchText);

            itemHolder.titleView.setText(span);
            itemHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onWordClickListener != null) {
                        // Reports the position as of this bind. It matches getWord only while the
                        // word list has not changed since the last refresh.
                        onWordClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each row uses the same layout, whatever the viewType.
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.search_word_list_item_layout, parent, false);
            return new SearchWordHolder(view);
        }
    }

    private ArrayList<String> words = null;
    private SearchWordAdapter adapter = null;
    private OnItemClickListener onWordClickListener = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * Read on each bind; replaced through setMatchText.
     */
    private String matchText = "";

    public SearchWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        words = new ArrayList<>();
        adapter = new SearchWordAdapter();

        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    /**
     * Appends to the existing words. ArrayList.addAll throws NullPointerException for a null list.
     * The screen updates only after refresh.
     */
    public void addWords(List<String> words) {
        this.words.addAll(words);
    }

    /**
     * Does not redraw, so call refresh afterwards.
     */
    public void clearWords() {
        words.clear();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public String getWord(int position) {
        return words.get(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public int getCount() {
        return adapter.getItemCount();
    }

    /**
     * Takes effect on rows bound after this call.
     */
    public void setMatchText(String matchText) {
        this.matchText = matchText;
    }

    public void setOnItemClickListener(OnItemClickListener onWordClickListener) {
        this.onWordClickListener = onWordClickListener;
    }
}
