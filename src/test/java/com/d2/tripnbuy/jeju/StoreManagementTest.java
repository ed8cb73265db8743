package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.d2.tripnbuy.activity.StoreManagementActivity;
import com.d2.tripnbuy.activity.UserPoiAddMapActivity;
import com.d2.tripnbuy.common.web.JavaScriptBridge;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The later version's shop owners' pages, started with their url extra, and the calls of their "jitong" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreManagementTest {
	/**
	 * Every page url is this prefix plus a page path; the same prefix is expected back in the urls
	 * the screens load and return.
	 */
	private static final String PAGES = "http://app.tripguide.example:3000/";

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void eachPageKindWithItsTitleAndTheBridgeCalls() {
		String[][] kinds = {{"storemanagement/apply/", "商家入驻申请"}, {"storemanagement/update/", "商家管理"},
				{"poi_store_management/openinghours/", "营业时间管理"}};
		Activity[] screens = new Activity[kinds.length];
		// the language and the location fix, as the program's start sets them
		Config.setLanguage(Host.app(), "ch");
		// Started before any screen opens, because each loaded url is expected to end with this
		// fix as lati and long.
		GpsInfo.getInstance(Host.app()).startGps();
		for (int i = 0; i < kinds.length; i++) {
			screens[i] = open(PAGES + kinds[i][0]);
			assertEquals(kinds[i][1], ((TextView) screens[i].findViewById(R.id.title_view)).getText().toString());
			String url = loaded(screens[i]);
			// Only the two ends of the url are fixed, so parameters may be added in the middle.
			// For the apply page: "…/storemanagement/apply/?&uid=<device
			// id>&…&lati=33.4996&long=126.5312&lang=china". Language "ch" appears as lang=china.
			assertTrue(url, url.startsWith(PAGES + kinds[i][0] + "?&uid=" + Util.getDeviceID(Host.app()) + "&"));
			assertTrue(url, url.endsWith("&lati=33.4996&long=126.5312&lang=china"));
			assertTrue(Host.page(url).contains("<h1>" + kinds[i][1] + "</h1>"));
		}

		// apply: finishWithUrl returns to the caller with the url
		bridge(screens[0]).finishWithUrl(argument(screens[0], "finishWithUrl"));
		assertTrue(screens[0].isFinishing());
		// The apply page's finishWithUrl argument is the update page, and it comes back as the
		// "url" result extra.
		assertEquals(PAGES + "storemanagement/update/", shadowOf(screens[0]).getResultIntent().getStringExtra("url"));

		// update: openStoreManagement opens the opening hours in another screen, which closes back to it
		Activity update = screens[1];
		bridge(update).openStoreManagement(argument(update, "openStoreManagement"));
		Activity hours = Host.launch(Host.nextStarted(StoreManagementActivity.class, 5000));
		assertEquals("营业时间管理", ((TextView) hours.findViewById(R.id.title_view)).getText().toString());
		bridge(hours).close();
		assertTrue(hours.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(hours).getResultCode());

		// update: the location picker opens at the device's place, and the place picked reaches the page
		bridge(update).openLocationPicker(argument(update, "openLocationPicker"), "126.5312");
		Intent picker = Host.nextStarted(UserPoiAddMapActivity.class, 5000);
		assertEquals("33.4996", picker.getStringExtra("latitude"));
		Intent picked = new Intent().putExtra("latitude", "33.4636").putExtra("longitude", "126.309").putExtra("address", "涯月邑");
		shadowOf(update).receiveResult(picker, Activity.RESULT_OK, picked);
		// Lets the result reach the web view before its last loaded url is read.
		Host.idle();
		assertEquals("javascript:CallFromApp_setLoation('33.4636','126.309','涯月邑')",
				shadowOf((WebView) update.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private static Activity open(String url) {
		return Host.launch(new Intent(Host.app(), StoreManagementActivity.class).putExtra("url", url));
	}

	private static String loaded(Activity screen) {
		return ((WebView) screen.findViewById(R.id.webview)).getUrl();
	}

	private static JavaScriptBridge bridge(Activity screen) {
		return (JavaScriptBridge) shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("jitong");
	}

	/** The first argument of that "jitong" call on the page the screen shows. */
	private static String argument(Activity screen, String call) {
		// Takes the first quoted argument of the first matching call. An argument that contains a
		// single quote would be cut short.
		Matcher m = Pattern.compile("jitong\\." + call + "\\('([^']*)'").matcher(Host.page(loaded(screen)));
		assertTrue(call, m.find());
		return m.group(1);
	}
}
