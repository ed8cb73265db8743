package com.d2.tripnbuy.jeju;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.setting.SettingActivity;
import com.d2.tripnbuy.jeju.wifi.WifiDetailActivity;
import com.d2.tripnbuy.jeju.wifi.WifiListActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The free Wi-Fi spots of the content DB, from the home screen's Wi-Fi header to a spot's detail and map.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void wifiHeaderListsNearestSpotsAndOpensDetailAndMap() {
		// the first start downloads the content DB; the guide's button leads home
		Host.launch(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
		Host.launch(Host.nextStarted(30000)).findViewById(R.id.button).performClick();
		Activity main = Host.launch(Host.nextStarted(10000));
		assertTrue(main instanceof MainActivity);
		final RecyclerView home = main.findViewById(R.id.listview);
		final View header = home.getChildAt(0);
		assertTrue(Host.waitFor(() -> "Jeju_Free_WiFi 1.4km".equals(row(header)), 10000));

		header.performClick();
		final ListView list = Host.launch(nextScreen(WifiListActivity.class)).findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> list.getChildCount() == 6, 10000));
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(row(list.getChildAt(i)));
		}
		assertEquals("[Jeju_Free_WiFi 1.4km, Cafe_Aewol 21.0km, Olle_Market_WiFi 27.9km, Jeju_Free_WiFi 29.5km, "
				+ "Jungmun_Tour_WiFi 30.0km, Jeju_Free_WiFi 38.4km]", rows.toString());

		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Activity detail = Host.launch(nextScreen(WifiDetailActivity.class));
		assertEquals("涯月咖啡WiFi", text(detail, R.id.wifi_name_view));
		assertEquals("Cafe_Aewol", text(detail, R.id.wifi_ssid_name_view));
		assertEquals("coffee123", text(detail, R.id.wifi_password_view));
		assertEquals("21.0km", text(detail, R.id.distance_view));

		// the map reads its tiles from storage; this user has allowed it before
		shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		detail.findViewById(R.id.map_button).performClick();
		Activity map = Host.launch(nextScreen(MapActivity.class));
		Marker marker = null;
		for (Overlay overlay : find(map.getWindow().getDecorView(), MapView.class).getOverlays()) {
			if (overlay instanceof FolderOverlay) {
				marker = (Marker) ((FolderOverlay) overlay).getItems().get(0);
			}
		}
		assertEquals("涯月咖啡WiFi", marker.getTitle());
		assertTrue(marker.isInfoWindowShown());
	}

	/** With the Wi-Fi alert on and the coupon alert off, a fix while the program is in the background posts the Wi-Fi alert. */
	@Test
	public void aFixInTheBackgroundPostsTheWifiAlert() {
		Host.startMain();
		Config.setCouponNotify(Host.app(), false);
		Config.setWifiNotify(Host.app(), true);
		// the program's screens mark it so when they pause
		Config.setAppStatus(Host.app(), "DIE");
		GpsInfo.getInstance(Host.app()).startGps();
		Host.placeDevice(33.4996, 126.5312);
		NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.waitFor(() -> shadowOf(notifications).getNotification(R.string.msg_wifi_alert) != null, 10000));
		assertEquals("附近有免费Wi-Fi。", shadowOf(notifications).getNotification(R.string.msg_wifi_alert)
				.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/** Leaving the program with the Wi-Fi alert on starts the location tracking that posts the alert. */
	@Test
	public void leavingTheProgramTracksTheLocationForTheWifiAlert() {
		Host.startMain();
		Config.setCouponNotify(Host.app(), false);
		Config.setWifiNotify(Host.app(), true);
		// a screen that tracks no location while it is shown
		Activity settings = Host.launch(new Intent(Host.app(), SettingActivity.class));
		// the user turns to another app: the program's process leaves the foreground and the screen pauses
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(Host.app().getPackageName(), Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
		Host.placeDevice(33.4996, 126.5312);
		NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.waitFor(() -> shadowOf(notifications).getNotification(R.string.msg_wifi_alert) != null, 10000));
	}

	private static String row(View row) {
		return ((TextView) row.findViewById(R.id.wifi_ssid_name_view)).getText() + " "
				+ ((TextView) row.findViewById(R.id.distance_view)).getText();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The next screen started, skipping the login screen the home screen sends a new user to. */
	private static Intent nextScreen(Class<?> type) {
		Intent next = Host.nextStarted(10000);
		while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
			next = Host.nextStarted(10000);
		}
		assertTrue(next != null);
		return next;
	}
}
