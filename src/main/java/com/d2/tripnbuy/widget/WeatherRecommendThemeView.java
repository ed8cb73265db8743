/*
 * Lists recommended themes as cards in a RecyclerView backed by the themes list. addThemes and
 * clearThemes only change the list, so refreshThemes must follow before the view reflects them.
 * Each bound card gets a title, a subtitle, a photo loaded with Glide, and a click handler that
 * passes the position and data to the registered ThemeItemClickListener. Spacer views are toggled
 * so only the ends of the list carry outer margins.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.widget.component.SmoothScrollerLayoutManager;

import java.util.ArrayList;

public class WeatherRecommendThemeView extends RecyclerView {
    private ThemeAdapter themeAdapter = null;
    private SmoothScrollerLayoutManager layoutManager = null;

    /**
     * Owned by this view; the adapter's count and bindings read it directly.
     */
    private ArrayList<SearchData> themes = null;

    private ThemeItemClickListener itemClickListener = null;

    public WeatherRecommendThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        themes = new ArrayList<>();
        themeAdapter = new ThemeAdapter();
        layoutManager = new SmoothScrollerLayoutManager(getContext());

        setLayoutManager(layoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(themeAdapter);
    }

    /**
     * Takes a raw ArrayList, and elements are read as SearchData only when bound, so callers must
     * pass SearchData items.
     */
    public void addThemes(ArrayList list) {
        themes.addAll(list);
    }

    public void clearThemes() {
        themes.clear();
    }

    public boolean isThemesEmpty() {
        return themes.isEmpty();
    }

    public void refreshThemes() {
        themeAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ThemeItemClickListener listener) {
        itemClickListener = listener;
    }

    private class ThemeAdapter extends Adapter {

        private boolean isLastPosition(ArrayList<SearchData> list, int position) {
            // True for the last index or beyond; with 5 themes, positions 4 and up count as last.
            return position >= list.size() - 1;
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
            View leftMargin = viewHolder.leftMargin;

            // Only the first item shows the left margin, only the last one the right margin
            if (position == 0) {
                leftMargin.setVisibility(View.VISIBLE);
                viewHolder.leftMarginText.setVisibility(View.VISIBLE);
                viewHolder.rightMargin.setVisibility(View.GONE);
                viewHolder.rightMarginText.setVisibility(View.GONE);
            } else {
                leftMargin.setVisibility(View.GONE);
                viewHolder.leftMarginText.setVisibility(View.GONE);

                if (isLastPosition(themes, position)) {
                    viewHolder.rightMargin.setVisibility(View.VISIBLE);
                    viewHolder.rightMarginText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rightMargin.setVisibility(View.GONE);
                    viewHolder.rightMarginText.setVisibility(View.GONE);
                }
            }

            final SearchData searchData = themes.get(position);

            viewHolder.titleView.setText(searchData.getTitle());
            viewHolder.subTitleView.setText(searchData.getSubTitle());

            // The listener is looked up at click time, so one set after binding still gets clicks;
            // the position is the one captured at bind time.
            viewHolder.layoutView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, searchData);
                    }
                }
            });

            // thumbnail(0.1F) shows a tenth-size version of the same image while the full one
            // loads.
            Glide
                    .with(getContext())
                    .load(searchData.getPhoto())
                    .thumbnail(0.1F)
                    .into(viewHolder.thumbnailView);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent with attachToRoot false keeps the item's layout params
            // and leaves attaching the view to the RecyclerView.
            View view = inflater.inflate(R.layout.weather_recommend_theme_item_layout, viewGroup, false);
            ThemeViewHolder holder = new ThemeViewHolder(view);

            return holder;
        }
    }

    /**
     * Looks up each sub-view once per created holder, so binding does not repeat findViewById
     * calls.
     */
    private class ThemeViewHolder extends ViewHolder {
        private View layoutView = null;
        private ImageView thumbnailView = null;
        private TextView titleView = null;
        private TextView subTitleView = null;
        private View leftMargin = null;
        private View rightMargin = null;
        private View middleMargin = null;
        private View leftMarginText = null;
        private View rightMarginText = null;
        private View middleMarginText = null;

        public ThemeViewHolder(View itemView) {
            super(itemView);

            layoutView = itemView.findViewById(R.id.layout);
            thumbnailView = itemView.findViewById(R.id.thumbnail_view);
            titleView = itemView.findViewById(R.id.title_view);
            subTitleView = itemView.findViewById(R.id.sub_title_view);
            leftMargin = itemView.findViewById(R.id.left_margin);
            rightMargin = itemView.findViewById(R.id.right_margin);
            middleMargin = itemView.findViewById(R.id.middle_margin);
            leftMarginText = itemView.findViewById(R.id.left_margin_text);
            rightMarginText = itemView.findViewById(R.id.right_margin_text);
            middleMarginText = itemView.findViewById(R.id.middle_margin_text);
        }
    }

    public interface ThemeItemClickListener {
        /**
         * Receives the adapter position and the theme bound at that position.
         */
        void onItemClick(int position, SearchData searchData);
    }
}
