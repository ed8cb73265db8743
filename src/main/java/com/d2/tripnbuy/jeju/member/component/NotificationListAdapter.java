/*
 * Binds NotificationData items to list rows. Each row shows a message chosen by the item's type, a
 * background shade marking read or unread, the date, a profile thumbnail loaded by Glide, and a
 * divider hidden on the last row. Rows are inflated once and then recycled, with child views
 * looked up through ViewHolder. For that reason getView sets the background, date, image and
 * divider on each call.
 */
package com.d2.tripnbuy.jeju.member.component;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.NotificationData;
import com.d2.tripnbuy.jeju.util.ViewHolder;

import java.util.ArrayList;

/**
 * Adapter for Notification list.
 */
public class NotificationListAdapter extends ArrayAdapter<NotificationData> {
    /**
     * Constructor.
     * @param context Context.
     * @param resource Resource.
     * @param item Notification list.
     */
    public NotificationListAdapter(Activity context, int resource, ArrayList<NotificationData> item) {
        super(context, resource, item);
        // The Activity formats the message strings and serves as Glide's context.
        this.mContext = context;
    }

    /**
     * Get view.
     * @param position Position.
     * @param convertView View.
     * @param parent ViewGroup.
     * @return View.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation; attachToRoot is false because the list attaches the
        // returned view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notification_list_item_layout, parent, false);
        }
        final RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.layout);
        ImageView thumbnailImageView = (ImageView) ViewHolder.get(convertView, R.id.thumbnail_image_view);
        TextView titleView = (TextView) ViewHolder.get(convertView, R.id.title_view);
        TextView dateTextView = (TextView) ViewHolder.get(convertView, R.id.date_view);
        View divider = ViewHolder.get(convertView, R.id.divider);

        NotificationData data = getItem(position);

        // Types are matched ignoring case, and each string is formatted with the nickname and
        // parsed as HTML so markup in the resource shows as styled text.
        if ("copy".equalsIgnoreCase(data.getType())) {
            titleView.setText(Html.fromHtml(mContext.getString(R.string.bookmark_plan_copy_text, data.getNickName())));
        } else if ("review".equalsIgnoreCase(data.getType())) {
            titleView.setText(Html.fromHtml(mContext.getString(R.string.bookmark_plan_review_add_text, data.getNickName())));
        } else if ("ttalk".equalsIgnoreCase(data.getType())) {
            titleView.setText(Html.fromHtml(mContext.getString(R.string.talk_reply_text, data.getNickName())));
        }

        // Read items get a white background and unread ones light grey.
        if (data.isRead()) {
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            layout.setBackgroundColor(Color.parseColor("#dddddd"));
        }
        dateTextView.setText(data.getDate());

        String url = data.getProfilePhoto();
        // A null or empty URL falls through to the default image.
        if (url != null && !url.isEmpty()) {
            Glide.with(mContext)
                    .load(url)
                    .thumbnail(0.1f)
                    .crossFade()
                    .into(thumbnailImageView);
        } else {
            // Clearing cancels any Glide load still pending on this recycled view, so an earlier
            // request cannot replace the default image afterwards.
            Glide.clear(thumbnailImageView);
            thumbnailImageView.setImageResource(R.drawable.img_profile_defalt);
        }

        // The last row is position getCount() - 1; with 5 items, position 4 hides its divider.
        // INVISIBLE keeps the divider's space so row heights stay equal.
        if (position >= getCount() - 1) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            // Set back to visible because this row may be recycled from the last position.
            divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /** Parent context. */
    private Activity mContext = null;
}
