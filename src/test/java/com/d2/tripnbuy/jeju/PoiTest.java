package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.poi.PoiListActivity;
import com.d2.tripnbuy.jeju.widget.LoadMoreListView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * POIs by category from the server, nearest first, paged; a POI's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void categoryListsNearestFirstAndOpensTheDetailPage() {
		Activity main = Host.startMain();
		Host.tap(main.findViewById(R.id.category_menu), "美食");
		PoiListActivity list = Host.launch(Host.nextStarted(10000));
		ListView rows = list.findViewById(R.id.listview);
		// The wait is not asserted, and the equality check below catches a timeout.
		Host.waitFor(() -> names(rows).size() == 3, 10000);
		// Nearest first.
		assertEquals(Arrays.asList("黑猪肉一条街", "海女之家", "中文海鲜餐厅"), names(rows));

		// The nearest row is place 201, as the detail URL shows.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Created only: on resume the screen sends its page a script call, which would hide the page's URL.
		PoiDetailActivity detail = Robolectric.buildActivity(PoiDetailActivity.class, Host.nextStarted(10000)).create().get();
		String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		// Only the prefix is fixed, and the rest of the query may vary.
		assertTrue(url, url.startsWith("http://app.poi-service.example:3000/poi/detail_v9/201?lang=ch&"));
	}

	@Test
	public void loadMoreAsksForTheNextPageUntilAPageComesBackEmpty() {
		Activity main = Host.startMain();
		Host.tap(main.findViewById(R.id.category_menu), "附近");
		PoiListActivity list = Host.launch(Host.nextStarted(10000));
		LoadMoreListView rows = list.findViewById(R.id.listview);
		// The first page holds 15 rows.
		Host.waitFor(() -> names(rows).size() == 15, 10000);

		assertTrue(dragToEnd(rows));
		// page 2 is in and its loading has ended
		assertTrue(Host.waitFor(() -> names(rows).size() == 17 && !rows.isLoading(), 10000));
		// Page 2 adds two rows at positions 15 and 16.
		assertEquals(Arrays.asList("涉地可支", "城山日出峰"), names(rows).subList(15, 17));

		// Page 3 comes back empty: the rows stay and loading ends, so a later drag may ask again.
		assertTrue(dragToEnd(rows));
		assertTrue(Host.waitFor(() -> !rows.isLoading(), 10000));
		assertEquals(17, names(rows).size());
	}

	@Test
	public void aPopupForAPlaceTheServerNoLongerHasStaysBlankWithoutCrashing() {
		// place 201 was taken off the server after the list that links it was loaded
		ArrayNode pois = (ArrayNode) StubServer.start().api().state().get("pois");
		// Walking backwards keeps a removal from shifting indices not yet visited.
		for (int i = pois.size() - 1; i >= 0; i--) {
			if (pois.get(i).get("idx").asInt() == 201) {
				pois.remove(i);
			}
		}
		Intent intent = new Intent(Host.app(), PoiDetailActivity.class).putExtra("poi_id", "201");
		PoiDetailActivity detail = Robolectric.buildActivity(PoiDetailActivity.class, intent).create().get();
		// The condition never holds, so this only runs two seconds of work and gives the failed
		// load time to happen.
		Host.waitFor(() -> false, 2000);
		// No URL was ever loaded.
		assertNull(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aFailedLoadMoreEndsLoadingAndTheNextDragAsksForTheSamePage() {
		Activity main = Host.startMain();
		Host.tap(main.findViewById(R.id.category_menu), "附近");
		PoiListActivity list = Host.launch(Host.nextStarted(10000));
		LoadMoreListView rows = list.findViewById(R.id.listview);
		Host.waitFor(() -> names(rows).size() == 15, 10000);

		// The server answers 500 to page 2: loading ends and the rows stay.
		ObjectNode state = (ObjectNode) StubServer.start().api().state();
		// The removed node is kept so it can be put back.
		JsonNode pois = state.remove("pois");
		assertTrue(dragToEnd(rows));
		assertTrue(Host.waitFor(() -> !rows.isLoading(), 10000));
		assertEquals(15, names(rows).size());

		// With the data back, the next drag asks for page 2 again.
		state.set("pois", pois);
		assertTrue(dragToEnd(rows));
		assertTrue(Host.waitFor(() -> names(rows).size() == 17 && !rows.isLoading(), 10000));
		assertEquals(Arrays.asList("涉地可支", "城山日出峰"), names(rows).subList(15, 17));
	}

	@Test
	public void aFailedListRequestLeavesTheListEmptyWithoutCrashing() {
		Activity main = Host.startMain();
		((ObjectNode) StubServer.start().api().state()).remove("pois");
		Host.tap(main.findViewById(R.id.category_menu), "美食");
		PoiListActivity list = Host.launch(Host.nextStarted(10000));
		// The server answers 500; the screen drops its progress dialog and shows no rows.
		assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		assertTrue(names(list.findViewById(R.id.listview)).isEmpty());
	}

	/** A finger drag upwards that brings the list's last row into view; whether the list began loading more. */
	private static boolean dragToEnd(LoadMoreListView list) {
		// Starts four rows before the end. With 15 rows the selection is row 11, and the 150 px
		// drag then shows the last row.
		list.setSelection(list.getAdapter().getCount() - 4);
		// the list lays its rows out on the next frame
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long time = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 5; step++) {
			// Five moves of 30 px, 10 ms apart, make 150 px upwards, and the lift comes at 60 ms.
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 30, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y - 150, 0));
		// Read right after the gesture, before any answer arrives.
		return list.isLoading();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// Header and footer views are skipped. A null adapter, before any data, gives an empty
		// list.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Builds each row from the adapter, so rows scrolled off screen are counted too.
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.store_name_view)).getText().toString());
		}
		return names;
	}
}
