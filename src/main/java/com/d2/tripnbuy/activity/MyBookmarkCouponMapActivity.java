/*
 * Shows the user's bookmarked POIs as markers on a Google map. onMapReady positions the camera and
 * asks the presenter to load bookmarks. The presenter answers through showPois, which clears the
 * map, adds markers, fits the camera to the given bounds and selects a marker. One PoiInfoWindow
 * with a directions button is reused for every marker, and dispatchTouchEvent redirects screen
 * touches into it while it is shown. A map touch sets a flag that makes the next marker click skip
 * its event and its g() call. onCreate registers with the action EventBus, and onDestroy
 * unregisters.
 */
package com.d2.tripnbuy.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.d2.tripnbuy.activity.contract.MapPresenter2;
import com.d2.tripnbuy.activity.contract.MapView2;
import com.d2.tripnbuy.activity.presenter.MyBookmarkMapPresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.event.action.listener.ActionListener;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.widget.PoiInfoWindow;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyBookmarkCouponMapActivity extends BaseMapActivity implements MapView2, ActionListener {
    /**
     * Set by the map touch callback and cleared by the next marker click, so only one click after
     * a touch is skipped.
     */
    private boolean skipNextMarkerClick = false;
    /**
     * Built lazily the first time an info window is requested, then reused for every marker.
     */
    private PoiInfoWindow infoWindow = null;
    private MapPresenter2 presenter = null;


    //
    // BaseMapActivity override methods
    //

    @Override
    public void onPoiSelected(Object marker) {
        super.onPoiSelected(marker);
    }

    @Override
    public void onMarkerClick(Object marker) {
        super.onMarkerClick(marker);

        // The map touch callback sets the flag to skip a single click
        if (skipNextMarkerClick) {
            skipNextMarkerClick = false;
        } else {
            sendEvent(ScreenName.PoiMapMarkerClickMenu);
            ((Marker) marker).g();
        }
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        super.onMapReady(map);

        // The camera jumps to DEFAULT_LOCATION at zoom 15, then animates out to zoom 10 over 2000
        // ms.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_LOCATION, 15.0f));
        map.animateCamera(CameraUpdateFactory.zoomTo(10.0f), 2000, null);

        // presenter Event 전달
        presenter.loadBookmarks();

        // getInfoWindow always returns a view, so the Maps API never falls back to
        // getInfoContents.
        setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if (infoWindow == null) {
                    infoWindow = new PoiInfoWindow(MyBookmarkCouponMapActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendEvent(ScreenName.PoiMapDirectionsMenu);
                        }
                    });
                    // The mode is set only when the window is created, so every later marker shows
                    // Normal unless something else changes it.
                    infoWindow.setMode(PoiInfoWindow.DirectionsMode.Normal);
                }

                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }


    @Override
    public String getScreenName() {
        return ScreenName.PoiMapScreen.getValue();
    }


    //
    // Override methods
    //

    @Override
    protected void setupViews() {
        super.setupViews();

        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEvent(ScreenName.PoiMapBackMenu);
            }
        });

        setPoiInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                // Only taps on poi_info_layout send the detail event; other views under this
                // listener send nothing.
                if (id == com.d2.tripnbuy.jeju.R.id.poi_info_layout) {
                    sendEvent(ScreenName.PoiMapPOIDetailMenu);
                }
            }
        });

        setMyLocationButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onMyLocationClick();
            }
        });

        setOnMapTouchCallback(new OnMapTouchCallback() {
            @Override
            public void onMapTouched() {
                skipNextMarkerClick = true;
            }
        });
    }

    @Override
    public void onCameraMoved(double lat, double lon, float zoom) {
        super.onCameraMoved(lat, lon, zoom);
    }

    @Override
    public void onRefreshRequested() {
        // Directions are reset before reloading, so they do not outlive the markers they were
        // drawn for.
        directionsView.reset();

        // presenter Event 전달
        presenter.loadBookmarks();
    }

    @Override
    public void showPois(final ArrayList<PoiData> poiList, final LatLngBounds bounds) {
        // Clears every overlay and the marker map (creating it if null), so markers from an
        // earlier load cannot stay behind.
        googleMap.clear();

        if (markerMap == null) {
            markerMap = new LinkedHashMap<>();
        }
        markerMap.clear();

        // Runs with the previously selected marker, before any new marker is added.
        onPoiSelected(selectedMarker);

        addPoiMarkers(poiList, new OnPoiLoadedListener() {
            @Override
            public void onPoiLoaded(Object marker) {
                // With a non-empty list, the camera fits the bounds, and once that finishes the
                // reported marker is selected. An empty list leaves the camera where it is.
                if (!poiList.isEmpty()) {
                    moveCameraToBounds(bounds, new OnMapLoadedListener() {
                        @Override
                        public void onMapLoaded() {
                            selectMarker((Marker) marker);
                            ((Marker) marker).b();
                        }
                    });
                }
            }
        });
    }


    @Override
    public int getMarkerOffset(PoiData poiData) {
        return super.getMarkerOffset(poiData);
    }

    @Override
    public void onMapPositionChanged(double lat, double lon) {
        super.onMapPositionChanged(lat, lon);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;

        // May be null when nothing is selected; the condition below checks for that before using
        // it.
        Marker marker = (Marker) selectedMarker;

        // Forward touches to the shown info window so its button can receive clicks
        if (((marker != null) && marker.isInfoWindowShown()) && (googleMap != null) && (infoWindow != null)) {
            Point point = googleMap.getProjection().toScreenLocation(marker.getPosition());
            MotionEvent offsetEvent = MotionEvent.obtain(event);

            // Shifts the copied event so its coordinates are relative to the info window. Example:
            // marker at screen (500, 800) and a 300×200 window give an offset of (-500+150,
            // -800+200-57) = (-350, -657), so a touch at (400, 700) becomes (50, 43).
            offsetEvent.offsetLocation((-point.x) + (infoWindow.getWidth() / 2), -point.y + infoWindow.getHeight() - 57);

            result = infoWindow.dispatchTouchEvent(offsetEvent);
        }

        // If the info window did not consume the touch, it goes through normal dispatch so the map
        // and other views still receive it.
        if (!result) {
            result = super.dispatchTouchEvent(event);
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bookmark_map_activity_layout);

        // Registered before setupViews, and removed again in onDestroy.
        com.d2.tripnbuy.common.event.action.EventBus.getInstance().register(this);

        setupViews();

        // Created after setupViews; the listeners wired there reach the presenter only when
        // clicked.
        presenter = new MyBookmarkMapPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        com.d2.tripnbuy.common.event.action.EventBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
