/*
 * Drives the search screen end to end under Robolectric. Each test opens SearchActivity, enters
 * input through its real views and dialogs, waits until the RecyclerView's rows show the expected
 * titles, and then checks the Intent that a tapped row starts. Results are compared as one string
 * built by titles(), so a single comparison checks both the set and the order of the rows. The
 * expected titles and ids are the ones the server's data returns for these queries and tags.
 */
package com.d2.tripnbuy.jeju;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.search.SearchActivity;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The integrated search (query, type, sort, opening a result) and the tag search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		// Host.begin() runs before each test, ahead of every launch and server lookup the test
		// makes.
		Host.begin();
	}

	@Test
	public void queryTypeAndSortListTheServersResults() {
		MainActivity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		// The tap on the search button only starts an Intent. Host.launch then builds the
		// SearchActivity from it, and nextStarted waits up to 10 s for that Intent.
		main.findViewById(R.id.search_button).performClick();
		SearchActivity search = Host.launch(Host.nextStarted(10000));
		RecyclerView list = search.findViewById(R.id.listview);
		// "城山" names POI 101, lies in the address of 104 and in the course of theme 1.
		query(search, "城山");
		// This waits until at least one row is laid out. The wait's result is not asserted,
		// because the next line checks the titles anyway.
		Host.waitFor(() -> titles(list).length() > 0, 10000);
		// startsWith lets further rows follow. The three 城山 matches come first (POI 101, POI 104
		// and theme 1's course), and the whole title string is the failure message.
		assertTrue(titles(list), titles(list).startsWith("城山日出峰;涉地可支;东部一日游;"));

		search.findViewById(R.id.search_type_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.type_poi_button).performClick();
		// With the type set to POI, the theme row drops out, which leaves 城山日出峰;涉地可支;.
		Host.waitFor(() -> "城山日出峰;涉地可支;".equals(titles(list)), 10000);
		assertEquals("城山日出峰;涉地可支;", titles(list));
		search.findViewById(R.id.search_sort_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sort_new_button).performClick();
		// Sorting by newest swaps the two POIs, so 涉地可支 now comes first.
		Host.waitFor(() -> "涉地可支;城山日出峰;".equals(titles(list)), 10000);
		assertEquals("涉地可支;城山日出峰;", titles(list));

		// Row 0 is now 涉地可支, the POI whose address holds 城山, so the detail Intent must carry
		// poi_id 104.
		list.getChildAt(0).findViewById(R.id.container).performClick();
		Intent detail = Host.nextStarted(10000);
		assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("104", detail.getStringExtra("poi_id"));
	}

	@Test
	public void tagSearchListsTheThemesOfBothTags() {
		SearchActivity search = open();
		// The method dialog switches the screen from text search to theme search, which brings up
		// the tag panels.
		search.findViewById(R.id.method_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.theme_search_button).performClick();
		ViewGroup who = search.findViewById(R.id.tag_who_layout);
		ViewGroup what = search.findViewById(R.id.tag_what_layout);
		// The tag rows fill in later. All three who tags and all five what tags must be present
		// before the first of each is tapped.
		assertTrue(Host.waitFor(() -> who.getChildCount() == 3 && what.getChildCount() == 5, 10000));
		who.getChildAt(0).findViewById(R.id.tag_button).performClick();
		what.getChildAt(0).findViewById(R.id.tag_button).performClick();
		search.findViewById(R.id.search_button).performClick();

		// Family (who 1) and nature (what 1) together: only the western coast course.
		RecyclerView list = search.findViewById(R.id.listview);
		Host.waitFor(() -> "西部海岸线;".equals(titles(list)), 10000);
		assertEquals("西部海岸线;", titles(list));
		// After a tag search the tag panel is hidden, so the result list shows.
		assertEquals(View.GONE, search.findViewById(R.id.tag_search_layout).getVisibility());
		list.getChildAt(0).findViewById(R.id.container).performClick();
		Intent detail = Host.nextStarted(10000);
		assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Only the end of the url is checked, so the host part of the theme page is free to
		// differ.
		assertTrue(detail.getStringExtra("url").endsWith("/theme/main/2"));
	}

	@Test
	public void emptyQueryAsksForTextAndNoMatchSaysSo() {
		SearchActivity search = open();
		// A query of only spaces counts as empty. A dialog asks for text, and the type and sort
		// options stay hidden.
		query(search, "   ");
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(search.getString(R.string.search_input_empty_text), message.getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.option_layout).getVisibility());

		query(search, "不存在的地方");
		TextView result = search.findViewById(R.id.search_result);
		// A search with no match shows the no-data text in place of the list.
		assertTrue(Host.waitFor(() -> result.getVisibility() == View.VISIBLE, 10000));
		assertEquals(search.getString(R.string.search_no_data_text), result.getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.listview).getVisibility());
	}

	/** The search screen as the main screen's search button opens it. */
	private static SearchActivity open() {
		Intent intent = new Intent(Host.app(), SearchActivity.class);
		// ALL starts the search with no type filter, the same state the first test reaches through
		// the main screen.
		intent.putExtra("entry_type", SearchResponse.SearchType.ALL);
		return Host.launch(intent);
	}

	private static void query(SearchActivity search, String text) {
		EditText edit = search.findViewById(R.id.search_edit_text);
		edit.setText(text);
		// onEditorAction with IME_ACTION_SEARCH goes through the EditText's editor action
		// listener, as the keyboard's search key would, so the screen's own handling of the text
		// runs.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The titles of the result rows on screen, each followed by ';'. */
	private static String titles(RecyclerView list) {
		StringBuilder out = new StringBuilder();
		// Only laid-out children are read, not every item the adapter holds.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.title);
			// A row without a title view is skipped rather than adding an empty entry.
			if (title != null) {
				out.append(title.getText()).append(';');
			}
		}
		return out.toString();
	}
}
