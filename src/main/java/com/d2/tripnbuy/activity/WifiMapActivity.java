/*
 * Shows the Wi-Fi spots passed in the "wifi_list" extra as markers on a Google map, with a pager
 * of spot cards kept in step with the selected marker. Map setup happens in onMapReady, which
 * places the camera, adds the markers and installs one reused info window. Swiping the pager
 * selects the matching marker, while a marker click turns the pager to that spot's index and moves
 * the camera. Tapping the pager opens the spot's detail screen. The cameraMovedByUser flag links
 * both directions, and dispatchTouchEvent offers touches to the info window first.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import base.pager.widget.BasePagerView;

import com.d2.tripnbuy.util.LocationHelper;
import com.d2.tripnbuy.util.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.WifiData;
import com.d2.tripnbuy.widget.PlanDisplayMode;
import com.d2.tripnbuy.widget.PoiInfoWindow;
import com.d2.tripnbuy.widget.WifiInfoPagerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public class WifiMapActivity extends BaseMapActivity {
    private PoiInfoWindow infoWindowView = null;
    /**
     * Set by the map-touch callback when a pager swipe changes the page, and cleared by the next
     * onMarkerClicked.
     */
    private boolean cameraMovedByUser = false;

    private void moveToCurrentLocation() {
        double curLat = LocationHelper.getInstance(getApplicationContext()).getLatitude();
        double curLon = LocationHelper.getInstance(getApplicationContext()).getLongitude();

        // Non-positive coordinates are taken as no location and leave the camera where it is.
        if (curLat <= 0 || curLon <= 0) return;

        moveCameraTo(curLat, curLon);
    }

    private void initPagerView() {
        pagerView = (WifiInfoPagerView)findViewById(R.id.wifi_pager_view);
        pagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(ScreenName.WifiMapPOIDetailMenu);

                // The card opens the spot of the currently selected marker, whose WifiData is
                // looked up through getMarkerData.
                Marker marker = (Marker) selectedMarker;
                WifiData wifiData = (WifiData)getMarkerData(marker);

                Intent intent = new Intent(getApplicationContext(), WifiDetailActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to a detail screen already in the back stack
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("wifi_data", wifiData);
                startActivity(intent);
            }
        });

        pagerView.addOnPageChangeListener(new BasePagerView.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                Object wifiObject = pagerView.getWifi(position);
                Marker marker = findMarker(wifiObject);

                if (marker != null) {
                    if (mapTouchCallback != null) {
                        // The callback fires only when the page really changes; e.g. moving from
                        // page 2 to 3 sets currentPosition to 3 and flags the next marker click,
                        // while selecting page 3 again does not.
                        if (currentPosition != position) {
                            currentPosition = position;
                            mapTouchCallback.onMarkerChanged();
                        }
                    }

                    selectMarker(marker);
                }
            }
        });
    }

    private void showWifiMarkers(final ArrayList<WifiData> wifiList) {
        if (wifiList == null) return;

        addMarkers(wifiList, new OnPoiLoadedListener() {
            @Override
            public void onPoiLoaded(Object marker) {
                // When the list holds exactly one spot, its marker is selected; with more than one
                // spot the camera goes to the current location instead.
                if (wifiList.size() == 1) {
                    selectMarker((Marker)marker);
                } else {
                    moveToCurrentLocation();
                }
            }
        });
    }

    /**
     * The page index comes from wifiData.getIndex(), so it must match the spot's position in the
     * pager; latitude and longitude are strings parsed with Double.valueOf, which throws on text
     * that is not a number.
     */
    @Override
    public void onMarkerClicked(Object object) {
        trackEvent(ScreenName.WifiMapMarkerClickMenu);

        Marker marker = (Marker) object;
        WifiData wifiData = (WifiData)getMarkerData(marker);

        pagerView.setCurrentPage(wifiData.getIndex(), false);
        moveCameraTo(Double.valueOf( wifiData.getLatitude() ), Double.valueOf( wifiData.getLongitude() ) );

        pagerView.setVisibility(View.VISIBLE);

        // A click that follows a pager change only clears the flag; any other click also calls
        // marker.g().
        if (cameraMovedByUser) {
            cameraMovedByUser = false;
        } else {
            marker.g();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        // The camera jumps to UAE_BOUNDS at zoom 15, then animates over 2000 ms with
        // CameraUpdateFactory.d(10); markers are added only here, once the map exists.
        googleMap.j(CameraUpdateFactory.newLatLngZoom(UAE_BOUNDS, 15));
        googleMap.animateCamera(CameraUpdateFactory.d(10), 2000, null);
        showWifiMarkers((ArrayList<WifiData>)getIntent().getSerializableExtra("wifi_list"));

        setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View a(Marker marker) {
                // One PoiInfoWindow is built on first use and returned for every later marker, so
                // its click listener and Normal mode are set once.
                if (infoWindowView == null) {
                    infoWindowView = new PoiInfoWindow(WifiMapActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            trackEvent(ScreenName.WifiMapDirectionsMenu);
                        }
                    });
                    infoWindowView.setMode(PoiInfoWindow.DirectionsMode.Normal);
                }

                return infoWindowView;
            }

            @Override
            public View b(Marker marker) {
                return null;
            }
        });
    }

    @Override
    public String getScreenName() {
        return ScreenName.WifiMapScreen.getValue();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        setMapMode(PlanDisplayMode.Mode.WIFI);

        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(ScreenName.WifiMapBackMenu);
            }
        });

        // pagerView is assigned here, before onMarkerClicked and the page listener use it.
        initPagerView();

        setOnCurrentLocationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(ScreenName.WifiMapCurrentLocationMenu);
                moveToCurrentLocation();
            }
        });

        setOnMapTouchCallback(new OnMapTouchCallback() {
            @Override
            public void onMarkerChanged() {
                cameraMovedByUser = true;
            }
        });
    }

    /**
     * When a marker is selected and marker.c() is true, a copy of the touch is shifted into the
     * info window's coordinates and offered to it; if the window consumes it, the short-circuit
     * skips the activity's normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean custom = false;

        Marker marker = (Marker) selectedMarker;
        if (marker != null && marker.c()) {
            GoogleMap googleMap = map;

            if (googleMap != null) {
                if (infoWindowView != null) {
                    Point clickPoint = googleMap.h().b(marker.a());

                    MotionEvent customEvent = MotionEvent.obtain(ev);
                    // Worked case: a clickPoint of (300, 500) and a 200 by 100 window give offsets
                    // of -200 and -457, so a touch at (310, 460) reaches the window at (110, 3).
                    customEvent.offsetLocation(-clickPoint.x + infoWindowView.getWidth() / 2, -clickPoint.y + infoWindowView.getHeight() - 57);

                    custom = infoWindowView.dispatchTouchEvent(customEvent);
                }
            }
        }

        if (custom || super.dispatchTouchEvent(ev)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupViews looks up its views.
        setContentView(R.layout.wifi_map_activity_layout);
        setupViews();
    }
}
