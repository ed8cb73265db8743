/*
 * Robolectric tests of MapActivity: the sightseeing map reached from the main screen through the
 * POI list, a marker tap that fills the info panel, and the directions button handing the route to
 * a navigation app that depends on the locale. Other tests cover the current-location button with
 * no location fix and the storage-permission flow, both on a Wi-Fi map opened straight from an
 * intent. Each test starts from Host.begin and the storage grant in setUp, and the permission
 * tests deny it again before launching. The helpers build on each other: openSightseeingMap walks
 * the screens and waits for markers, markers gathers them from the map view's folder overlays, and
 * tap draws the map before hitting a marker's pin.
 */
package com.d2.tripnbuy.jeju;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.mapsforge.GenericMapView;
import org.osmdroid.bonuspack.overlays.FolderOverlay;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map of a POI list, one marker per POI; a marker's info window and the hand-off of the route to a
 * navigation app.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Before
	public void setUp() {
		Host.begin();
		// The map is built only once storage access is granted, so most tests start granted; the
		// two permission tests deny it again before they launch.
		shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@Test
	public void markerInfoAndBaiduDirectionsForChineseUsers() throws Exception {
		MapActivity map = openSightseeingMap();
		List<Marker> markers = markers(map);
		// One marker per POI of the sightseeing list, so five markers means five POIs were loaded.
		assertEquals(5, markers.size());

		Marker marker = markerTitled(markers, "汉拿山国立公园");
		tap(map, marker);
		assertEquals(View.VISIBLE, map.findViewById(R.id.poi_info_layout).getVisibility());
		assertEquals("汉拿山国立公园", ((TextView) map.findViewById(R.id.store_name_view)).getText().toString());

		map.findViewById(R.id.directionsButton).performClick();
		// Without the ko qualifier there is no chooser dialog: the button starts the Baidu Map app
		// directly, with a route URI carrying origin and destination coordinates and transit mode.
		Intent navigation = Host.nextStarted(10000);
		assertEquals("com.baidu.BaiduMap", navigation.getPackage());
		assertEquals("baidumap://map/direction?origin=33.4996,126.5312&destination=33.3617,126.5292&mode=transit",
				navigation.getDataString());

		// a phone with a browser and without the Baidu app gets its download page
		shadowOf(Host.app()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		// With checkActivities(true) a started intent must resolve to some activity; only the
		// browser's http VIEW filter is registered, so the baidumap intent has no handler and the
		// http download page is what gets started.
		shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(browser, web);
		map.findViewById(R.id.directionsButton).performClick();
		Intent download = Host.nextStarted(10000);
		// No package on the intent, so any app that handles the http page may open it.
		assertNull(download.getPackage());
		assertTrue(download.getDataString(), download.getDataString().startsWith("http://shouji.baidu.com/"));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanUsersPickANavigatorFromTheDirectionsDialog() {
		MapActivity map = openSightseeingMap();
		Marker marker = markers(map).get(0);
		tap(map, marker);

		map.findViewById(R.id.directionsButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Under the ko qualifier the button opens a chooser of five Korean navigators, with Baidu
		// hidden.
		for (int id : new int[] {R.id.driver_kim, R.id.olleh, R.id.t_map, R.id.daum_map, R.id.google_map}) {
			assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, dialog.findViewById(R.id.baidu_map).getVisibility());

		dialog.findViewById(R.id.daum_map).performClick();
		Intent navigation = Host.nextStarted(10000);
		// Same origin latitude as the Baidu route in the test above, now in Daum's route URI.
		assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("daummaps://route?sp=33.4996"));
		// Picking a navigator closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void currentLocationWithoutAFixSaysTheGpsIsWeak() {
		// a device that has had no fix yet
		LocationManager manager = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		// Both providers are off and neither has a last known location, so the activity can get no
		// fix at all.
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			shadowOf(manager).setProviderEnabled(provider, false);
			shadowOf(manager).setLastKnownLocation(provider, null);
		}
		// A Wi-Fi map with an empty list opens the map without going through the POI list screens.
		MapActivity map = Host.launch(new Intent(Host.app(), MapActivity.class)
				.putExtra("map_type", MapType.WIFI).putExtra("wifi_list", new ArrayList<WifiData>()));
		map.findViewById(R.id.currentLocationButton).performClick();
		assertEquals(map.getString(R.string.msg_gps_weak), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backBeforeTheStoragePermissionIsAnsweredLeavesTheMap() {
		shadowOf(Host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		MapActivity map = Host.launch(new Intent(Host.app(), MapActivity.class)
				.putExtra("map_type", MapType.WIFI).putExtra("wifi_list", new ArrayList<WifiData>()));
		// back closes the permission message, then the screen
		ShadowDialog.getLatestDialog().onBackPressed();
		// The first back was taken by the permission dialog; this second one reaches the activity.
		map.onBackPressed();
		assertTrue(map.isFinishing());
	}

	@Test
	public void aMapAskedForWhileThePermissionIsPendingOpensOnceAllowed() {
		shadowOf(Host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		Intent first = new Intent(Host.app(), MapActivity.class)
				.putExtra("map_type", MapType.WIFI).putExtra("wifi_list", new ArrayList<WifiData>());
		// setup() runs create, start and resume while the permission is denied, so the map is not
		// built yet.
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, first).setup();
		WifiData spot = new WifiData();
		spot.setName("Cafe_Aewol");
		spot.setLati("33.4622");
		spot.setLongi("126.3094");
		ArrayList<WifiData> spots = new ArrayList<>();
		spots.add(spot);
		// A second intent, now with one spot, arrives while the permission request is still
		// unanswered; the test expects this later list to be what gets drawn.
		controller.newIntent(new Intent(first).putExtra("wifi_list", spots));

		shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		MapActivity map = controller.get();
		// Answers the pending request as granted for both storage permissions.
		map.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// Lets work posted by the grant run so the overlays exist before the markers are counted.
		Host.idle();
		assertEquals(1, markers(map).size());
		assertEquals("Cafe_Aewol", markers(map).get(0).getTitle());
	}

	/** Main screen, its tour button, then the POI list's map button. */
	private static MapActivity openSightseeingMap() {
		Activity main = Host.startMain();
		Host.tap(main.findViewById(R.id.category_menu), main.getString(R.string.tour_text));
		Activity list = Host.launch(Host.nextStarted(10000));
		list.findViewById(R.id.map_button).performClick();
		MapActivity map = Host.launch(Host.nextStarted(10000));
		// Markers appear only after the list's data is loaded, so wait up to ten seconds for the
		// first one.
		Host.waitFor(() -> !markers(map).isEmpty(), 10000);
		return map;
	}

	static List<Marker> markers(MapActivity map) {
		List<Marker> markers = new ArrayList<>();
		// Only items inside FolderOverlays are counted; other top-level overlays are skipped, and
		// each folder item is cast to Marker.
		for (Overlay overlay : mapView(map).getOverlays()) {
			if (overlay instanceof FolderOverlay) {
				for (Overlay item : ((FolderOverlay) overlay).getItems()) {
					markers.add((Marker) item);
				}
			}
		}
		return markers;
	}

	private static Marker markerTitled(List<Marker> markers, String title) {
		for (Marker marker : markers) {
			if (title.equals(marker.getTitle())) {
				return marker;
			}
		}
		// Failing with the missing title points straight at the POI that did not get a marker.
		throw new AssertionError("no marker " + title);
	}

	/** A finger tap on the marker's pin as the map draws it. */
	private static void tap(MapActivity map, Marker marker) {
		MapView view = mapView(map);
		// The map moves to Jeju a moment after it opens.
		Host.waitFor(() -> view.getMapCenter().getLatitude() > 33, 5000);
		// One draw into an off-screen bitmap brings the projection and the marker's drawn state up
		// to date for the hit test below.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		Point point = view.getProjection().toPixels(marker.getPosition(), null);
		long time = SystemClock.uptimeMillis();
		// The tap lands five pixels above the pin's anchor point, inside the pin image drawn above
		// that point.
		MotionEvent tap = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, point.x, point.y - 5, 0);
		// The marker returns true only when the tap falls on it, which is what opens its info
		// window.
		assertTrue(marker.onSingleTapConfirmed(tap, view));
		Host.idle();
	}

	private static MapView mapView(MapActivity map) {
		// The osmdroid MapView sits inside the GenericMapView wrapper found by the layout id.
		return ((GenericMapView) map.findViewById(R.id.map)).getMapView();
	}
}
