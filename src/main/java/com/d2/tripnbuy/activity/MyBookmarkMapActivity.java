/*
 * Shows the user's bookmarked places as markers on a map, with the presenter calling back into
 * showPoiMarkers once it has loaded them. onCreate registers for action notifications, builds the
 * layout and then creates the presenter. onMapReady places the camera and asks that presenter to
 * load bookmarks, and refresh repeats the load. A map touch sets skipNextMarkerClick so that
 * selectMarker does not track the selection that follows it. dispatchTouchEvent moves screen
 * touches into the coordinates of the single shared info window so its buttons can respond.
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
import com.d2.tripnbuy.common.event.action.ActionNotifier;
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

public class MyBookmarkMapActivity extends BaseMapActivity implements MapView2, ActionListener {

    // Set by the map touch callback so the next marker selection is not logged as a click
    private boolean skipNextMarkerClick = false;
    private PoiInfoWindow directionsView = null;
    private MapPresenter2 presenter = null;

    @Override
    public void unselectMarker(Object e) {
        super.unselectMarker(e);
    }

    /**
     * The base selection always runs first; tracking happens only when no map touch came before
     * it, and clearing the flag means each touch skips exactly one selection.
     */
    @Override
    public void selectMarker(Object e) {
        super.selectMarker(e);
        if (skipNextMarkerClick) {
            skipNextMarkerClick = false;
            return;
        }
        trackEvent(ScreenName.PoiMapMarkerClickMenu);
        Marker markerView = (Marker) e;
        markerView.g();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // The initial camera is centred on DEFAULT_LOCATION with 15.0f; the animated call with
        // 10.0f over 2000 ms follows it, and bookmarks are requested only after that.
        googleMap.j(CameraUpdateFactory.c(DEFAULT_LOCATION, 15.0f));
        googleMap.animateCamera(CameraUpdateFactory.d(10.0f), 2000, null);
        presenter.loadBookmarks();

        // Only one PoiInfoWindow is built, on the first request, and it is reused for every
        // marker; dispatchTouchEvent forwards touches to this same instance, so it stays null
        // until a window has been asked for.
        setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View a(Marker marker) {
                if (directionsView == null) {
                    directionsView = new PoiInfoWindow(MyBookmarkMapActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(ScreenName.PoiMapDirectionsMenu);
                        }
                    });
                    directionsView.setMode(PoiInfoWindow.DirectionsMode.Normal);
                }
                return directionsView;
            }

            @Override
            public View b(Marker marker) {
                return null;
            }
        });
    }

    @Override
    public String getScreenName() {
        return ScreenName.PoiMapScreen.getName();
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(ScreenName.PoiMapBackMenu);
            }
        });

        setPoiInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.poi_info_layout) {
                    trackEvent(ScreenName.PoiMapPOIDetailMenu);
                }
            }
        });

        setExtraButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onExtraButtonClick();
            }
        });

        setOnMapTouchCallback(new OnMapTouchCallback() {
            @Override
            public void onMapTouched() {
                // Each touch arms the flag, and selectMarker consumes it and clears it.
                skipNextMarkerClick = true;
            }
        });
    }

    @Override
    public void refresh() {
        // Hides the info panel before reloading, so no details from the old marker list stay on
        // screen while showPoiMarkers rebuilds it.
        poiInfoView.hide();
        presenter.loadBookmarks();
    }

    @Override
    public void showPoiMarkers(ArrayList<PoiData> poiDataList, final LatLngBounds latLngBounds) {
        googleMap.f();
        // markerMap may be null on the first call, so it is created here and then cleared on every
        // call; without the clear, entries from the previous load would remain.
        if (markerMap == null) {
            markerMap = new LinkedHashMap<>();
        }
        markerMap.clear();
        // Drops any marker still selected from the previous load before the new markers are added.
        unselectMarker(selectedMarker);
        addPoiMarkers(poiDataList, new OnPoiLoadedListener() {

            @Override
            public void onPoiLoaded(Object mapMarker) {
                // With an empty list the camera stays where it is and no marker is focused;
                // otherwise the camera fits latLngBounds, and once the map has loaded it focuses
                // the marker that addPoiMarkers passed back.
                if (!poiDataList.isEmpty()) {
                    moveCameraToBounds(latLngBounds, new OnMapLoadedListener() {
                        @Override
                        public void onMapLoaded() {
                            focusMarker((Marker) mapMarker);
                            ((Marker) mapMarker).b();
                        }
                    });
                }

            }
        });
    }

    @Override
    public void moveCamera(double southwestLatitude, double southwestLongitude, float zoom) {
        super.moveCamera(southwestLatitude, southwestLongitude, zoom);
    }

    // Forwards touches to the info window view so its buttons receive clicks
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Forwarding needs a selected marker, a map and an already built info window. The copied
        // event is shifted so the marker's screen point lands at the window's horizontal centre,
        // 57 pixels above its bottom edge; for example, with a 200 by 100 window and the marker at
        // (300, 400), a touch at (300, 400) becomes (100, 43).
        Marker marker = (Marker) selectedMarker;
        boolean markerDispatched = false;
        if (marker != null && marker.c() && googleMap != null && directionsView != null) {
            Point point = googleMap.h().b(marker.a());
            MotionEvent localEvent = MotionEvent.obtain(event);
            localEvent.offsetLocation(-point.x + (directionsView.getWidth() / 2), -point.y + directionsView.getHeight() - 57);
            markerDispatched = directionsView.dispatchTouchEvent(localEvent);
        }
        // If the window consumes the copy, normal activity dispatch is skipped; otherwise the
        // original, unshifted event goes on as usual.
        return markerDispatched || super.dispatchTouchEvent(event);
    }

    @Override
    public void moveToLocation(double latitude, double longitude) {
        super.moveToLocation(latitude, longitude);
    }

    @Override
    public int getMarkerResource(PoiData poiData) {
        return super.getMarkerResource(poiData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bookmark_map_activity_layout);
        // This registration is paired with the unregister in onDestroy. The presenter is created
        // last, after initLayout, and the extra-button listener and onMapReady both call into it.
        ActionNotifier.getInstance().register(this);

        initLayout();

        presenter = new MyBookmarkMapPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        ActionNotifier.getInstance().unregister(this);
        super.onDestroy();
    }
}
