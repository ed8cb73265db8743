/*
 * Shows the POIs that the add-bookmark dialog loads as checkable rows, with thumbnail, coupon
 * icon, localized name and category, ratings and formatted distance. Checking a row, directly or
 * through the full-row dummy button, sets that PoiData's checked flag. It then passes the entire
 * backing list to PoiBookmarkListener.onChecked, so the receiver rebuilds its selection from the
 * flags. The list object is shared with the caller, which adds and clears items and then calls
 * notifyDataSetChanged.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;

import java.util.ArrayList;

/***********************************************************************
 * 리스트 선택 다이얼로그 액티비티의 어댑터 클래스
 * - POI 리스트를 표출함
 * - 현재 GPS 기준으로 거리 계산하여 표출
 * - 쿠폰 정보 표출
 **********************************************************************/
public class PoiBookmarkAddAdapter extends ArrayAdapter<PoiData> {

    /**
     * Activity that scopes Glide loads and is used to read the language setting.
     */
    private Activity mContext = null;

    /**
     * The same list object given to ArrayAdapter, which uses it as its backing list, so the
     * dialog's adds and clears show up here.
     */
    private ArrayList<PoiData> mItems = null;

    /**
     * May be null; a check change then only updates the PoiData flag.
     */
    private PoiBookmarkListener mPoiBookmarkListener = null;

    // 생성자
    public PoiBookmarkAddAdapter(Activity context, int resource, ArrayList<PoiData> item, PoiBookmarkListener l) {
        super(context, resource, item);
        this.mContext = context;
        this.mItems = item;
        this.mPoiBookmarkListener = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows keep the state of the item they last showed, so every view below is reset
        // for the current position.
        if( convertView == null ) {
            convertView = LayoutInflater.from( getContext() ).inflate( R.layout.poi_bookmark_add_item_layout, parent, false );
        }

        Button dummy_button = (Button) ViewHolder.get(convertView, R.id.dummy_button);
        final CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.checkButton);

        ImageView thumbnail_image_view = (ImageView) ViewHolder.get(convertView, R.id.thumbnail_image_view);
        ImageView couponView = (ImageView) ViewHolder.get(convertView, R.id.coupon_image_view);
        TextView store_nameView = (TextView) ViewHolder.get(convertView, R.id.store_name_view);
        TextView category_nameView = (TextView) ViewHolder.get(convertView, R.id.category_name_view);
        RatingBar budget_ratingbar = (RatingBar) ViewHolder.get(convertView, R.id.budget_ratingbar );
        RatingBar user_ratingbar = (RatingBar) ViewHolder.get(convertView, R.id.ratingbar );
        TextView distance_view = (TextView) ViewHolder.get(convertView, R.id.distance_view);
        View divider = ViewHolder.get(convertView, R.id.divider);

        String lang = Config.getLanguage(mContext, "ch");

        // Captured as final so the check and click listeners bind to this position's PoiData.
        final PoiData poi = getItem(position);
        String photo_url = poi.getPhotoUrl();
        String store_name = poi.getName(lang);
        String category_name = poi.getCategory(lang);
        String groupping2 = poi.getGroupping2();
        String distance = Util.mToKm(String.valueOf(poi.getDistance()));
        float budget = poi.getBudget();
        float rating = poi.getRating();
        boolean is_coupon = poi.isCoupon();

        // 쿠폰 여부에 따라 쿠폰 아이콘 표출
        if( is_coupon ) {
            couponView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space when there is no coupon.
            couponView.setVisibility(View.INVISIBLE);
        }

        // 썸네일 이미지 로딩중 및 기본이미지 처리
        if( photo_url != null && !photo_url.isEmpty() ) {
            // Only a non-empty URL starts a load; otherwise the default image is shown.
            Glide.with(mContext)
                    .load(photo_url)
                    .placeholder(R.drawable.default_tripnbuy)
                    .crossFade()
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(thumbnail_image_view);
        } else {
            // Clearing cancels any load still pending on a recycled view, so an earlier URL cannot
            // finish later and replace the default image.
            Glide.clear(thumbnail_image_view);
            thumbnail_image_view.setImageResource(R.drawable.default_tripnbuy);
        }

        // 카테고리 정보 있는 경우에만 처리
        if( category_name != null && !category_name.isEmpty() ) {
            category_nameView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the category line when it is empty or null.
            category_nameView.setVisibility(View.GONE);
        }

        // 관광일 경우 가격대는 없애기
        if( !groupping2.equalsIgnoreCase(ListType.SIGHTSEEING.getType()) ) {
            if( budget == 0) {
                budget_ratingbar.setVisibility(View.GONE);
            } else {
                budget_ratingbar.setVisibility(View.GONE);
            }
        } else {
            budget_ratingbar.setVisibility(View.GONE);
        }

        store_nameView.setText(store_name);
        category_nameView.setText(category_name);
        budget_ratingbar.setRating(budget);
        user_ratingbar.setRating(rating);
        distance_view.setText(distance);

        // 마지막 아이템은 구분선을 감추기
        if( position >= (getCount() - 1) ) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // Set before the box state below so that restoring a recycled box's state cannot fire a
        // listener still bound to a different PoiData.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                poi.setChecked(b);

                if( mPoiBookmarkListener != null ) {
                    // Passes every item, checked or not; the receiver filters by isChecked.
                    mPoiBookmarkListener.onChecked(mItems);
                }
            }
        });

        dummy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Negates the item's flag, not the box state; the box change then reaches the
                // listener above.
                checkBox.setChecked(!poi.isChecked());
            }
        });

        // Restores this item's state; if it differs from the recycled box's, the listener fires
        // once and notifies the receiver.
        checkBox.setChecked(poi.isChecked());

        return convertView;
    }
}
