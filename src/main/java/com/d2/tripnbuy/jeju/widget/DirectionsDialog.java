/*
 * Bottom sheet that shows an address and lets the user pick a navigation provider for it. onCreate
 * inflates the layout and pins the window to the bottom with a dim behind it. initialize then
 * fills the address, wires the close area and, depending on the stored language, reveals and wires
 * either five Korean provider buttons or only the Baidu one. Each provider click turns the
 * latitude and longitude strings into doubles, builds the matching Navigator, runs it through
 * Navigation.directions and then closes the dialog.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.map.navigation.Navigation;
import com.d2.tripnbuy.jeju.map.navigation.Navigator;
import com.d2.tripnbuy.jeju.map.navigation.NavigatorBaidu;
import com.d2.tripnbuy.jeju.map.navigation.NavigatorDaum;
import com.d2.tripnbuy.jeju.map.navigation.NavigatorDriverKim;
import com.d2.tripnbuy.jeju.map.navigation.NavigatorGoogle;
import com.d2.tripnbuy.jeju.map.navigation.NavigatorOlleh;
import com.d2.tripnbuy.jeju.map.navigation.NavigatorTMap;
import com.d2.tripnbuy.jeju.preferences.Config;

public class DirectionsDialog extends Dialog {

	/**
	 * The Activity is handed to each Navigator; the address and coordinates are kept as given and
	 * are parsed only when a button is clicked.
	 */
	private Activity activity = null;
	private String address = null;
	private String latitude = null;
	private String longitude = null;

	public DirectionsDialog(Activity activity, int theme, String address, String latitude, String longitude) {
		super(activity, theme);
		this.activity = activity;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.directions_dialog_layout);

		// Full width, content height, anchored to the bottom of the screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		// Assigning the flags rather than OR-ing them replaces every window flag with
		// FLAG_DIM_BEHIND alone; dimAmount 0.5 sets how dark the backdrop becomes.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);

		initialize();
	}

	private void initialize() {
		initAddressView();
		initClose();

		// With no stored language the default "ch" applies, so only the Baidu button appears; the
		// comparison with "ko" ignores case.
		String language = Config.getLanguage(getContext(), "ch");
		if ("ko".equalsIgnoreCase(language)) {
			// Each init method sets its button to VISIBLE, so any button not initialized here
			// keeps the visibility it has in the layout.
			initDriverKim();
			initOlleh();
			initTMap();
			initDaumMap();
			initGoogleMap();
		} else {
			initBaiduMap();
		}

	}

	private void initAddressView() {
		TextView addressView = (TextView) findViewById(R.id.address);
		addressView.setText(this.address);
	}

	private void initDriverKim() {
		Button driverKimButton = (Button) findViewById(R.id.driver_kim);
		driverKimButton.setVisibility(View.VISIBLE);
		driverKimButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty coordinate becomes 0.0, and a non-numeric one makes
				// Double.valueOf throw NumberFormatException inside the click. For example, "33.5"
				// gives 33.5 and "" gives 0.0.
				double lat = 0.0;
				if (latitude != null && !latitude.isEmpty()) {
					lat = Double.valueOf(latitude);
				}
				double lon = 0.0;
				if (longitude != null && !longitude.isEmpty()) {
					lon = Double.valueOf(longitude);
				}

				// Navigation wraps the chosen Navigator, so every provider is started through the
				// same directions() call.
				Navigator navigator = new NavigatorDriverKim(activity, address, lat, lon);
				Navigation navigation = new Navigation(navigator);
				navigation.directions();

				// The dialog closes only after directions() returns.
				dismiss();
			}
		});
	}

	private void initOlleh() {
		Button olleh = (Button) findViewById(R.id.olleh);
		olleh.setVisibility(View.VISIBLE);
		olleh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double lat = 0.0;
				if (latitude != null && !latitude.isEmpty()) {
					lat = Double.valueOf(latitude);
				}
				double lon = 0.0;
				if (longitude != null && !longitude.isEmpty()) {
					lon = Double.valueOf(longitude);
				}
				Navigator navigator = new NavigatorOlleh(activity, address, lat, lon);
				Navigation navigation = new Navigation(navigator);
				navigation.directions();

				dismiss();
			}
		});
	}

	private void initTMap() {
		Button tMap = (Button) findViewById(R.id.t_map);
		tMap.setVisibility(View.VISIBLE);
		tMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double lat = 0.0;
				if (latitude != null && !latitude.isEmpty()) {
					lat = Double.valueOf(latitude);
				}
				double lon = 0.0;
				if (longitude != null && !longitude.isEmpty()) {
					lon = Double.valueOf(longitude);
				}
				Navigator navigator = new NavigatorTMap(activity, address, lat, lon);
				Navigation navigation = new Navigation(navigator);
				navigation.directions();

				dismiss();
			}
		});
	}

	private void initGoogleMap() {
		Button map = (Button) findViewById(R.id.google_map);
		map.setVisibility(View.VISIBLE);
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double lat = 0.0;
				if (latitude != null && !latitude.isEmpty()) {
					lat = Double.valueOf(latitude);
				}
				double lon = 0.0;
				if (longitude != null && !longitude.isEmpty()) {
					lon = Double.valueOf(longitude);
				}
				Navigator navigator = new NavigatorGoogle(activity, address, lat, lon);
				Navigation navigation = new Navigation(navigator);
				navigation.directions();

				dismiss();
			}
		});
	}

	private void initBaiduMap() {
		Button baiduMap = (Button) findViewById(R.id.baidu_map);
		baiduMap.setVisibility(View.VISIBLE);
		baiduMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double lat = 0.0;
				if (latitude != null && !latitude.isEmpty()) {
					lat = Double.valueOf(latitude);
				}
				double lon = 0.0;
				if (longitude != null && !longitude.isEmpty()) {
					lon = Double.valueOf(longitude);
				}
				Navigator navigator = new NavigatorBaidu(activity, address, lat, lon);
				Navigation navigation = new Navigation(navigator);
				navigation.directions();

				dismiss();
			}
		});
	}

	private void initDaumMap() {
		Button daumMap = (Button) findViewById(R.id.daum_map);
		daumMap.setVisibility(View.VISIBLE);
		daumMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double lat = 0.0;
				if (latitude != null && !latitude.isEmpty()) {
					lat = Double.valueOf(latitude);
				}
				double lon = 0.0;
				if (longitude != null && !longitude.isEmpty()) {
					lon = Double.valueOf(longitude);
				}
				Navigator navigator = new NavigatorDaum(activity, address, lat, lon);
				Navigation navigation = new Navigation(navigator);
				navigation.directions();

				dismiss();
			}
		});
	}

	private void initClose() {
		// Only the close layout dismisses the dialog on its own; the provider buttons each dismiss
		// after starting directions.
		LinearLayout close = (LinearLayout) findViewById(R.id.close_layout);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
