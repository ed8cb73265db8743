/*
 * Shows talk posts and replies as a vertical RecyclerView backed by replyList. addItem, addItems
 * and clear pass that list to the inner adapter, which reads it when counting and binding rows.
 * Each bound row switches between a post style and a reply style, then fills the text, up to three
 * photos and up to ten recommendation slots. Its click handlers forward to two optional listeners
 * that are read at click time. Handlers that report an index look it up in replyList when clicked
 * and drop the click once the item has left the list.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.ReplyData;
import com.d2.tripnbuy.model.SearchData;
import com.d2.tripnbuy.util.UserSession;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TalkListView extends BaseRecyclerView {

    private TalkAdapter adapter = null;
    /**
     * Created once in initView from the view's context and reused for both profile image calls in
     * the bind step.
     */
    private c.a.a.j_2 requestManager = null;
    /**
     * Backing list for the rows. The add and clear methods hand it to the adapter, while the
     * adapter's count, bind step and click handlers read it directly, treating every entry as
     * ReplyData.
     */
    private ArrayList<ReplyData> replyList = null;
    /**
     * Configured once in initView and applied to both the post avatar and the reply avatar calls,
     * so both styles share the same options.
     */
    private c.a.a.r.e_2 requestOptions = null;
    private OnTalkItemClickListener itemClickListener = null;
    private OnTalkMenuClickListener menuClickListener = null;

    /**
     * Read only while a non-reply row is bound, so a change affects rows bound afterwards, not
     * rows already shown. It defaults to true, which shows the comment button.
     */
    private boolean commentEnabled = true;

    public TalkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from the constructor, so the list and adapter exist before any public method can be
     * called. The adapter is attached last, after the options and list it reads are ready.
     */
    private void initView() {
        requestOptions = new c.a.a.r.e_2();
        requestOptions.l();
        requestOptions.h0(new c.a.a.n.q.c.i_2());

        requestManager = c.a.a.c_2.v(getContext());

        replyList = new ArrayList<ReplyData>();
        adapter = new TalkAdapter();

        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    /**
     * Delegates to the adapter with replyList as the target. pos is passed through unchanged, so
     * its allowed range is whatever the adapter accepts.
     */
    public <T> void addItem(T item, int pos) {
        adapter.addItem(replyList, item, pos);
    }

    public <T> void addItems(List<T> items) {
        adapter.addItems(replyList, items);
    }

    public void clear() {
        adapter.clearItems(replyList);
    }

    /**
     * Reads replyList directly rather than asking the adapter for a count.
     */
    public boolean isListEmpty() {
        return replyList.isEmpty();
    }

    public void refresh() {
        adapter.j();
    }

    public void removeItem(int pos) {
        adapter.k(pos);
    }

    /**
     * Row-level callbacks. onImagesClick receives a list of photo URLs and the index to open, and
     * onThemeClick receives a recommendation and the row's user app name.
     */
    public interface OnTalkItemClickListener {
        void onImagesClick(int idx, ArrayList<String> images);
        void onContentClick(int idx, ReplyData item);
        void onNameClick(int idx, ReplyData item);
        void onThemeClick(SearchData item, String userAppName);
    }

    public void setOnItemClickListener(OnTalkItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Action-button callbacks. Each receives the row's index in replyList, found at click time,
     * plus the item itself.
     */
    public interface OnTalkMenuClickListener {
        void onReplyWriteClick(int idx, ReplyData item);
        void onCommentClick(int idx, ReplyData item);
        void onDeleteClick(int idx, ReplyData item);
        void onLikeClick(int idx, ReplyData item);
    }

    public void setOnMenuClickListener(OnTalkMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public void setCommentEnabled(boolean enabled) {
        commentEnabled = enabled;
    }

    /**
     * Adapter over replyList. The header and footer factories return null, and every content row
     * is inflated from talk_list_item_layout.
     */
    private class TalkAdapter extends BaseListAdapter {

        @Override
        public int getContentItemCount() {
            return replyList.size();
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
            View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.talk_list_item_layout, parent, false);
            return new TalkViewHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Only TalkViewHolder instances are bound; any other holder type returns without
            // changes.
            if(!(holder instanceof TalkViewHolder)) return;

            final TalkViewHolder viewHolder = (TalkViewHolder)holder;
            final ReplyData replyData = replyList.get(position);

            // Every visibility, colour and selection below is set in both branches because holders
            // are reused: a holder recycled from a reply into a post must get its like button,
            // profile layout and background back. Replies hide like and comment with INVISIBLE,
            // which keeps their layout space, and swap in the reply-style profile layout.
            if(replyData.isTtalkReply()) {
                viewHolder.likeButton.setVisibility(View.INVISIBLE);
                viewHolder.commentButton.setVisibility(View.INVISIBLE);

                viewHolder.profileLayout.setVisibility(View.GONE);
                viewHolder.replyProfileLayout.setVisibility(View.VISIBLE);

                viewHolder.layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.rgb_f9f9f9));

                // Reply rows load the profile into replyUserPhoto and post rows into userPhoto;
                // the other avatar sits inside a GONE layout.
                requestManager.s(replyData.getUserProfile()).b(requestOptions).p(viewHolder.replyUserPhoto);

            } else {
                viewHolder.likeButton.setVisibility(View.VISIBLE);

                viewHolder.profileLayout.setVisibility(View.VISIBLE);
                viewHolder.replyProfileLayout.setVisibility(View.GONE);

                // Only posts follow commentEnabled; reply rows always hide the comment button.
                if (commentEnabled) {
                    viewHolder.commentButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.commentButton.setVisibility(View.INVISIBLE);
                }

                viewHolder.layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.rgb_ffffff));

                requestManager.s(replyData.getUserProfile()).b(requestOptions).p(viewHolder.userPhoto);
            }

            viewHolder.nickName.setText(replyData.getUserNickname());

            String dateText = replyData.getRegDate();
            // A null or empty registration date is shown as a fixed fallback label instead of a
            // blank field.
            if(dateText == null || dateText.isEmpty()) dateText = "1초 전";
            viewHolder.dateView.setText(dateText);
            viewHolder.contentsView.setText(replyData.getContents());
            viewHolder.likeView.setText(replyData.getLikeCount());
            viewHolder.commentView.setText(replyData.getReplyCount());

            // Mirrors the item's flag into the like button's selected state. It is reset
            // explicitly so a recycled holder does not keep the previous row's state.
            if(replyData.isFlagged()) {
                viewHolder.likeButton.setSelected(true);
            } else {
                viewHolder.likeButton.setSelected(false);
            }

            viewHolder.contentsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time rather than taken from the bound
                    // position, so it stays correct after rows are inserted or removed above. -1
                    // means the item is no longer in replyList and the click is dropped. indexOf
                    // uses equals, so with duplicate entries the first match is reported.
                    int idx = replyList.indexOf(replyData);
                    if(itemClickListener != null && idx >= 0) {
                        itemClickListener.onContentClick(idx, replyData);
                    }
                }
            });

            // Tapping the row background reports the same content click as tapping the text
            // itself.
            viewHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = replyList.indexOf(replyData);
                    if(itemClickListener != null && idx >= 0) {
                        itemClickListener.onContentClick(idx, replyData);
                    }
                }
            });

            viewHolder.nickName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int idx = replyList.indexOf(replyData);
                    if(itemClickListener != null && idx >= 0) {
                        itemClickListener.onNameClick(idx, replyData);
                    }
                }
            });

            viewHolder.commentButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = replyList.indexOf(replyData);
                    if(menuClickListener != null && idx >= 0) {
                        menuClickListener.onCommentClick(idx, replyData);
                    }
                }
            });

            viewHolder.likeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = replyList.indexOf(replyData);
                    if(menuClickListener != null && idx >= 0) {
                        menuClickListener.onLikeClick(idx, replyData);
                    }
                }
            });

            // Profile taps skip the index lookup and always open a one-element list at index 0
            // holding the large profile URL. So they still fire even if the item has left
            // replyList.
            viewHolder.profileLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(replyData.getUserProfileBig());
                        itemClickListener.onImagesClick(0, urlList);
                    }
                }
            });

            viewHolder.replyProfileLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(replyData.getUserProfileBig());
                        itemClickListener.onImagesClick(0, urlList);
                    }
                }
            });

            // The delete control and its divider show only when the session user id equals the
            // item's user id. The delete handler below is attached either way, but a GONE view
            // cannot be tapped.
            if(isMine(replyData)) {
                viewHolder.nickDeleteDivider.setVisibility(View.VISIBLE);
                viewHolder.removeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nickDeleteDivider.setVisibility(View.GONE);
                viewHolder.removeView.setVisibility(View.GONE);
            }

            viewHolder.removeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int idx = replyList.indexOf(replyData);
                    if(menuClickListener != null && idx >= 0) {
                        menuClickListener.onDeleteClick(idx, replyData);
                    }
                }
            });

            viewHolder.replyWriteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int idx = replyList.indexOf(replyData);
                    if(menuClickListener != null && idx >= 0) {
                        menuClickListener.onReplyWriteClick(idx, replyData);
                    }
                }
            });

            // At most three photos appear, one per imageViewList slot, and unused slots are
            // hidden. For example, two photos fill slots 0 and 1 and hide slot 2, while a fifth
            // photo never gets a slot.
            if(replyData.getPhotos().isEmpty()) {
                viewHolder.imageViews.setVisibility(View.GONE);
            } else {
                viewHolder.imageViews.setVisibility(View.VISIBLE);

                for(int i = 0; i < viewHolder.imageViewList.length; i++) {
                    ImageView iv = viewHolder.imageViewList[i];
                    if(i >= replyData.getPhotos().size()) {
                        iv.setVisibility(View.GONE);

                    } else {
                        iv.setVisibility(View.VISIBLE);
                        final String url = replyData.getPhotos().get(i);
                        // Unlike the profile images, this chain neither reuses requestManager nor
                        // applies requestOptions; it starts from c.a.a.c_2.v(getContext()) for
                        // each photo.
                        c.a.a.c_2.v(getContext()).s(url).x(0.1F).p(iv);

                        iv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The whole photo list is copied, not just the visible three, and
                                // the start index comes from indexOfPhoto for the tapped URL. With
                                // five photos, tapping slot 2 opens all five at whatever position
                                // indexOfPhoto reports for the third URL.
                                ArrayList<String> list = new ArrayList<String>();
                                for(int j = 0; j < replyData.getPhotos().size(); j++) {
                                    list.add(replyData.getPhotos().get(j));
                                }
                                if(itemClickListener != null) {
                                    itemClickListener.onImagesClick(replyData.indexOfPhoto(url), list);
                                }
                            }
                        });
                    }
                }
            }

            // This list only decides whether the recommendation section shows; the slots
            // themselves are filled through getSearchData. When it is empty, every slot is hidden
            // as well so recycled rows do not keep stale items.
            List<SearchData> recommendList = replyData.createSearchDataList();
            if(recommendList.isEmpty()) {
                viewHolder.recommendView.setVisibility(View.GONE);
                for(int i = 0; i < viewHolder.recommendViews.length; i++) {
                    viewHolder.recommendViews[i].setVisibility(View.GONE);
                }

            } else {
                viewHolder.recommendView.setVisibility(View.VISIBLE);
                // Slots are filled from the last recommendation index downwards
                for(int i = 0; i < viewHolder.recommendViews.length; i++) {
                    // Example: slot 0 receives getSearchData(9) and slot 9 receives
                    // getSearchData(0). A null result hides that slot inside bindThemeItem.
                    bindThemeItem(viewHolder.recommendViews[i], replyData.getSearchData(9-i), replyData.getUserAppName());
                }
            }
        }

        /**
         * Maps the item's type, ignoring case, to a label: bookmark_group_detail, theme, poi and
         * shopping each get their own hash string resource, and any other type leaves the label
         * empty. A null item hides the slot. The click handler is attached in both cases and
         * passes the item and type (the row's user app name) unchanged.
         */
        private void bindThemeItem(TalkPlanThemeItemView itemView, final SearchData item, final String type) {
            String typeStr = "";
            if(item != null) {
                itemView.setVisibility(View.VISIBLE);
                if("bookmark_group_detail".equalsIgnoreCase(item.getType())) {
                    typeStr = getContext().getString(R.string.hash_plan);
                } else if("theme".equalsIgnoreCase(item.getType())) {
                    typeStr = getContext().getString(R.string.hash_theme);
                } else if("poi".equalsIgnoreCase(item.getType())) {
                    typeStr = getContext().getString(R.string.hash_poi);
                } else if("shopping".equalsIgnoreCase(item.getType())) {
                    typeStr = getContext().getString(R.string.hash_coupon);
                }

                itemView.setTitle(item.getTitle());
                itemView.setType(typeStr);

            } else {
                itemView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null) {
                        itemClickListener.onThemeClick(item, type);
                    }
                }
            });
        }

        /**
         * Calls equals on the session id, so that id must be non-null whenever rows are bound.
         */
        private boolean isMine(ReplyData replyData) {
            String myId = UserSession.getUserId(getContext());
            if(myId.equals(replyData.getUserId())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Holds references to every view the bind step touches, looked up once per inflated row.
     */
    private class TalkViewHolder extends RecyclerView.ViewHolder {

        private View layout = null;
        private View profileLayout = null;
        private View replyProfileLayout = null;
        private ImageView userPhoto = null;
        private ImageView replyUserPhoto = null;
        private TextView nickName = null;
        private TextView nickDeleteDivider = null;
        private TextView dateView = null;
        private TextView removeView = null;
        private TextView contentsView = null;
        private View imageViews = null;
        /**
         * Three photo slots, image_view_0 to image_view_2. The bind step takes the number of
         * photos it can show from this length.
         */
        private ImageView[] imageViewList = new ImageView[3];
        private View recommendView = null;
        /**
         * Ten recommendation slots, recommend_0 to recommend_9. The bind step maps slot i to index
         * 9 - i, so this length and that 9 must change together.
         */
        private TalkPlanThemeItemView[] recommendViews = new TalkPlanThemeItemView[10];
        private LinearLayout commentButton = null;
        private TextView commentView = null;
        private LinearLayout likeButton = null;
        private TextView likeView = null;
        private TextView replyWriteView = null;

        public TalkViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.layout);
            profileLayout = itemView.findViewById(R.id.profile_layout);
            replyProfileLayout = itemView.findViewById(R.id.reply_profile_layout);
            userPhoto = (ImageView)itemView.findViewById(R.id.user_photo);
            replyUserPhoto = (ImageView)itemView.findViewById(R.id.reply_user_photo);
            nickName = (TextView)itemView.findViewById(R.id.nick_name);
            nickDeleteDivider = (TextView)itemView.findViewById(R.id.nick_delete_divider);
            removeView = (TextView)itemView.findViewById(R.id.remove_view);
            dateView = (TextView)itemView.findViewById(R.id.date_view);
            contentsView = (TextView)itemView.findViewById(R.id.contents_view);
            imageViews = itemView.findViewById(R.id.image_views);
            recommendView = itemView.findViewById(R.id.recommend_view);
            commentButton = (LinearLayout) itemView.findViewById(R.id.comment_button);
            commentView = (TextView)itemView.findViewById(R.id.comment_view);
            likeButton = (LinearLayout) itemView.findViewById(R.id.like_button);
            likeView = (TextView)itemView.findViewById(R.id.like_view);
            replyWriteView = (TextView)itemView.findViewById(R.id.reply_write_view);

            // Numbered slots (image_view_N, recommend_N) are resolved by resource name
            for(int i = 0; i < imageViewList.length; i++) {
                imageViewList[i] = (ImageView)itemView.findViewById(getContext().getResources().getIdentifier(
                        "image_view_" + i, "id", getContext().getPackageName()));
            }

            for(int i = 0; i < recommendViews.length; i++) {
                recommendViews[i] = itemView.findViewById(getContext().getResources().getIdentifier(
                        "recommend_" + i, "id", getContext().getPackageName()));
            }
        }
    }
}
