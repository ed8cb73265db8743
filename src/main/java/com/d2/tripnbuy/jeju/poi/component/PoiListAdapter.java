/*
 * Binds PoiData items to list rows: each row shows a Glide-loaded thumbnail, a coupon badge, the
 * name and category in the configured language, budget and star ratings, a distance string and a
 * bookmark toggle. Favorite state is not kept in the adapter. It lives in the favorites table of
 * the DataBaseForTripNBuy singleton, which is read at every bind and read again, then written, on
 * every bookmark click.
 */
package com.d2.tripnbuy.jeju.poi.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;

import java.util.ArrayList;

public class PoiListAdapter extends ArrayAdapter<PoiData> {

    /**
     * Held as an Activity so Glide ties image loads to that activity's lifecycle; it also supplies
     * the language setting and the Toast strings.
     */
    private Activity mContext = null;

    public PoiListAdapter(Activity context, int resource, ArrayList<PoiData> item) {
        super(context, resource, item);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered, so every visibility, image
        // and listener below is set in both branches to overwrite what the previous item left.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.poi_list_item_layout, parent, false);
        }

        ImageView thumbnailView = ViewHolder.get(convertView, R.id.thumbnail_image_view);
        final ImageView bookmarkView = ViewHolder.get(convertView, R.id.bookmark_view);

        ImageView couponView = ViewHolder.get(convertView, R.id.coupon_image_view);
        TextView storeNameView = ViewHolder.get(convertView, R.id.store_name_view);
        TextView categoryView = ViewHolder.get(convertView, R.id.category_name_view);
        RatingBar budgetRatingView = ViewHolder.get(convertView, R.id.budget_ratingbar);
        RatingBar ratingView = ViewHolder.get(convertView, R.id.ratingbar);
        TextView distanceView = ViewHolder.get(convertView, R.id.distance_view);
        View dividerView = ViewHolder.get(convertView, R.id.divider);

        // The language code selects which localized name and category PoiData returns for this
        // row.
        String language = Config.getLanguage(mContext, "ch");
        final PoiData poi = getItem(position);
        String imageUrl = poi.getPhotoUrl();
        String storeName = poi.getName(language);
        String categoryName = poi.getCategory(language);
        String groupName = poi.getGroupping2();
        String distance = Util.mToKm(String.valueOf(poi.getDistance()));
        float budget = poi.getBudget();
        float rating = poi.getRating();
        boolean isCoupon = poi.isCoupon();

        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a coupon
        // keep the same layout.
        if (isCoupon) {
            couponView.setVisibility(View.VISIBLE);
        } else {
            couponView.setVisibility(View.INVISIBLE);
        }

        // With no URL any pending load is cleared and the default image is shown, so a recycled
        // row does not keep the previous item's thumbnail.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // The default image shows while loading, and thumbnail(0.1f) first loads the same
            // image at a tenth of its size so something appears before the full image arrives.
            Glide.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.img_defalt)
                    .crossFade()
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(thumbnailView);
        } else {
            Glide.clear(thumbnailView);
            thumbnailView.setImageResource(R.drawable.img_defalt);
        }

        // GONE removes the empty category line from the layout; VISIBLE must be set again because
        // a recycled row may have hidden it.
        if (categoryName == null || categoryName.isEmpty()) {
            categoryView.setVisibility(View.GONE);
        } else {
            categoryView.setVisibility(View.VISIBLE);
        }

        if (groupName.equalsIgnoreCase(ListType.SIGHTSEEING.getType()) || budget != 0) {
            budgetRatingView.setVisibility(View.GONE);
        } else {
            budgetRatingView.setVisibility(View.GONE);
        }

        storeNameView.setText(storeName);
        categoryView.setText(categoryName);
        budgetRatingView.setRating(budget);
        ratingView.setRating(rating);
        distanceView.setText(distance);

        if (position >= getCount() - 1) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        // The bookmark icon is read from the database at every bind, keyed by the POI id as a
        // string, so a recycled row shows the current item's state.
        if (DataBaseForTripNBuy.getInstance(getContext()).isFavoritesDuplicate(String.valueOf(poi.getPoiId()))) {
            bookmarkView.setBackgroundResource(R.drawable.btn_bookmark_poi_on);
        } else {
            bookmarkView.setBackgroundResource(R.drawable.btn_bookmark_poi_off);
        }

        // A new listener replaces the recycled view's old one at each bind and captures this row's
        // poi and icon. On click it asks the database again instead of trusting the icon: an
        // existing favorite is deleted, a missing one inserted, then only this icon and a Toast
        // are updated, without refreshing the list.
        bookmarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataBaseForTripNBuy.getInstance(getContext()).isFavoritesDuplicate(String.valueOf(poi.getPoiId()))) {
                    DataBaseForTripNBuy.getInstance(getContext()).deleteFavoritesData(String.valueOf(poi.getPoiId()));
                    bookmarkView.setBackgroundResource(R.drawable.btn_bookmark_poi_off);
                    Toast.makeText(mContext, mContext.getString(R.string.bookmark_delete_text), Toast.LENGTH_SHORT).show();
                } else {
                    DataBaseForTripNBuy.getInstance(getContext()).insertFavoritesToDB(String.valueOf(poi.getPoiId()));
                    bookmarkView.setBackgroundResource(R.drawable.btn_bookmark_poi_on);
                    Toast.makeText(mContext, mContext.getString(R.string.bookmark_add_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }
}
