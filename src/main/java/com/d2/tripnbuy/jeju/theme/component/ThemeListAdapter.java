/*
 * Binds ThemeData items to list rows that show a Glide-loaded thumbnail, the title, view and like
 * counts, and the distance. Rows are recycled through convertView. Every bound field, including
 * divider visibility, is set on each call, so a reused row carries no state from its previous
 * item.
 */
package com.d2.tripnbuy.jeju.theme.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.ThemeData;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;

import java.util.ArrayList;

public class ThemeListAdapter extends ArrayAdapter<ThemeData> {

	private Activity mContext = null;
	/**
	 * Cap for displayed counts. Values at or above it show the count_plus string formatted with
	 * this number.
	 */
	private final int MAX_COUNT = 100000;
	
	public ThemeListAdapter(Activity context, int resource, ArrayList<ThemeData> item) {
		super(context, resource, item);

		mContext = context;
	}	
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.theme_list_item_layout, parent, false);
		}

		ImageView    thumbnailView  = ViewHolder.get(convertView, R.id.thumbnail_image_view);
        TextView     titleView      = ViewHolder.get(convertView, R.id.title_view);
        TextView     viewsView      = ViewHolder.get(convertView, R.id.views_view);
        TextView     recommendView  = ViewHolder.get(convertView, R.id.recommend_view);
        TextView     distance       = ViewHolder.get(convertView, R.id.distance_view);
        View         divider        = ViewHolder.get(convertView, R.id.divider);
        
        ThemeData theme = getItem(position);
        ThemePoiData themePoiData = theme.getPoiData(mContext);
        // Glide shows img_defalt until the image loads, first draws a thumbnail at a tenth of full
        // size, and skips the fade-in animation.
        Glide.with(mContext)
                .load(theme.getListImage())
                .placeholder(R.drawable.img_defalt)
                .thumbnail(0.1f)
				.dontAnimate()
                .into(thumbnailView);
        
        titleView.setText(theme.getTitle());
        // For example, 250000 views gives count_plus formatted with 100000, while 99999 views uses
        // the plain count string.
        if( theme.getViews() >= MAX_COUNT ) {
            viewsView.setText(mContext.getString(R.string.count_plus, MAX_COUNT));
        } else {
            viewsView.setText(mContext.getString(R.string.count, theme.getViews()));
        }
        if( theme.getLikes() >= MAX_COUNT ) {
            recommendView.setText(mContext.getString(R.string.count_plus, MAX_COUNT));
        } else {
            recommendView.setText(mContext.getString(R.string.count, theme.getLikes()));
        }
        distance.setText(Util.mToKm(String.valueOf(themePoiData.getDistance())));
        
        // Hides the divider only under the last row: with 5 items, position 4 satisfies 4 >= 5 -
        // 1.
        if( position >= getCount() - 1 ) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
		
		return convertView;
	}
}
