/*
 * Shows a vertical list of reply records; each row has a date, text, up to three photo thumbnails,
 * up to ten recommendation chips, a remove control shown only on the current user's replies, and a
 * different background plus three margin views for ttalk replies. The view owns the replies list
 * and passes it to the base adapter for adding, clearing and removing, while binding reads the
 * same list by position. Click handlers look the reply up again with indexOf when tapped, so the
 * position they report follows later removals, and a tap on a reply that is no longer in the list
 * is dropped. Text, row, photo and chip taps go to one listener; remove taps go to the other.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.common.AppInfo;
import com.d2.tripnbuy.common.UserSession;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.ReplyData;
import com.d2.tripnbuy.model.SearchData;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyTalkListView extends BaseRecyclerView {
    /**
     * Receives reply taps with the current index, photo taps with the tapped photo's index and a
     * copy of all photo strings, and taps on a recommendation chip with its data.
     */
    public interface OnReplyClickListener {
        void onReplyClick(int position, ReplyData item);
        void onImagesClick(int position, ArrayList<String> images);
        void onSearchClick(SearchData item);
    }

    public interface OnMenuClickListener {
        void onMenuClick(int position, ReplyData item);
    }

    private ReplyAdapter adapter = null;
    /**
     * Backing list shared with the adapter; every add, clear, remove and bind works on this one
     * instance.
     */
    private ArrayList<ReplyData> replies = null;

    private OnReplyClickListener itemClickListener = null;
    private OnMenuClickListener menuClickListener = null;

    public MyTalkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        replies = new ArrayList<>();

        adapter = new ReplyAdapter();
        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    public<T> void addReplies(List<T> items) {
        adapter.addItems(replies, items);
    }

    public void resetReplies() {
        adapter.clearItems(replies);
    }

    public boolean isReplyListEmpty() {
        return replies.isEmpty();
    }

    public void notifyRepliesChanged() {
        adapter.j();
    }

    /**
     * Removal goes through the base adapter with the shared list, and that shifting of rows is why
     * the click handlers look up positions again with indexOf.
     */
    public void removeReplyAt(int position) {
        adapter.removeItem(replies, position);
    }

    public void setOnItemClickListener(OnReplyClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    private class ReplyAdapter extends BaseListAdapter {
        private class ReplyViewHolder extends RecyclerView.ViewHolder {
            private View layout = null;
            private ImageView replyIconView = null;
            private TextView dateView = null;
            private TextView removeView = null;
            private TextView contentsView = null;
            private View imageViewsLayout = null;
            /**
             * The slot counts are fixed at three thumbnails and ten chips, and they must match the
             * ids image_view_0 to image_view_2 and recommend_0 to recommend_9 in the row layout.
             */
            private ImageView[] thumbnailViews = new ImageView[3];
            private View recommendLayout = null;
            private MyTalkPlanThemeItemView[] recommendThemeViews =
                new MyTalkPlanThemeItemView[10];

            private View replyMarginImageView = null;
            private View replyMarginRecommendView = null;
            private View replyMarginDateView = null;

            private View dotView = null;

            public ReplyViewHolder(View itemView) {
                super(itemView);

                layout = itemView.findViewById(R.id.contents_layout);
                replyIconView = (ImageView) itemView.findViewById(R.id.reply_view);
                dateView = (TextView) itemView.findViewById(R.id.date_view);
                removeView = (TextView) itemView.findViewById(R.id.remove_view);
                contentsView = (TextView) itemView.findViewById(R.id.contents_view);
                imageViewsLayout = itemView.findViewById(R.id.image_views);
                recommendLayout = itemView.findViewById(R.id.recommend_view);
                replyMarginImageView = itemView.findViewById(R.id.reply_margin_image_view);
                replyMarginRecommendView = itemView.findViewById(R.id.reply_margin_recommend_view);
                replyMarginDateView = itemView.findViewById(R.id.reply_margin_date_view);
                dotView = itemView.findViewById(R.id.dot_view);

                // Ids are looked up by name at runtime in the app package, because the slots are
                // numbered; resource lookup by name is slower than direct ids but it only runs
                // when a holder is created.
                for (int i = 0; i < thumbnailViews.length; i++) {
                    thumbnailViews[i] = (ImageView) itemView.findViewById(
                        getContext()
                            .getResources()
                            .getIdentifier("image_view_" + i, "id", getContext().getPackageName()));
                }

                for (int i = 0; i < recommendThemeViews.length; i++) {
                    recommendThemeViews[i] = (MyTalkPlanThemeItemView) itemView.findViewById(
                        getContext()
                            .getResources()
                            .getIdentifier("recommend_" + i, "id", getContext().getPackageName()));
                }
            }
        }

        /**
         * Shows the chip only for non-null data and picks its type label by comparing the content
         * type without regard to case; any other content type leaves the label empty. The click
         * listener is set even for a null entry, but that chip is GONE and so cannot be tapped.
         */
        private void bindRecommendTheme(MyTalkPlanThemeItemView themeView, final SearchData searchData) {
            if (searchData != null) {
                themeView.setVisibility(View.VISIBLE);
                String type = "";
                if ("bookmark_group_detail".equalsIgnoreCase(searchData.getContentType())) {
                    type = getContext().getString(R.string.hash_plan);
                } else if ("theme".equalsIgnoreCase(searchData.getContentType())) {
                    type = getContext().getString(R.string.hash_theme);
                } else if ("poi".equalsIgnoreCase(searchData.getContentType())) {
                    type = getContext().getString(R.string.hash_poi);
                } else if ("shopping".equalsIgnoreCase(searchData.getContentType())) {
                    type = getContext().getString(R.string.hash_coupon);
                }
                themeView.setTitle(searchData.getTitle());
                themeView.setType(type);
            } else {
                themeView.setVisibility(View.GONE);
            }

            themeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onSearchClick(searchData);
                    }
                }
            });
        }

        /**
         * A reply counts as the user's own only when its app name equals this app's name and its
         * user id equals the session user id; the session id is read again on each call.
         */
        private boolean isMyReply(ReplyData reply) {
            String sessionUserId = UserSession.getUserId(getContext());
            return reply.getUserAppName().equals(AppInfo.getInstance().getAppName()) && sessionUserId.equals(reply.getUserId());
        }

        @Override
        public int getBasicItemCount() {
            return replies.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(getContext())
                .inflate(R.layout.my_talk_list_item_layout, parent, false);
            return new ReplyViewHolder(view);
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
         * Binds one reply row: skips holders of any other type, then sets the ttalk styling, date,
         * text, remove control, photo slots and recommendation chips.
         */
        @Override
        public void q(RecyclerView.ViewHolder viewHolder, final int position) {
            if (!(viewHolder instanceof ReplyViewHolder)) {
                return;
            }

            ReplyViewHolder holder = (ReplyViewHolder) viewHolder;
            final ReplyData reply = replies.get(position);

            // Each visibility and the background are set in both branches because one holder can
            // be recycled between a ttalk reply and a regular one.
            if (reply.isTtalkReply()) {
                holder.replyIconView.setVisibility(View.VISIBLE);
                holder.replyMarginImageView.setVisibility(View.VISIBLE);
                holder.replyMarginRecommendView.setVisibility(View.VISIBLE);
                holder.replyMarginDateView.setVisibility(View.VISIBLE);
                holder.layout.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.rgb_f9f9f9));
            } else {
                holder.replyIconView.setVisibility(View.GONE);
                holder.replyMarginImageView.setVisibility(View.GONE);
                holder.replyMarginRecommendView.setVisibility(View.GONE);
                holder.replyMarginDateView.setVisibility(View.GONE);
                holder.layout.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.rgb_ffffff));
            }

            String date = reply.getRegDate();
            // A null or empty date falls back to a fixed text, so the date line is never blank.
            if (date == null || date.isEmpty()) {
                date = "1초 전";
            }
            holder.dateView.setText(date);
            holder.contentsView.setText(reply.getContents());
            holder.contentsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is looked up when tapped instead of using the bound position, so
                    // it stays right after removeReplyAt shifts rows; -1 means the reply is gone
                    // and the callback is skipped.
                    int idx = replies.indexOf(reply);
                    if (itemClickListener != null && idx >= 0) {
                        itemClickListener.onReplyClick(idx, reply);
                    }
                }
            });

            // A tap on the row body reports the same event as a tap on the text.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int idx = replies.indexOf(reply);
                    if (itemClickListener != null && idx >= 0) {
                        itemClickListener.onReplyClick(idx, reply);
                    }
                }
            });

            // The dot view appears and hides together with the remove control.
            if (isMyReply(reply)) {
                holder.removeView.setVisibility(View.VISIBLE);
                holder.dotView.setVisibility(View.VISIBLE);
            } else {
                holder.removeView.setVisibility(View.GONE);
                holder.dotView.setVisibility(View.GONE);
            }
            // The listener is attached even while the control is hidden, but only the user's own
            // replies show the control, so only they can reach it.
            holder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int idx = replies.indexOf(reply);
                    if (menuClickListener != null && idx >= 0) {
                        menuClickListener.onMenuClick(idx, reply);
                    }
                }
            });

            // Slots past the photo count are hidden: with 2 photos, slots 0 and 1 show and slot 2
            // is gone; photos after the third get no slot.
            if (reply.getPhotos().isEmpty()) {
                holder.imageViewsLayout.setVisibility(View.GONE);
            } else {
                holder.imageViewsLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < holder.thumbnailViews.length; i++) {
                    ImageView thumbnailView = holder.thumbnailViews[i];
                    if (i >= reply.getPhotos().size()) {
                        thumbnailView.setVisibility(View.GONE);
                    } else {
                        thumbnailView.setVisibility(View.VISIBLE);

                        final String imageUrl = reply.getPhotos().get(i);
                        c.a.a.c_2.v(getContext())
                            .s(imageUrl)
                            .x(0.1f)
                            .p(thumbnailView);

                        thumbnailView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The photo list is copied when tapped, so the listener receives
                                // every photo, including any that have no thumbnail slot.
                                ArrayList<String> images = new ArrayList<>();
                                for (int j = 0; j < reply.getPhotos().size(); j++) {
                                    images.add(reply.getPhotos().get(j));
                                }

                                if (itemClickListener != null) {
                                    // The index comes from the reply's indexOfPhoto for this photo
                                    // string, not from the slot number i.
                                    itemClickListener.onImagesClick(
                                        reply.indexOfPhoto(imageUrl),
                                        images);
                                }
                            }
                        });
                    }
                }
            }

            // With no recommendation data every chip is hidden as well, so chips left over on a
            // recycled holder from an earlier reply do not stay visible.
            if (reply.createSearchDataList().isEmpty()) {
                holder.recommendLayout.setVisibility(View.GONE);
                for (int i = 0; i < holder.recommendThemeViews.length; i++) {
                    holder.recommendThemeViews[i].setVisibility(View.GONE);
                }
            } else {
                holder.recommendLayout.setVisibility(View.VISIBLE);
                // Slots are filled from the last search entry backwards
                for (int i = 0; i < holder.recommendThemeViews.length; i++) {
                    // Slot i takes entry 9 - i, so slot 0 shows entry 9 and slot 9 shows entry 0;
                    // when getSearchData returns null for an entry, bindRecommendTheme hides that
                    // chip.
                    bindRecommendTheme(
                        holder.recommendThemeViews[i],
                        reply.getSearchData(9 - i));
                }
            }
        }
    }
}
