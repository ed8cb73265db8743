/*
 * Fills a detail screen for one Wi-Fi spot from the "wifi_item" extra and keeps its distance and
 * compass arrow current. onCreate registers for location changes, builds the views through
 * initialize, then shows the spot's fields and computes a first distance. Each later
 * locationChanged call recomputes the distance from GpsInfo's latest position. onResume starts
 * GPS, and onDestroy unregisters the observer. The map button sends this spot alone to the map
 * screen, and the settings row opens the system Wi-Fi settings.
 */
package com.d2.tripnbuy.jeju.wifi;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.CompassSensorsActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.observer.location.LocationChange;
import com.d2.tripnbuy.jeju.observer.location.component.LocationChangedObserver;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CompassView;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;

import java.util.ArrayList;

/**
 * Shows one Wi-Fi spot with name, SSID, password and distance, with a compass pointing to it
 * from the current location.
 */
public class WifiDetailActivity extends CompassSensorsActivity implements LocationChangedObserver {
    private TextView wifiNameView = null;
    private TextView wifiKnameView = null;
    private TextView wifiSsidNameView = null;
    private TextView wifiPasswordView = null;
    private LinearLayout wifiSettingLayout = null;
    private TextView wifiTypeView = null;

    private TextView distanceView = null;
    private CompassView compassView = null;

    private WifiData wifiData = null;

    /**
     * Runs from initialize after setContentView in onCreate, so these lookups search the loaded
     * detail layout.
     */
    private void initViews() {
        wifiSsidNameView = (TextView)findViewById(R.id.wifi_ssid_name_view);
        wifiKnameView = (TextView)findViewById(R.id.wifi_kname_view);
        wifiNameView = (TextView)findViewById(R.id.wifi_name_view);
        wifiPasswordView = (TextView)findViewById(R.id.wifi_password_view);
        wifiSettingLayout = (LinearLayout)findViewById(R.id.wifi_setting);

        distanceView = (TextView)findViewById(R.id.distance_view);
        wifiTypeView = (TextView)findViewById(R.id.wifi_type_view);

        //--- COMPASS ---
        compassView = (CompassView) findViewById(R.id.compassView);

        wifiSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the platform Wi-Fi settings screen; the spot's SSID and password are not
                // passed along.
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initialize() {
        // super.initialize runs first, then the title, back button and map button are set up
        // before the field views are found.
        super.initialize();
        setTitleImage(R.drawable.title_free_wifi);

        initPrevButton((ImageButton)findViewById(R.id.prev_button));
        // The map shows this one spot, the way the Wi-Fi list hands its spots to the map.
        initMapButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEventTracker(TrackerTag.WifiDetailMap);

                ArrayList<WifiData> wifiList = new ArrayList<>();
                wifiList.add(wifiData);

                Intent intent = new Intent(WifiDetailActivity.this, MapActivity.class);
                intent.putExtra("map_type", MapType.WIFI);
                intent.putExtra("wifi_list", wifiList);
                startActivity(intent);
            }
        });
        initViews();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.WifiDetail.getScreenName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy so location updates stop reaching a destroyed
        // activity.
        LocationChange.getInstance().registerObserver(this);
        setContentView(R.layout.wifi_detail_activity_layout);

        // initialize must follow setContentView because it looks up views in that layout.
        initialize();

        Intent intent = getIntent();
        // Required extra: a missing "wifi_item" makes the getPassword call below fail.
        wifiData = (WifiData) intent.getSerializableExtra("wifi_item");

        String wifiPassword = wifiData.getPassword();
        // Empty, "-" and a value that did not decrypt (null) mean no password and are shown as
        // the no-password text.
        if (Util.isEmpty(wifiPassword) || wifiPassword.equals("-")) {
            wifiPassword = getString(R.string.wifi_no_password_required);
        }

        // All fields are shown as given; only the password gets a replacement text.
        wifiKnameView.setText(wifiData.getkName());
        wifiNameView.setText(wifiData.getName());
        wifiSsidNameView.setText(wifiData.getSsid());
        wifiPasswordView.setText(wifiPassword);
        wifiTypeView.setText(wifiData.getType());

        updateDistance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GPS is started on each resume, including returns from the settings or map screens.
        GpsInfo.getInstance(getApplicationContext()).startGps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocationChange.getInstance().removeObserver(this);
    }

    private void updateDistance() {
        // Without a stored latitude the compass and distance are left as they were; the
        // coordinates are strings parsed with Double.valueOf.
        if (wifiData.getLati() == null) return;

        // The provider names passed to Location are only labels; the current coordinates come from
        // GpsInfo's latest values.
        Location currentLocation = new Location("Current");
        currentLocation.setLatitude(GpsInfo.getInstance(getApplicationContext()).getLatitude());
        currentLocation.setLongitude(GpsInfo.getInstance(getApplicationContext()).getLongitude());

        Location destinationLocation = new Location("Destination2");
        destinationLocation.setLatitude(Double.valueOf(wifiData.getLati()));
        destinationLocation.setLongitude(Double.valueOf(wifiData.getLongi()));

        // The compass gets the target, the current location and the Wi-Fi arrow image, then scales
        // the image to fit.
        compassView.setLocations(destinationLocation, currentLocation, R.drawable.wifi_arrow_android);
        compassView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // distanceTo returns metres as a float, widened here to double.
        final double distance = currentLocation.distanceTo(destinationLocation);
        // Posted to the UI thread because locationChanged may call this from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Distance is in metres, rounded to a whole number before formatting, e.g. 152.6
                // becomes "153m".
                distanceView.setText(Util.mToKm(String.valueOf( (int)Math.round(distance) )));
            }
        });
    }

    /**
     * Each location update recomputes the compass and distance through updateDistance.
     */
    @Override
    public void locationChanged() {
        updateDistance();
    }
}
