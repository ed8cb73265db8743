/*
 * Binds each ShopData in the list to a coupon row, filling in brand, title, rounded distance and a
 * Glide-loaded thumbnail, and hides the divider on the final row.
 */
package com.d2.tripnbuy.jeju.coupon.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;

import java.util.List;

public class CouponListAdapter extends ArrayAdapter<ShopData> {

    /**
     * Kept as an Activity so Glide.with ties each thumbnail load to that Activity's lifecycle.
     */
    private Activity mContext = null;

    public CouponListAdapter(Activity context, int resource, List<ShopData> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row from the ListView is reused as is; a new row is inflated only when none
        // is supplied.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.coupon_list_item_layout, null);
        }
        ImageView thumbnailView = ViewHolder.get(convertView, R.id.thumbnail_image_view);
        TextView titleView = ViewHolder.get(convertView, R.id.title_view);
        TextView brandNameView = ViewHolder.get(convertView, R.id.brand_name_view);
        TextView distance = ViewHolder.get(convertView, R.id.distance_view);
        View dividerView = ViewHolder.get(convertView, R.id.divider);

        ShopData shopData = getItem(position);
        brandNameView.setText(shopData.getShopBrand());
        titleView.setText(shopData.getShopTitle());
        // The distance is rounded to a whole number before Util.mToKm sees it as text, e.g. 1234.6
        // becomes "1235".
        distance.setText(Util.mToKm(String.valueOf((int)Math.round(shopData.getDistance()))));

        // The placeholder shows until the image arrives, thumbnail(0.1f) first loads a 10%-size
        // copy, and dontAnimate skips the fade-in.
        Glide.with(mContext).load(shopData.getListImage()).placeholder(R.drawable.img_defalt).thumbnail(0.1f).dontAnimate().into(thumbnailView);

        // The last index is getCount()-1, so with 5 items only position 4 hides its divider;
        // INVISIBLE keeps the row height unchanged, and the else branch restores recycled rows
        // that were once last.
        if (position >= getCount()-1) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }


        return convertView;
    }
}
