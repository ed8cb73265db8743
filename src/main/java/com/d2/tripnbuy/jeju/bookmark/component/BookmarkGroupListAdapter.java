/*
 * Shows a user's bookmark groups as RecyclerView rows and turns row taps into edit, delete,
 * privacy toggle and item-click actions. onBindViewHolder fills each BookmarkGroupHolder from the
 * AbstractDataProvider and records the row position on the holder. The holder's click handlers
 * later use that stored position to fetch the same item again. Edit, delete and lock changes that
 * succeed are announced through BookmarkGroupChange.notifyObservers, so other screens can reload.
 * Ownership decides whether the edit and delete buttons are shown and whether a lock tap does
 * anything.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BaseResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;
import com.d2.tripnbuy.jeju.widget.component.LoadMoreRecyclerViewAdapter;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;

public class BookmarkGroupListAdapter extends LoadMoreRecyclerViewAdapter  {
    // data
    private Activity mActivity = null;
    /**
     * Backing list for every row; bound rows and all holder click handlers read items from it by
     * position, and a successful delete removes from it.
     */
    private AbstractDataProvider<BookmarkGroupData> mDataProvider = null;
    // event
    private OnItemClickListener onItemClickListener = null;

    /**
     * The activity is used to inflate rows, load images through Glide, resolve strings and open
     * dialogs and pop-ups.
     */
    public BookmarkGroupListAdapter(Activity activity, AbstractDataProvider<BookmarkGroupData> dataProvider) {
        super();
        this.mActivity = activity;
        this.mDataProvider = dataProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bookmark_group_list_item_layout, parent, false);
        return new BookmarkGroupHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        // No header rows are produced by this adapter, so there is no header holder to create.
        return null;
    }


    @Override
    public int getAdapterItemCount() {
        // The row count comes directly from the provider.
        return mDataProvider.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only group rows are filled here; any other holder type passed in is left as it is.
        if (holder instanceof BookmarkGroupHolder) {
            BookmarkGroupHolder itemHolder = (BookmarkGroupHolder) holder;
            // The position is stored so the click listeners built in the holder constructor act on
            // the item this row currently shows.
            itemHolder.position = position;
            BookmarkGroupData data = mDataProvider.getItem(position).getData();
            // 이미지
            Glide.with(mActivity).load(data.getPhotoUrl())
                    .placeholder(R.drawable.img_defalt).thumbnail(0.1f).dontAnimate().centerCrop().into(itemHolder.thumbnailView);

            // Edit and delete are shown only to the signed-in owner; INVISIBLE hides them but
            // keeps their space in the layout.
            if (isOwner(data)) {
                itemHolder.editButton.setVisibility(View.VISIBLE);
                itemHolder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                itemHolder.editButton.setVisibility(View.INVISIBLE);
                itemHolder.deleteButton.setVisibility(View.INVISIBLE);
            }
            itemHolder.titleView.setText(data.getTitle());
            itemHolder.contentsView.setText(data.getContents());
            // Both writer strings get the nickname and date; only the wording differs depending on
            // whether the group is original.
            if (data.isOriginal()) {
                itemHolder.writerView.setText(mActivity.getString(R.string.favorites_created_text, data.getUserNickName(), data.getDate()));
            } else {
                itemHolder.writerView.setText(mActivity.getString(R.string.favorites_editing_text, data.getUserNickName(),  data.getDate()));
            }

            if (data.isOpen()) {
                itemHolder.lockIconView.setBackgroundResource(R.drawable.icon_open);
                itemHolder.lockTextView.setText(mActivity.getString(R.string.sort_open_text));
            } else {
                itemHolder.lockIconView.setBackgroundResource(R.drawable.icon_lock);
                itemHolder.lockTextView.setText(mActivity.getString(R.string.sort_close_text));
            }

            int poiCount = data.getCount();
            // With a count of 3, the first POI name is shown with the number 2 for the remaining
            // ones; with 1, only the name is shown; with 0, the POI row is removed from the
            // layout.
            if (poiCount > 0) {
                itemHolder.poiInfoLayout.setVisibility(View.VISIBLE);
                if (poiCount > 1) {
                    itemHolder.poiInfoView.setText(mActivity.getString(R.string.favorites_group_poi_count_text, data.getPoiName(), poiCount - 1));
                } else {
                    itemHolder.poiInfoView.setText(data.getPoiName());
                }
            } else {
                itemHolder.poiInfoLayout.setVisibility(View.GONE);
            }

            // All four counters go through processingCount, so large values are shortened the same
            // way.
            itemHolder.likeView.setText(processingCount(data.getLikeCount()));
            itemHolder.replyView.setText(processingCount(data.getReviewCount()));
            itemHolder.shareView.setText(processingCount(data.getShareCount()));
            itemHolder.bookmarkView.setText(processingCount(data.getBookmarkCount()));
        }
    }

    /**
     * Values of 1000 or more are divided by 1000 as a float and given a "k" suffix, for example
     * 1500 becomes "1.5k" and 1000 becomes "1.0k". Smaller values, including 0 and negatives, are
     * printed unchanged.
     */
    private String processingCount(int count) {
        String result = null;
        if (count >= 1000) {
            float temp = (float) count / 1000;
            result = temp + "k";
        } else {
            result = String.valueOf(count);
        }
        return result;
    }

    /**
     * Returns false when nobody is logged in. Otherwise it compares the group's user id with the
     * value Util.encrypt returns for the logged-in profile's id.
     */
    private boolean isOwner(BookmarkGroupData data) {
        boolean result = false;

        Profile profile = LoginManager.getInstance().getProfile();
        if(profile != null) {
            String userId = Util.encrypt(profile.getId());
            if (userId.equals(data.getUserId())) {
                result = true;
            }
        }
        return result;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up every child view once and wires all row-level click handlers; each handler reads
     * the current item through the position field.
     */
    class BookmarkGroupHolder extends RecyclerView.ViewHolder {
        //define
        LinearLayout poiInfoLayout = null;
        ImageView thumbnailView = null;
        TextView titleView = null;
        TextView poiInfoView = null;
        TextView contentsView = null;
        TextView writerView = null;
        ImageView lockIconView = null;
        TextView lockTextView = null;
        View lockView = null;
        TextView likeView = null;
        TextView replyView = null;
        TextView shareView = null;
        TextView bookmarkView = null;
        ImageButton editButton = null;
        ImageButton deleteButton = null;

        /**
         * Set on every bind, so it always matches the last position this holder was bound to.
         */
        int position = 0;

        public BookmarkGroupHolder(View itemView) {
            super(itemView);
            poiInfoLayout = (LinearLayout) ViewHolder.get(itemView, R.id.poi_layout);

            thumbnailView = (ImageView) ViewHolder.get(itemView, R.id.thumbnail_image_view);
            titleView = (TextView) ViewHolder.get(itemView, R.id.title);
            poiInfoView = (TextView) ViewHolder.get(itemView, R.id.poi_text);
            contentsView = (TextView) ViewHolder.get(itemView, R.id.contents);
            writerView = (TextView) ViewHolder.get(itemView, R.id.writer_view);
            lockIconView = (ImageView) ViewHolder.get(itemView, R.id.lock_icon_image_view);
            lockTextView = (TextView) ViewHolder.get(itemView, R.id.lock_text);
            lockView = ViewHolder.get(itemView, R.id.lock_view);
            likeView = (TextView) ViewHolder.get(itemView, R.id.like_view);
            replyView = (TextView) ViewHolder.get(itemView, R.id.comment_view);
            shareView = (TextView) ViewHolder.get(itemView, R.id.share_view);
            bookmarkView = (TextView) ViewHolder.get(itemView, R.id.bookmark_view);

            editButton = (ImageButton) ViewHolder.get(itemView, R.id.group_edit);
            deleteButton = (ImageButton) ViewHolder.get(itemView, R.id.group_delete);

            // A tap on the whole row is forwarded only when a listener has been set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            // Opens the write dialog filled with the existing group; a refresh from that dialog is
            // broadcast to observers rather than reloaded here.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookmarkGroupData bookmarkGroupData = mDataProvider.getItem(position).getData();

                    BookmarkGroupWriteDialog bookmarkGroupDialog = new BookmarkGroupWriteDialog(mActivity, R.string.favorites_group_dialog_title_2, bookmarkGroupData);
                    bookmarkGroupDialog.setOnBookmarkGroupListener(new BookmarkGroupListener() {
                        @Override
                        public void onRefresh() {
                            BookmarkGroupChange.getInstance().notifyObservers();
                        }
                    });
                    bookmarkGroupDialog.show();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete request is sent only after the confirm button is pressed; the
                    // cancel button does nothing.
                    Util.showConformPopUpMessage(mActivity, mActivity.getString(R.string.delete_confirm), mActivity.getString(R.string.msg_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BookmarkGroupData bookmarkGroupData = mDataProvider.getItem(position).getData();
                                    HttpManager.getInstance().bookmarkGroupDelete(mActivity, bookmarkGroupData.getGroupId(), new JsonResponse() {
                                        @Override
                                        public void onCompleted(RequestToJson requestToJson) {
                                            if (requestToJson != null) {
                                                // The deletion counts as successful only if the HTTP
                                                // status is 200 and the response status is not
                                                // "error" (case ignored).
                                                if (requestToJson.getStatusCode() == 200) {
                                                    BaseResponse response = (BaseResponse) requestToJson.getDeserializeObject();
                                                    if (response != null) {
                                                        String status = response.getStatus();
                                                        if(!status.equalsIgnoreCase("error")) {
                                                            // success
                                                            mDataProvider.removeItem(position);
                                                            BookmarkGroupChange.getInstance().notifyObservers();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }, mActivity.getString(R.string.msg_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            });

            // Switches a group between open and closed, but only for its owner; taps from anyone
            // else do nothing.
            lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookmarkGroupData data = mDataProvider.getItem(position).getData();

                    if (isOwner(data)) {
                        // 작성자 본인일 경우 수정 가능
                        if (data.isOpen()) {
                            // An open group is set to privacy 0 and a closed one to 1.
                            data.setPrivacy(0);
                        } else {
                            // poi목록이 비어 있을 경우 체크
                            if (data.getPoiList() == null || data.getPoiList().isEmpty()) {
                                Util.showPopUpMessage(mActivity, mActivity.getString(R.string.bookmark_group_opend_error_text));
                                return;
                            }
                            data.setPrivacy(1);
                        }

                        // The privacy value is changed on the local object before the request is
                        // sent. Observers are notified only on HTTP 200.
                        HttpManager.getInstance().bookmarkGroupUpdate(mActivity, data, new JsonResponse() {
                            @Override
                            public void onCompleted(RequestToJson requestToJson) {
                                if (requestToJson != null) {
                                    if (requestToJson.getStatusCode() == 200) {
                                        BookmarkGroupChange.getInstance().notifyObservers();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
