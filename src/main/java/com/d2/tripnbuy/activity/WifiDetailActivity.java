package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.util.LocationHelper;
import com.d2.tripnbuy.util.event.category.CategoryEventManager;
import com.d2.tripnbuy.util.event.category.listener.CategoryEventListener;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.WifiData;
import com.d2.tripnbuy.widget.CompassView;

import java.util.ArrayList;

/**
 * Shows one Wi-Fi spot with name, SSID, password, type and distance, with a compass pointing to it
 * from the current location.
 */
public class WifiDetailActivity extends CompassSensorsActivity implements CategoryEventListener {
    private Toolbar toolbar = null;
    private ImageButton prevButton = null;
    private ImageButton mapButton = null;
    private TextView titleTextView = null;

    private TextView wifiNameView = null;
    private TextView wifiKnameView = null;
    private TextView wifiSsidNameView = null;
    private TextView wifiPasswordView = null;
    private LinearLayout wifiSettingLayout = null;
    private TextView wifiTypeView = null;

    private TextView distanceView = null;
    private CompassView compassView = null;

    private WifiData wifiData = null;

    protected void initPrevButton() {
        prevButton = (ImageButton)findViewById(R.id.prev_button);

        prevButton.setVisibility(View.VISIBLE);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void initMapButton() {
        mapButton = (ImageButton)findViewById(R.id.map_button);
        mapButton.setVisibility(View.VISIBLE);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<WifiData> wifiList = new ArrayList<>();
                wifiList.add(wifiData);

                Intent intent = new Intent(getApplicationContext(), WifiMapActivity.class);
                intent.putExtra("wifi_list", wifiList);
                startActivity(intent);
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Null-checked because the layout may not contain a toolbar.
            toolbar.H(0, 0);
        }

        titleTextView = (TextView)findViewById(R.id.title_text);
        titleTextView.setText(R.string.wifi);
    }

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
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * Order matters only in that each init looks up its own views; all must run after
     * setContentView.
     */
    protected void initLayout() {
        initToolbar();
        initPrevButton();
        initMapButton();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the reverse animation in finish so entry and exit slide in opposite
        // directions.
        overridePendingTransition(R.anim.slide_start_enter, R.anim.slide_start_exit);
        // Registered here and unregistered in onDestroy so location updates stop reaching a
        // destroyed activity.
        CategoryEventManager.getInstance().register(this);
        setContentView(R.layout.wifi_detail_activity_layout);

        initLayout();

        Intent intent = getIntent();
        // Required extra: a missing "wifi_data" makes the getPassword call below fail.
        wifiData = intent.getParcelableExtra("wifi_data");

        String wifiPassword = wifiData.getPassword();
        // Both an empty string and "-" mean no password and are shown as the no-password text.
        if (wifiPassword.equals("") || wifiPassword.equals("-")) {
            wifiPassword = getString(R.string.wifi_no_password_required);
        }

        wifiKnameView.setText(wifiData.getKname());
        wifiNameView.setText(wifiData.getName());
        wifiSsidNameView.setText(wifiData.getSsid());
        wifiPasswordView.setText(wifiPassword);
        wifiTypeView.setText(wifiData.getType());

        updateDistance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        CategoryEventManager.getInstance().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.slide_end_enter, R.anim.slide_end_exit);
    }

    private void updateDistance() {
        // Only latitude is checked; longitude is assumed present whenever latitude is.
        if (wifiData.getLatitude() == null) return;

        Location currentLocation = new Location("Current");
        currentLocation.setLatitude(LocationHelper.getInstance(getApplicationContext()).getLatitude());
        currentLocation.setLongitude(LocationHelper.getInstance(getApplicationContext()).getLongitude());

        Location destinationLocation = new Location("Destination2");
        // The coordinates are parsed from strings, so a non-numeric value throws here.
        destinationLocation.setLatitude(Double.valueOf(wifiData.getLatitude()));
        destinationLocation.setLongitude(Double.valueOf(wifiData.getLongitude()));

        compassView.setLocations(currentLocation, destinationLocation, R.drawable.wifi_arrow_android);
        compassView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final double distance = currentLocation.distanceTo(destinationLocation);
        // Posted to the UI thread because onLocationUpdated may call this from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Distance is in metres, rounded to a whole number before formatting, e.g. 152.6
                // becomes "153".
                distanceView.setText(AppUtils.formatDistance(String.valueOf( (int)Math.round(distance) )));
            }
        });
    }

    @Override
    public void onLocationUpdated() {
        updateDistance();
    }
}
