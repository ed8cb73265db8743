/*
 * Lets the user pick a place on a Google map, either by panning, so that points near the camera
 * centre are requested, or by a text search. Requests go to a presenter, which answers through
 * showPois. A MarkerLoadTask then turns the GeoData list into hidden markers, stores them in the
 * inherited markerMap in list order, reveals them and hands back the first one. Marker selection
 * and the info pager keep each other in step through selectMarker and showSelectedMarker. The
 * searchActive flag decides whether camera movement triggers a nearby request.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.d2.tripnbuy.activity.contract.UserPoiAddPresenter;
import com.d2.tripnbuy.activity.contract.UserPoiAddView;
import com.d2.tripnbuy.activity.presenter.UserPoiAddPresenterImpl;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.GeoData;
import com.d2.tripnbuy.widget.UserPoiAddInfoPagerView;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class UserPoiAddMapActivity extends BaseMapActivity implements UserPoiAddView {
    private final static String TAG = UserPoiAddMapActivity.class.getSimpleName();

    private EditText searchEditText = null;
    private ImageButton searchButton = null;
    private ImageButton removeButton = null;
    private View addressInfoLayout = null;

    private TextView titleTextView = null;
    private TextView addressTextView = null;
    private Button completeButton = null;
    private View arrowView = null;
    private View pinHereLayout = null;
    private View changeMarkerDescriptionView = null;

    protected UserPoiAddInfoPagerView infoPagerView = null;
    private ViewPager.OnPageChangeListener pageChangeListener = null;

    private UserPoiAddPresenter presenter = null;

    /**
     * Set in onCreate only when both intent extras parse as numbers; null means onMapReady opens
     * on DEFAULT_LOCATION.
     */
    private LatLng initialLocation = null;

    /**
     * Holds the last started loader so runMarkerTask can tell whether one is still running.
     */
    private MarkerLoadTask markerTask = null;

    /**
     * True from a non-empty search until the search text is cleared. While true, camera idle
     * events do not request nearby points, so moving the camera to search results does not replace
     * them.
     */
    private boolean searchActive = false;

    /**
     * When the marker maps to a GeoData, shows the pager at that item's index and centres the
     * camera on it. In every case it swaps the marker's icon to the check drawable and raises its
     * z-index to 1, so it draws over unselected pins at 0.
     */
    @Override
    public void showSelectedMarker(Object item) {
        Marker newValue = (Marker) item;

        findGeoData(newValue);
        GeoData geo = (GeoData) findGeoData(newValue);
        if (infoPagerView != null && geo != null) {
            infoPagerView.setVisibility(View.VISIBLE);
            // The page listener is detached around setCurrentItem because its onPageSelected calls
            // selectMarker, which calls back into this method; leaving it attached would re-run
            // the selection for the same marker.
            infoPagerView.removeOnPageChangeListener(pageChangeListener);
            infoPagerView.setCurrentItem(geo.getIndex(), false);
            infoPagerView.addOnPageChangeListener(pageChangeListener);
            moveCamera(geo.getLatitude(), geo.getLongitude());
        }

        newValue.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_check));
        newValue.setZIndex(1.0f);
        selectedMarker = newValue;
    }

    /**
     * Positions the camera once the map is ready and ties nearby loading to the camera coming to
     * rest.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);

        // With an initial location the camera starts at zoom 15 on it, otherwise at zoom 9 on
        // DEFAULT_LOCATION. The 2000 ms animation to zoom 9 that follows therefore zooms out from
        // 15 in the first case and leaves the zoom unchanged in the second.
        LatLng location = initialLocation == null ? DEFAULT_LOCATION : initialLocation;
        float zoomLevel = initialLocation == null ? 9.0f : 15.0f;
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, zoomLevel);
        map.moveCamera(update);

        float countryZoom = 9.0f;
        CameraUpdate animUpdate = CameraUpdateFactory.zoomTo(countryZoom);
        map.animateCamera(animUpdate, 2000, null);

        // Each time the camera settles outside search mode, the keyboard is hidden and points near
        // the new centre are requested from the presenter.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (!searchActive) {
                    Util.hideKeyboard(UserPoiAddMapActivity.this, getWindow().getDecorView());
                    CameraPosition cameraPosition = map.getCameraPosition();
                    LatLng l = cameraPosition.target;

                    D2Log.i(TAG, l.latitude + "  " + l.longitude);

                    presenter.requestPoisNear(l.latitude, l.longitude);
                }
            }
        });
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    /**
     * Looks up the views, routes their clicks to the presenter, and builds the page listener that
     * showSelectedMarker detaches and re-attaches.
     */
    @Override
    protected void initViews() {
        super.initViews();

        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        searchButton = (ImageButton) findViewById(R.id.search_icon_button);
        removeButton = (ImageButton) findViewById(R.id.text_remove);
        addressInfoLayout = findViewById(R.id.address_info_layout);
        completeButton = (Button) findViewById(R.id.complete_button);
        titleTextView = (TextView) findViewById(R.id.title);
        addressTextView = (TextView) findViewById(R.id.address);
        arrowView = findViewById(R.id.arrow_view);
        pinHereLayout = findViewById(R.id.pin_here_layout);
        infoPagerView = (UserPoiAddInfoPagerView) findViewById(R.id.user_poi_info_view);
        changeMarkerDescriptionView = findViewById(R.id.location_change_marker_description_text);

        setTitle(R.string.add_map_location_text);

        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAddressClick();
            }
        });

        addressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAddressClick();
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCompleteClick();
            }
        });

        // A search runs only on non-empty trimmed text. It sets searchActive and hides the pin
        // hint views before asking the presenter; blank input only shows a toast. The keyboard
        // search action below repeats the same steps.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String country = searchEditText.getText().toString().trim();
                if (!country.isEmpty()) {
                    searchActive = true;
                    changeMarkerDescriptionView.setVisibility(View.GONE);
                    pinHereLayout.setVisibility(View.GONE);

                    presenter.searchPlaces(country);
                } else {
                    AppUtils.showToast(getContext(), getString(R.string.search_input_empty_text));
                }
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRemoveClick();
            }
        });

        infoPagerView.setOnItemClickListener(new UserPoiAddInfoPagerView.ItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex, GeoData geo) {
                presenter.onGeoSelected(selectedIndex, geo);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Clearing the text leaves search mode. Markers, the map, the selection and the pager
            // are emptied, the pin-here views are shown again, and points near the current camera
            // centre are requested at once instead of waiting for the camera to move.
            @Override
            public void afterTextChanged(Editable s) {
                String locationText = s.toString();
                if (locationText.isEmpty()) {
                    removeButton.setVisibility(View.GONE);
                    Util.hideKeyboard(UserPoiAddMapActivity.this, getWindow().getDecorView());

                    // markerMap is cleared together with googleMap.clear(), so no Marker keys stay
                    // stored after the map drops them.
                    LinkedHashMap<Marker, Object> markerMap =
                            UserPoiAddMapActivity.this.markerMap;
                    if (markerMap != null) {
                        markerMap.clear();
                    }
                    googleMap.clear();
                    UserPoiAddMapActivity.this.selectedMarker = null;

                    infoPagerView.clearGeos();
                    infoPagerView.setVisibility(View.GONE);

                    searchActive = false;
                    changeMarkerDescriptionView.setVisibility(View.VISIBLE);
                    pinHereLayout.setVisibility(View.VISIBLE);
                    addressInfoLayout.setVisibility(View.VISIBLE);

                    CameraPosition cameraPosition = googleMap.getCameraPosition();
                    LatLng l = cameraPosition.target;
                    D2Log.i(TAG, l.latitude + "  " + l.longitude);
                    presenter.requestPoisNear(l.latitude, l.longitude);

                } else {
                    removeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only IME_ACTION_SEARCH is consumed by returning true; any other action returns
                // false and is left to the default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String country = searchEditText.getText().toString().trim();

                        if (!country.isEmpty()) {
                            searchActive = true;
                            changeMarkerDescriptionView.setVisibility(View.GONE);
                            pinHereLayout.setVisibility(View.GONE);

                            presenter.searchPlaces(country);
                        } else {
                            AppUtils.showToast(getContext(), getString(R.string.search_input_empty_text));
                        }

                        ret = true;
                }
                return ret;
            }
        });

        // Swiping the pager selects the matching marker; a page whose item has no marker leaves
        // the selection unchanged.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                Object selectedItem = infoPagerView.getGeo(position);
                Marker targetViews = findMarkerFor(selectedItem);
                if (targetViews != null) {
                    if (infoPagerView != null &&
                            selectedIndex != position) {
                        // The inherited selectedIndex records the pager position of the current
                        // selection.
                        selectedIndex = position;
                    }
                    selectMarker(targetViews);
                }
            }
        };
        infoPagerView.addOnPageChangeListener(pageChangeListener);

        Util.hideKeyboard(this, getWindow().getDecorView());
    }

    /**
     * Resets the previous selection to the plain pin at z-index 0 with its info window hidden,
     * then selects the new marker through showSelectedMarker. A null marker is ignored, and the
     * method returns false in every case.
     */
    @Override
    public boolean selectMarker(Marker marker) {
        if (marker == null) {
            return false;
        }

        if (selectedMarker != null) {
            Marker selMarker = (Marker) selectedMarker;
            selMarker.hideInfoWindow();
            selMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_00_s));
            selMarker.setZIndex(0.0f);
        }

        showSelectedMarker(marker);

        return false;
    }

    @Override
    public View getAddressInfoView() {
        return addressInfoLayout;
    }

    /**
     * Loads markers for a new result list. When loading ends and the list is non-empty, the camera
     * fits the given bounds, and 200 ms later the reported first marker is selected with its info
     * window hidden.
     */
    @Override
    public void showPois(ArrayList<GeoData> geos, final LatLngBounds bounds) {
        runMarkerTask(geos, new OnPoiLoadedListener() {
            @Override
            public void onPoiLoaded(final Object marker) {
                if (!geos.isEmpty()) {
                    moveToBounds(bounds);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectMarker((Marker) marker);
                            ((Marker) marker).hideInfoWindow();
                        }
                    }, 200);
                }
            }
        });
    }

    @Override
    public void moveCamera(double latitude, double longitude) {
        super.moveCamera(latitude, longitude);
    }

    @Override
    public UserPoiAddInfoPagerView getInfoPagerView() {
        return infoPagerView;
    }

    @Override
    public TextView getAddressView() {
        return addressTextView;
    }

    /**
     * Starts a loader only when none exists or the last one has finished; a call made while a load
     * is running is dropped, along with its callback.
     */
    @Override
    protected void runMarkerTask(Object obj, OnPoiLoadedListener callback) {
        if (markerTask == null || markerTask.getStatus() == AsyncTask.Status.FINISHED) {
            markerTask = new MarkerLoadTask(callback);
            markerTask.execute(obj);
        }
    }

    @Override
    public EditText getSearchEditText() {
        return searchEditText;
    }

    /**
     * The layout is set before initViews looks up views, and the presenter is created before
     * initViews so the listeners wired there have it. initialLocation is parsed here and read
     * later by onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_add_map_activity_layout);

        presenter = new UserPoiAddPresenterImpl(this);

        Intent intent = getIntent();
        // Missing or malformed coordinates leave the map on its default location
        try {
            double lat = Double.parseDouble(intent.getStringExtra("latitude"));
            double lng = Double.parseDouble(intent.getStringExtra("longitude"));
            initialLocation = new LatLng(lat, lng);
        } catch (Exception e) {
        }

        initViews();
    }

    @Override
    public View getArrowView() {
        return arrowView;
    }

    @Override
    public TextView getTitleView() {
        return titleTextView;
    }

    /**
     * Builds marker options off the UI thread and adds the markers on it. doInBackground numbers
     * each GeoData by its list position and publishes its options. onProgressUpdate adds each
     * marker to googleMap and records it in markerMap. onPostExecute reveals them all and reports
     * the first GeoData marker.
     */
    class MarkerLoadTask extends AsyncTask<Object, Object, Void> {
        OnPoiLoadedListener callback = null;

        public MarkerLoadTask(OnPoiLoadedListener callback) {
            super();

            this.callback = callback;
            // Each new task resets the inherited poiList to an empty list.
            poiList = new ArrayList<>();
        }

        /**
         * Builds a hidden, non-draggable plain-pin option at the item's coordinates; an item that
         * is not a GeoData gets no position.
         */
        private MarkerOptions createMarker(Object geo) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_00_s);

            double latitude = 0;
            double longitude = 0;
            LatLng latLng = null;
            if (geo instanceof GeoData) {
                GeoData poi = (GeoData) geo;
                latitude = poi.getLatitude();
                longitude = poi.getLongitude();
                latLng = new LatLng(latitude, longitude);
            }

            // Markers are created with visible(false); onPostExecute sets setVisible(true) on all of them once
            // the whole batch is added.
            return new MarkerOptions().position(latLng).icon(icon).
                    visible(false).draggable(false);
        }

        @Override
        protected Void doInBackground(Object... params) {
            // markerMap is created on first use and otherwise kept, so new markers are added
            // beside any already stored.
            if (markerMap == null) {
                markerMap = new LinkedHashMap<>();
            }

            if (params != null) {
                // Only the first parameter is read, as a list. For a list of three GeoData, for
                // example, the items get indexes 0, 1 and 2, which showSelectedMarker later uses
                // as pager positions.
                ArrayList<Object> geos = (ArrayList<Object>) params[0];
                if (geos != null) {
                    for (int index = 0; index < geos.size(); index++) {
                        Object geo = geos.get(index);
                        if (geo instanceof GeoData) {
                            ((GeoData) geo).setIndex(index);
                        }
                        // The options and their source item travel together so onProgressUpdate
                        // can store the item under the Marker that addMarker returns.
                        publishProgress(createMarker(geo), geo);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);

            Marker firstMarker = null;

            // markerMap is a LinkedHashMap, so iteration follows insertion order. firstMarker
            // becomes the earliest added marker whose value is a GeoData, and stays null when
            // there is none.
            Set<Marker> keys = markerMap.keySet();
            for (Marker key : keys) {
                key.setVisible(true);
                if (markerMap.get(key) instanceof GeoData) {
                    GeoData poi = (GeoData) markerMap.get(key);

                    if (firstMarker == null) {
                        firstMarker = key;
                    }
                }
            }

            if (infoPagerView != null) {
                infoPagerView.refresh();
            }

            // The progress dialog is dismissed after all markers are revealed and the pager
            // refreshed, and before the callback runs.
            Util.dismissProgressDialog();

            if (callback != null) {
                callback.onPoiLoaded(firstMarker);
            }
        }

        /**
         * Runs on the UI thread, where googleMap.addMarker must be called; values[0] holds the
         * options and values[1] the item stored against the new marker.
         */
        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);

            if (values != null) {
                MarkerOptions options = (MarkerOptions) values[0];
                markerMap.put(googleMap.addMarker(options), values[1]);
            }
        }
    }

}
