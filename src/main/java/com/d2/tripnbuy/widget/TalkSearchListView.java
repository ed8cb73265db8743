/*
 * Lists reply entries in a vertical RecyclerView, binding each ReplyData to one inflated row.
 * Callers add or clear items in the replies list through the adapter and then call refreshAdapter
 * to redraw. setActivity must be called before any row is tapped, because both the photo dialog
 * and the reply-list screen are opened with that activity. Replies flagged by isTtalkReply get a
 * grey background and the second profile area, and the others get white and the main profile area.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.activity.TalkReplyListActivity;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.ReplyData;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TalkSearchListView extends BaseRecyclerView {
    private Activity activity = null;
    /**
     * The list the adapter reads. addReplies and clearReplies pass it to the adapter's helpers,
     * and getBasicItemCount reports its size.
     */
    private ArrayList<ReplyData> replies = null;
    private ReplyAdapter adapter = null;
    private c.a.a.j_2 requestManager = null;
    private c.a.a.r.e_2 imageOptions = null;

    public TalkSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Built once here and reused by bindReply for every row's profile image.
        imageOptions = new c.a.a.r.e_2();
        imageOptions.l();
        imageOptions.h0(new c.a.a.n.q.c.i_2());
        requestManager = c.a.a.c_2.v(getContext());

        replies = new ArrayList<ReplyData>();
        adapter = new ReplyAdapter();

        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    public <T> void addReplies(List<T> replyList) {
        adapter.addItems(replies, replyList);
    }

    public void clearReplies() {
        adapter.clearItems(replies);
    }

    public boolean hasNoReplies() {
        return replies.isEmpty();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private class ReplyAdapter extends BaseListAdapter {
        @Override
        public int getBasicItemCount() {
            // A null list counts as zero items.
            return replies == null ? 0 : replies.size();
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
           // This list creates no header or footer holder of its own.
           return null;
        }

        @Override
        public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Inflating against the parent with attach set to false gives the row RecyclerView
            // layout params while leaving attachment to the RecyclerView.
            View itemView = layoutInflater.inflate(R.layout.talk_search_item_layout, parent, false);

            return new ReplyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Any holder not created by this adapter's onCreateViewHolder is left untouched.
            if (holder instanceof ReplyViewHolder == false) {
                return;
            }

            if (position <= (replies == null ? 0 : replies.size())) {
                if (holder instanceof ReplyViewHolder != false) {
                    bindReply((ReplyViewHolder) holder, position);
                }
            }
        }

        private void bindReply(ReplyViewHolder holder, int position) {
            final ReplyData reply = replies.get(position);

            // INVISIBLE rather than GONE keeps the hidden profile area's space, so both kinds of
            // row keep the same layout.
            if (reply.isTtalkReply() != false) {
                holder.replyLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
                holder.profileLayout.setVisibility(View.INVISIBLE);
                holder.replyProfileLayout.setVisibility(View.VISIBLE);
            } else {
                holder.replyLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.profileLayout.setVisibility(View.VISIBLE);
                holder.replyProfileLayout.setVisibility(View.INVISIBLE);
            }

            holder.nickNameView.setText(reply.getUserNickname());
            holder.dateView.setText(reply.getRegDate());
            holder.contentsView.setText(reply.getContents());

            // Listeners are set on both photo views whatever their visibility. Each reads the
            // reply captured for this bind and is replaced on the next bind, so a recycled row
            // does not act on an earlier reply.
            holder.userPhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is on getUserProfile, but the dialog is given getUserProfileBig as
                    // its only image, opened at index 0.
                    if(reply.getUserProfile() != null && reply.getUserProfile().isEmpty() == false) {
                        ArrayList<String> imgList = new ArrayList<String>();
                        imgList.add(reply.getUserProfileBig());

                        PhotoViewerDialog photoDialog = new PhotoViewerDialog(activity, imgList, 0);
                        photoDialog.show();
                    }
                }
            });

            holder.replyUserPhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(reply.getUserProfile() != null && reply.getUserProfile().isEmpty() == false) {
                        ArrayList<String> imgList = new ArrayList<String>();
                        imgList.add(reply.getUserProfileBig());

                        PhotoViewerDialog photoDialog = new PhotoViewerDialog(activity, imgList, 0);
                        photoDialog.show();
                    }
                }
            });

            holder.contentsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ttalk reply passes its getReviewId, and any other reply passes its own
                    // index, as the "review_id" extra.
                    String reviewId = reply.getIndex();

                    if(reply.isTtalkReply()) {
                        reviewId = reply.getReviewId();
                    }

                    Intent intent = new Intent(activity, TalkReplyListActivity.class);
                    intent.putExtra("review_id", reviewId);
                    activity.startActivity(intent);
                }
            });

            // The profile URL goes to whichever photo view is visible for this kind of reply.
            if (reply.isTtalkReply()) {
                requestManager.s(reply.getUserProfile())
                        .b(imageOptions).x(0.1f)
                        .p(holder.replyUserPhoto);
            } else {
                requestManager.s(reply.getUserProfile())
                        .b(imageOptions).x(0.1f)
                        .p(holder.userPhoto);
            }
        }
    }

    private class ReplyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout replyLayout = null;
        View profileLayout = null;
        RelativeLayout replyProfileLayout = null;
        ImageView userPhoto = null;
        ImageView replyUserPhoto = null;
        TextView dateView = null;
        TextView nickNameView = null;
        TextView contentsView = null;

        public ReplyViewHolder(View itemView) {
            super(itemView);

            replyLayout = (RelativeLayout) itemView.findViewById(R.id.reply_layout);
            profileLayout = itemView.findViewById(R.id.profile_layout);
            replyProfileLayout = (RelativeLayout) itemView.findViewById(R.id.reply_profile_layout);
            userPhoto = (ImageView) itemView.findViewById(R.id.user_photo);
            replyUserPhoto = (ImageView) itemView.findViewById(R.id.reply_user_photo);
            dateView = (TextView) itemView.findViewById(R.id.date);
            nickNameView = (TextView) itemView.findViewById(R.id.nick_name);
            contentsView = (TextView) itemView.findViewById(R.id.contents);
        }
    }
}
