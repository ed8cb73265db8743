/*
 * Drives the screen for adding a user place. requestPoisNear and searchPlaces post form requests
 * through ApiRequest, and their callbacks, run on the main thread, fill the view. showGeo keeps
 * the shown place in selectedGeo and copies it onto the title, address and arrow views. The nearby
 * lookup and a pick from the pager both go through showGeo, so whichever ran last decides what
 * onCompleteClick posts. A parsed add result is returned in an Intent before the activity
 * finishes.
 */
package com.d2.tripnbuy.activity.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.d2.tripnbuy.activity.contract.UserPoiAddPresenter;
import com.d2.tripnbuy.activity.contract.UserPoiAddView;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.networking.ApiRequest;
import com.d2.tripnbuy.common.networking.ResponseCallback;
import com.d2.tripnbuy.common.networking.response.GeoCodeResponse;
import com.d2.tripnbuy.common.networking.response.PoiAddResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.model.GeoData;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.widget.UserPoiAddInfoPagerView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Picks the place of a new user POI: the place nearest the map's centre, or one of the results of
 * a text search; "complete" adds it on the server and hands it back to the caller with its
 * latitude, longitude and address.
 */
public class UserPoiAddPresenterImpl implements UserPoiAddPresenter {
    private static final String TAG = UserPoiAddPresenterImpl.class.getSimpleName();

    private final UserPoiAddView view;

    /** The place that "complete" adds; null until one is found or picked. */
    private GeoData selectedGeo = null;

    public UserPoiAddPresenterImpl(UserPoiAddView view) {
        this.view = view;
    }

    private Context getContext() {
        return view.getContext();
    }

    /**
     * Language code sent as the lang field; "ch" is used while the app has none stored.
     */
    private String getLanguage() {
        return Config.getLanguage(getContext(), "ch");
    }

    /**
     * Passing null clears the selection, blanks both text views and hides the arrow, so
     * onCompleteClick then shows its toast instead of posting.
     */
    private void showGeo(GeoData geo) {
        selectedGeo = geo;
        view.getTitleView().setText(geo == null ? null : geo.getTitle());
        view.getAddressView().setText(geo == null ? null : geo.getAddress());
        view.getArrowView().setVisibility(geo == null ? View.GONE : View.VISIBLE);
    }

    /**
     * The nearest known place names the spot under the map's pin.
     */
    @Override
    public void requestPoisNear(double latitude, double longitude) {
        new ApiRequest.ApiRequestBuilder(getContext(), new ResponseCallback<GeoCodeResponse>() {
            @Override
            public void onResponse(Response<GeoCodeResponse> response) {
                // A missing body counts as no results; only the first result is used, and an empty
                // list clears the selection through showGeo(null).
                ArrayList<GeoData> geos = response.body() == null ? new ArrayList<GeoData>() : response.body().getResults();
                showGeo(geos.isEmpty() ? null : geos.get(0));
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure leaves the previous selection and its views as they were.
                D2Log.e(TAG, "near : " + t);
            }
        }).poisNear().addParam("latitude", latitude).addParam("longitude", longitude)
                .addParam("lang", getLanguage()).build().execute();
    }

    /**
     * The results go to the pager, and to the map as markers once it is up; none shows the empty
     * view.
     */
    @Override
    public void searchPlaces(String text) {
        // The cast needs the view's context to be an Activity; both callbacks below dismiss the
        // dialog, on success and on failure alike.
        Util.showProgressDialog((Activity) getContext());
        new ApiRequest.ApiRequestBuilder(getContext(), new ResponseCallback<GeoCodeResponse>() {
            @Override
            public void onResponse(Response<GeoCodeResponse> response) {
                Util.dismissProgressDialog();
                ArrayList<GeoData> geos = response.body() == null ? new ArrayList<GeoData>() : response.body().getResults();
                UserPoiAddInfoPagerView pager = view.getInfoPagerView();
                // Clearing first keeps the results of an earlier search from mixing with these.
                pager.clearGeos();
                pager.addGeos(geos);
                pager.setVisibility(geos.isEmpty() ? View.GONE : View.VISIBLE);
                view.showEmptyView(geos.isEmpty());
                // Bounds are built only for a non-empty list, because LatLngBounds.Builder.build
                // throws when no point was included.
                if (view.isMapReady()) {
                    // the marker task refreshes the pager once the markers are on the map
                    view.showPois(geos, geos.isEmpty() ? null : boundsOf(geos));
                } else {
                    // Without a map no marker task runs, so the pager is refreshed here directly.
                    pager.refresh();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Util.dismissProgressDialog();
                D2Log.e(TAG, "search : " + t);
            }
        }).searchPlaces().addParam("query", text).addParam("lang", getLanguage()).build().execute();
    }

    /**
     * Smallest box holding every result. For example, points at (33.2, 126.3) and (33.5, 126.8)
     * give south-west (33.2, 126.3) and north-east (33.5, 126.8).
     */
    private static LatLngBounds boundsOf(ArrayList<GeoData> geos) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (GeoData geo : geos) {
            builder.include(new LatLng(geo.getLatitude(), geo.getLongitude()));
        }
        return builder.build();
    }

    @Override
    public void onGeoSelected(int index, GeoData geo) {
        // The index is not used; geo must be non-null, since its coordinates are read for the
        // camera move.
        showGeo(geo);
        view.getAddressInfoView().setVisibility(View.VISIBLE);
        view.moveCamera(geo.getLatitude(), geo.getLongitude());
    }

    @Override
    public void onAddressClick() {
        // Does nothing until a place has been shown or picked.
        if (selectedGeo != null) {
            view.moveCamera(selectedGeo.getLatitude(), selectedGeo.getLongitude());
        }
    }

    @Override
    public void onCompleteClick() {
        // Without a place the user gets a toast and no request is sent.
        if (selectedGeo == null) {
            AppUtils.showToast(getContext(), getContext().getString(R.string.not_selected_poi_text));
            return;
        }

        // A final local, so the callback returns the place that was posted even if the selection
        // changes while the request is in flight.
        final GeoData geo = selectedGeo;
        new ApiRequest.ApiRequestBuilder(getContext(), new ResponseCallback<PoiAddResponse>() {
            @Override
            public void onResponse(Response<PoiAddResponse> response) {
                PoiData poi = response.body() == null ? null : response.body().toPoiData();
                // A missing body, or one that yields no PoiData, keeps the screen open; only the
                // HTTP code is logged.
                if (poi == null) {
                    D2Log.e(TAG, "add : " + response.code());
                    return;
                }
                Intent data = new Intent();
                // Coordinates travel as strings (33.5 becomes "33.5"), so the receiver must parse
                // them.
                data.putExtra("latitude", String.valueOf(geo.getLatitude()));
                data.putExtra("longitude", String.valueOf(geo.getLongitude()));
                data.putExtra("address", geo.getAddress());
                data.putExtra("poi_data", poi);
                view.setResult(Activity.RESULT_OK, data);
                view.finish();
            }

            @Override
            public void onFailure(Throwable t) {
                D2Log.e(TAG, "add : " + t);
            }
        }).addUserPoi().addParam("name", geo.getTitle()).addParam("address", geo.getAddress())
                .addParam("latitude", geo.getLatitude()).addParam("longitude", geo.getLongitude())
                .addParam("uid", Util.getDeviceID(getContext()))
                .addParam("userid", Config.getUserId(getContext(), null)).build().execute();
    }

    /** Clearing the search text takes the screen back to the places near the map's centre. */
    @Override
    public void onRemoveClick() {
        view.getSearchEditText().setText("");
    }
}
