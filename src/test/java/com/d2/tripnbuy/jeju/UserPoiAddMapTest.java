package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.d2.tripnbuy.activity.UserPoiAddMapActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The later version's place picker for a new user place, started with its latitude / longitude extras. Google
 * Maps draws nothing here: the search, the pager, the address bar and "complete" run without the map.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPoiAddMapTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void searchListsMatchingPlacesAndCompleteAddsThePickedOne() {
		Intent intent = new Intent(Host.app(), UserPoiAddMapActivity.class);
		// The coordinates are passed as strings, just as the picker's result returns them.
		intent.putExtra("latitude", "33.4996");
		intent.putExtra("longitude", "126.5312");
		Activity screen = Host.launch(intent);
		View pager = screen.findViewById(R.id.user_poi_info_view);
		View empty = screen.findViewById(R.id.empty_layout);

		search(screen, "济州市 瀑布");
		// No place holds both words, so only the empty view shows and the pager stays hidden.
		assertTrue(Host.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, pager.getVisibility());

		// both words in a place's name or address: the two cafés of Jeju city
		search(screen, "济州市 咖啡");
		assertTrue(Host.waitFor(() -> pager.getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, empty.getVisibility());
		// Each page reads as its name, its address and its button text, in the order of the search
		// results.
		assertTrue(Host.waitFor(() -> Host.screenText(screen).contains("涯月海边咖啡\n济州道济州市涯月邑涯月海岸路\n确定\n"
				+ "月汀里咖啡\n济州道济州市旧左邑海岸路\n确定\n"), 5000));

		// the first page's button picks its place; complete adds it and hands it back
		Host.tap(pager, "确定");
		View addressBar = screen.findViewById(R.id.address_info_layout);
		assertEquals("济州道济州市涯月邑涯月海岸路", ((TextView) screen.findViewById(R.id.address)).getText().toString());
		addressBar.findViewById(R.id.complete_button).performClick();
		assertTrue(Host.waitFor(screen::isFinishing, 10000));
		// Index 0 assumes that StubServer's state held no user place before this one.
		JsonNode added = StubServer.start().api().state().get("userPois").get(0);
		assertEquals("涯月海边咖啡", added.get("name").asText());
		// Stored as a number, hence the tolerance; the result extras below carry the same values
		// as strings.
		assertEquals(33.4636, added.get("latitude").asDouble(), 1e-9);

		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("33.4636", result.getStringExtra("latitude"));
		assertEquals("126.309", result.getStringExtra("longitude"));
		assertEquals("济州道济州市涯月邑涯月海岸路", result.getStringExtra("address"));
		assertNotNull(result.getParcelableExtra("poi_data"));
	}

	private static void search(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.search_edit_text)).setText(text);
		screen.findViewById(R.id.search_icon_button).performClick();
	}
}
