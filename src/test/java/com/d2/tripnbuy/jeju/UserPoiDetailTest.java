/*
 * Tests the detail screen for a place a user added. open turns a JSON string into a PoiData with
 * Gson and passes it as the poi_data extra, and text reads back a TextView's text. The first test
 * checks the labels in the default language, follows the action button to the map, then switches
 * the stored language to Korean and opens a second place. The second test starts the screen with
 * no extra and expects it to close.
 */
package com.d2.tripnbuy.jeju;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.d2.tripnbuy.activity.UserPoiDetailActivity;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.model.PoiData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.overlays.Marker;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The later version's detail of a user-added place, started with its poi_data extra.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPoiDetailTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void showsEachPlaceInTheAppLanguageAndOpensItOnTheMap() {
		// The JSON carries both plain and k-prefixed description and address; before any language
		// switch the plain ones are expected on screen.
		Activity cafe = open("{\"title\":\"Aewol Cafe\",\"type\":\"cafe\",\"description\":\"海边咖啡馆\",\"kdescription\":\"바닷가 카페\","
				+ "\"address\":\"涯月邑\",\"kaddress\":\"애월읍\",\"rating\":\"4\",\"latitude\":\"33.4621\",\"longitude\":\"126.3103\"}");
		assertEquals("咖啡", text(cafe, R.id.type_view));
		assertEquals("海边咖啡馆", text(cafe, R.id.content_view));
		assertEquals("涯月邑", text(cafe, R.id.address_view));
		assertEquals("地点信息", text(cafe, R.id.title_view));

		// Storage permissions are granted before the tap, so the tap is made with them already
		// held.
		shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		cafe.findViewById(R.id.action_button).performClick();
		// The map is not started by the tap itself: the Intent it sent is taken from
		// Host.nextStarted and then launched.
		MapActivity map = Host.launch(Host.nextStarted(MapActivity.class, 5000));
		// The first marker must carry the title and the latitude given in the cafe's JSON.
		Marker marker = MapTest.markers(map).get(0);
		assertEquals("Aewol Cafe", marker.getTitle());
		assertEquals(33.4621, marker.getPosition().getLatitude(), 1e-6);

		// the type falls back to the sub-type; the texts follow the app's language
		Config.setLanguage(Host.app(), "ko");
		// The stored language has to be applied to a running activity before the next screen
		// opens, or the second place would still show the plain fields.
		Util.setAppCurrentLanguage(map);
		// This place has no latitude or longitude, and its rating is "0"; only the type,
		// description and address are checked.
		Activity hotel = open("{\"title\":\"Seogwipo Stay\",\"type\":\"\",\"sub_type\":\"hotel\",\"description\":\"海景房\","
				+ "\"kdescription\":\"오션뷰 객실\",\"address\":\"西归浦市\",\"kaddress\":\"서귀포시\",\"rating\":\"0\"}");
		assertEquals("숙박", text(hotel, R.id.type_view));
		assertEquals("오션뷰 객실", text(hotel, R.id.content_view));
		assertEquals("서귀포시", text(hotel, R.id.address_view));
	}

	@Test
	public void missingPlaceClosesTheScreen() {
		Activity screen = Host.launch(new Intent(Host.app(), UserPoiDetailActivity.class));
		assertTrue(screen.isFinishing());
	}

	private static Activity open(String json) {
		Intent intent = new Intent(Host.app(), UserPoiDetailActivity.class);
		// Gson fills PoiData's fields from the matching JSON keys; any key it has no field for is
		// not carried into the extra.
		intent.putExtra("poi_data", new Gson().fromJson(json, PoiData.class));
		return Host.launch(intent);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
