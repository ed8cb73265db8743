package com.d2.tripnbuy.activity.contract;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.d2.tripnbuy.model.GeoData;
import com.d2.tripnbuy.widget.UserPoiAddInfoPagerView;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

/**
 * What the presenter of the user place picker asks of its screen.
 */
public interface UserPoiAddView {
    Context getContext();

    EditText getSearchEditText();

    UserPoiAddInfoPagerView getInfoPagerView();

    View getAddressInfoView();

    TextView getTitleView();

    TextView getAddressView();

    View getArrowView();

    /** Whether the map has come up (it does not without Google Play services). */
    boolean isMapReady();

    /**
     * Shows the places as markers; bounds is the area the camera is fitted to.
     */
    void showPois(ArrayList<GeoData> geos, LatLngBounds bounds);

    void moveCamera(double latitude, double longitude);

    void showEmptyView(boolean empty);

    /**
     * Hands the pick back to the screen that started this one; finish then closes it.
     */
    void setResult(int resultCode, Intent data);

    void finish();
}
