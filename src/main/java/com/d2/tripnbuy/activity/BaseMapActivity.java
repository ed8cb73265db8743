package com.d2.tripnbuy.activity;

import android.content.Context;
import android.view.View;

import com.d2.tripnbuy.jeju.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the later screens on a Google map (a MapView, driven through this activity's life): the
 * markers and the places they stand for, the selected one, and camera moves. Without Google Play
 * services the map never comes up; the rest of the screen works without it.
 */
public abstract class BaseMapActivity extends BaseActivity implements OnMapReadyCallback {
    /** Jeju island. */
    protected static final LatLng DEFAULT_LOCATION = new LatLng(33.38, 126.55);

    /**
     * Set in initViews. The lifecycle methods below use it, so initViews must run in onCreate,
     * before onStart.
     */
    private MapView mapView = null;

    /** The map, once it is ready. */
    protected GoogleMap googleMap = null;

    /** Each marker on the map and the place it stands for, in the order they were added. */
    protected LinkedHashMap<Marker, Object> markerMap = null;
    protected Object selectedMarker = null;
    protected int selectedIndex = 0;
    protected ArrayList<Object> poiList = null;

    public interface OnPoiLoadedListener {
        void onPoiLoaded(Object marker);
    }

    /** Puts the places on the map as markers, then calls back with the first marker. */
    protected abstract void runMarkerTask(Object obj, OnPoiLoadedListener callback);

    /** A tapped marker; returns whether the tap is consumed. */
    public abstract boolean selectMarker(Marker marker);

    public abstract void showSelectedMarker(Object item);

    public Context getContext() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mapView = (MapView) findViewById(R.id.map_view);
        // No saved state is handed to the map, so it starts afresh each time the screen is
        // created.
        mapView.onCreate(null);
        // onMapReady comes later; until then googleMap is null and the camera moves below do
        // nothing.
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Returning true from selectMarker consumes the tap, so the map neither centres on the
        // marker nor opens its info window.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return selectMarker(marker);
            }
        });
    }

    public boolean isMapReady() {
        return googleMap != null;
    }

    /**
     * Needs the layout's empty_layout view, so initViews must have run.
     */
    public void showEmptyView(boolean empty) {
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public Object findGeoData(Marker marker) {
        return markerMap == null ? null : markerMap.get(marker);
    }

    public Marker findMarkerFor(Object item) {
        if (markerMap != null) {
            for (Map.Entry<Marker, Object> entry : markerMap.entrySet()) {
                // Matched by identity, not equals, so only the very object stored with the marker
                // finds it.
                if (entry.getValue() == item) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public void moveCamera(double latitude, double longitude) {
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    public void moveToBounds(LatLngBounds bounds) {
        if (googleMap != null) {
            // The 100 pixels of padding keep markers on the edge of the bounds clear of the
            // screen's edge.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Teardown calls go to the map before super and start-up calls after it, so the map
        // follows the activity's own order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
