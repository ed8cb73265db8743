/*
 * Shows the details of one point of interest passed in as the parcelable extra "poi_data": its
 * thumbnail, a localised type label, its description and its address. onCreate finishes at once
 * when the extra is missing, so the bind methods read poiData without a null check. Text uses the
 * language from Config, with "ch" as the fallback, and the action button opens MapActivity showing
 * just this point.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.model.PoiData;

import java.util.ArrayList;

public class UserPoiDetailActivity extends BaseActivity {
    private static final String TAG = UserPoiDetailActivity.class.getSimpleName();
    private ImageView thumbnailView = null;
    private TextView typeView = null;
    private TextView contentView = null;
    private TextView addressView = null;

    private PoiData poiData = null;

    private void bindAddress() {
        addressView = (TextView) findViewById(R.id.address_view);

        String language = Config.getLanguage(getApplicationContext(), "ch");
        addressView.setText(poiData.getAddress(language));
    }

    private void bindContent() {
        contentView = (TextView) findViewById(R.id.content_view);

        String language = Config.getLanguage(getApplicationContext(), "ch");
        contentView.setText(poiData.getDescription(language));
    }

    /**
     * Glide first shows a thumbnail at 10 percent of the full image size, then the full image, in
     * thumbnail_view.
     */
    private void bindThumbnail() {
        thumbnailView = (ImageView) findViewById(R.id.thumbnail_view);

        Glide.with(getApplicationContext()).load(poiData.getThumbnailUrl()).thumbnail(0.1f).
                into(thumbnailView);
    }

    /**
     * Picks the first non-empty value among type, subType and category and maps it to a label. For
     * example, an empty type with a subType equal to the FOOD type shows food_text. A value
     * matching none of the listed ListTypes leaves the view's text as the layout set it.
     */
    private void bindType() {
        typeView = (TextView) findViewById(R.id.type_view);

        String type = poiData.getType();
        if (type == null || type.isEmpty()) {
            type = poiData.getSubType();
        }

        if (type == null || type.isEmpty()) {
            type = poiData.getCategory();
        }

        if (ListType.FOOD.getType().equals(type)) {
            typeView.setText(R.string.food_text);
        } else if (ListType.SIGHTSEEING.getType().equals(type)) {
            typeView.setText(R.string.tour_text);
        } else if (ListType.CAFE.getType().equals(type)) {
            typeView.setText(R.string.cafe_text);
        } else if (ListType.SHOPPING.getType().equals(type)) {
            typeView.setText(R.string.shopping_text);
        } else if (ListType.HOTEL.getType().equals(type)) {
            typeView.setText(R.string.hotel_text);
        }
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle(R.string.poi_info_text);
        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMap();
            }
        });

        bindThumbnail();
        bindType();
        bindContent();
        bindAddress();

        // When the rating is exactly the string "0", the inherited emptyLayout is hidden.
        if (poiData.getRating().equals("0")) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts this point with toMapPoi, wraps it in a one-item list under "tour_list", and opens
     * MapActivity with map type ONE_TOUR.
     */
    public void openMap() {
        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
        ArrayList<com.d2.tripnbuy.jeju.networking.response.data.PoiData> poiList = new ArrayList<>();
        poiList.add(poiData.toMapPoi());
        intent.putExtra("map_type", MapType.ONE_TOUR);
        intent.putExtra("tour_list", poiList);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_poi_detail_activity_layout);

        Intent intent = getIntent();
        // Views are bound only after this check, since initViews dereferences poiData.
        poiData = intent.getParcelableExtra("poi_data");

        if (poiData == null) {
            D2Log.i(TAG, "poi data is null");
            finish();
            return;
        }

        initViews();
    }
}
