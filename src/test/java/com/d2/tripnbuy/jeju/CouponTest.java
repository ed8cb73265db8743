package com.d2.tripnbuy.jeju;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.coupon.CouponDetailActivity;
import com.d2.tripnbuy.jeju.coupon.CouponListActivity;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.observer.language.LanguageChange;
import com.d2.tripnbuy.jeju.util.Util;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coupon shops, the pinned one first and the rest nearest first, filtered by category, and their places on
 * the map; a shop's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void shopsByCategoryOpenTheShopPage() {
		Activity main = Host.startMain();
		Host.tap(main.findViewById(R.id.category_menu), "优惠券");
		CouponListActivity list = Host.launch(Host.nextStarted(10000));
		ListView rows = list.findViewById(R.id.listview);
		Host.waitFor(() -> brands(rows).size() == 4, 10000);
		assertEquals(Arrays.asList("济州传统市场", "黑猪肉一条街", "济州免税购物", "涯月海边咖啡"), brands(rows));

		Host.tap(list.findViewById(R.id.category_menu), "购物");
		Host.waitFor(() -> brands(rows).size() == 2, 10000);
		assertEquals(Arrays.asList("济州传统市场", "济州免税购物"), brands(rows));

		// after the loads of the start, the list and the tab, the map shows each shopping place of the shops once: 501, 503, 502
		shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		list.findViewById(R.id.map_button).performClick();
		MapActivity map = Host.launch(Host.nextStarted(10000));
		Host.waitFor(() -> !MapTest.markers(map).isEmpty(), 10000);
		assertEquals(3, MapTest.markers(map).size());

		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// Created only: on resume the screen sends its page a script call, which would hide the page's URL.
		CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, Host.nextStarted(10000)).create().get();
		String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://app.tripguide.example:3000/shop/detail/14?uid="));
		assertTrue(url, url.contains("&poi_id=502&"));
	}

	/** With location tracking on (as the program turns it on in the background), a fix near a coupon shop posts the alert. */
	@Test
	public void aFixNearACouponShopPostsTheAlert() {
		GpsInfo.getInstance(Host.app()).startGps();
		Host.startMain();
		Host.placeDevice(33.4996, 126.5312);
		Host.idle();
		NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification alert = shadowOf(notifications).getNotification(R.string.msg_coupon_alert);
		assertNotNull(alert);
		assertTrue(alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("有可用的优惠券！"));
	}

	@Test
	public void aFailedShopListDropsTheProgressDialog() {
		Activity main = Host.startMain();
		((ObjectNode) StubServer.start().api().state()).remove("shops");
		Host.tap(main.findViewById(R.id.category_menu), "优惠券");
		CouponListActivity list = Host.launch(Host.nextStarted(10000));
		// The server answers 500; the screen drops its progress dialog and shows no rows.
		assertTrue(Host.waitFor(() -> Util.getProgressDialog() == null, 10000));
		assertTrue(brands(list.findViewById(R.id.listview)).isEmpty());
	}

	@Test
	public void aShopLinkToAPlaceTheLocalDbLacksKeepsTheShopShown() {
		Host.startMain();
		Intent shop = new Intent(Host.app(), CouponDetailActivity.class)
				.putExtra("detailUrl", "http://app.tripguide.example:3000/shop/detail/14").putExtra("poiId", "502");
		ActivityController<CouponDetailActivity> detail = Robolectric.buildActivity(CouponDetailActivity.class, shop).create();
		// a link to another shop whose place the local content DB does not hold
		detail.newIntent(new Intent(shop).putExtra("detailUrl", "http://app.tripguide.example:3000/shop/detail/15").putExtra("poiId", "999"));
		String url = shadowOf((WebView) detail.get().findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://app.tripguide.example:3000/shop/detail/14?uid="));
		assertTrue(url, url.contains("&poi_id=502&"));
		// a language change reloads the shop shown
		LanguageChange.getInstance().notifyObservers();
		url = shadowOf((WebView) detail.get().findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://app.tripguide.example:3000/shop/detail/14?"));
	}

	/** A coupon link from outside opens a page on the shops' page host; one on another host closes the screen unloaded. */
	@Test
	public void aCouponLinkOpensOnlyAShopHostPage() {
		Host.startMain();
		Intent shop = new Intent(Intent.ACTION_VIEW, Uri.parse("jejutripnbuy://coupon?detailUrl=http://app.tripguide.example:3000/shop/detail/14&poiId=502"));
		String url = shadowOf((WebView) Robolectric.buildActivity(CouponDetailActivity.class, shop).create().get().findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://app.tripguide.example:3000/shop/detail/14?uid="));
		Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("jejutripnbuy://coupon?detailUrl=http://app.poi-service.example:3000/poi/detail_v9/502&poiId=502"));
		CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, other).create().get();
		assertNull(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(detail.isFinishing());
	}

	private static List<String> brands(ListView list) {
		List<String> brands = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			brands.add(((TextView) row.findViewById(R.id.brand_name_view)).getText().toString());
		}
		return brands;
	}
}
