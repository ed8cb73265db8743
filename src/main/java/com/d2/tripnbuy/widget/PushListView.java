package com.d2.tripnbuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.NotificationData;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical RecyclerView of notifications. Each row's title depends on the notification type, and
 * unread rows get a grey background.
 */
public class PushListView extends BaseRecyclerView {
    private NotificationAdapter adapter = null;
    private ArrayList<NotificationData> notificationList = null;
    private OnNotificationClickListener itemClickListener = null;
    private c.a.a.j_2 requestManager = null;
    private c.a.a.r.e_2 imageOptions = null;

    public interface OnNotificationClickListener {
        void onItemClick(int position, NotificationData notificationData);
    }

    public PushListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // One options object is built here and shared by every thumbnail request instead of being
        // rebuilt on each bind.
        imageOptions = new c.a.a.r.e_2();
        imageOptions.l();
        imageOptions.h0(new c.a.a.n.q.c.i_2());

        requestManager = c.a.a.c_2.v(getContext());
        notificationList = new ArrayList<>();

        adapter = new NotificationAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    public <T> void addItems(List<T> items) {
        adapter.addItems(notificationList, items);
    }

    public void clearItems() {
        adapter.clearItems(notificationList);
    }

    public boolean isNotificationListEmpty() {
        return notificationList.isEmpty();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Unlike clearItems and addItems, this passes no list, so it depends on how the base
        // adapter's k handles the position.
        adapter.k(position);
    }

    public void setOnItemClickListener(OnNotificationClickListener listener) {
        this.itemClickListener = listener;
    }

    private class NotificationAdapter extends BaseListAdapter {
        @Override
        public int getDataCount() {
            return (notificationList == null) ? 0 : notificationList.size();
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.notification_list_item_layout, parent, false);
            return new NotificationViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (!(viewHolder instanceof NotificationViewHolder)) {
                return;
            }

            NotificationViewHolder holder = (NotificationViewHolder)viewHolder;
            final NotificationData notification = notificationList.get(position);

            // Only three types are matched, ignoring case. Any other type sets no title, so a
            // recycled row keeps the previous title.
            if ("copy".equalsIgnoreCase(notification.getType())) {
                String userName = notification.getUserName();
                String title = getContext().getString(R.string.push_bookmark_plan_copy_text, userName);
                // The string resources carry markup, so the user name is inserted into the
                // template and the result is parsed as HTML. Markup inside the name is parsed too.
                holder.titleView.setText(Html.fromHtml(title));
            } else if ("review".equalsIgnoreCase(notification.getType())) {
                String userName = notification.getUserName();
                String title = getContext().getString(R.string.push_bookmark_plan_review_add_text, userName);
                holder.titleView.setText(Html.fromHtml(title));
            } else if ("ttalk".equalsIgnoreCase(notification.getType())) {
                String userName = notification.getUserName();
                String title = getContext().getString(R.string.push_talk_reply_text, userName);
                holder.titleView.setText(Html.fromHtml(title));
            }

            if (notification.isRead()) {
                holder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.rootLayout.setBackgroundColor(Color.parseColor("#dddddd"));
            }

            holder.dateView.setText(notification.getDate());

            String thumbnail = notification.getThumbnailUrl();
            // When there is no thumbnail URL, no load is started and a recycled row keeps the old
            // image.
            if ((thumbnail != null) && !thumbnail.isEmpty()) {
                requestManager.s(thumbnail)
                        .x(0.1f)
                        .b(imageOptions)
                        .p(holder.thumbnailView);
            }

            // The last row shows no divider
            if (position >= (getDataCount() - 1)) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, notification);
                    }
                }
            });
        }

        private class NotificationViewHolder extends RecyclerView.ViewHolder {
            View rootLayout = null;
            ImageView thumbnailView = null;
            TextView titleView = null;
            TextView dateView = null;
            View dividerView = null;

            public NotificationViewHolder(View itemView) {
                super(itemView);

                rootLayout = itemView.findViewById(R.id.layout);
                thumbnailView = itemView.findViewById(R.id.thumbnail_image_view);
                titleView = itemView.findViewById(R.id.title_view);
                dateView = itemView.findViewById(R.id.date_view);
                dividerView = itemView.findViewById(R.id.divider);
            }
        }
    }
}
