/*
 * Walks the theme screens from the main screen: a category menu tap opens the shopping theme list,
 * whose first row opens a pager of WebView pages, and side-menu links are found in the menu
 * WebView's HTML and handed to its WebViewClient as a tap would. The theme list is then narrowed
 * by a region picked in a dialog and by a category tab. titles() reads row titles straight from a
 * list's adapter, and followMenuLink() downloads the menu page itself with java.net, since
 * Robolectric's WebView does not load it.
 */
package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.theme.ScheduleDetailActivity;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.theme.ThemeListActivity;
import com.d2.tripnbuy.jeju.theme.ThemeShoppingListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shopping themes and a theme's pages, today's schedule, the travel themes by category and region.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void shoppingThemeOpensItsPagesAndTheMenuOpensTodaysSchedule() throws IOException {
		Activity main = Host.startMain();
		// Taps the menu entry whose label is this text.
		Host.tap(main.findViewById(R.id.category_menu), "购物");
		ThemeShoppingListActivity list = Host.launch(Host.nextStarted(10000));
		ListView rows = list.findViewById(R.id.listview);
		// Rows come from the server, so the titles are read once two are present.
		Host.waitFor(() -> titles(rows).size() == 2, 10000);
		assertEquals(Arrays.asList("免税购物指南", "传统市场逛吃"), titles(rows));

		// Clicking row 0 opens its theme's detail screen.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ThemeDetailActivity detail = Host.launch(Host.nextStarted(10000));
		ViewPager pager = detail.findViewById(R.id.pager);
		// One page per place of the theme, then the theme's main page.
		Host.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 10000);
		// The adapter reports four pages for this theme.
		assertEquals(4, pager.getAdapter().getCount());
		// Each pager child is a container whose first child is the page's WebView.
		WebView first = (WebView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		String url = shadowOf(first).getLastLoadedUrl();
		// The first page's URL carries the theme and place numbers and a uid query.
		assertTrue(url, url.startsWith("http://app.tripguide.example:3000/theme/main/5/502?uid="));

		String link = followMenuLink(main, "schedule");
		ScheduleDetailActivity schedule = Host.launch(Host.nextStarted(10000));
		// The schedule screen loads exactly the link found in the menu page.
		assertEquals(link, shadowOf((WebView) schedule.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void themeListFiltersByRegionAndCategory() throws IOException {
		Activity main = Host.startMain();
		followMenuLink(main, "themelist");
		ThemeListActivity list = Host.launch(Host.nextStarted(10000));
		ListView rows = list.findViewById(R.id.listview);
		// All four themes must be listed before filtering, so the later lists are subsets of a
		// full load.
		Host.waitFor(() -> titles(rows).size() == 4, 10000);

		// The current-location button opens the region dialog read below.
		list.findViewById(R.id.currentButton).performClick();
		Dialog regions = ShadowDialog.getLatestDialog();
		ExpandableListView cities = regions.findViewById(R.id.listview);
		// The dialog is ready only when all three groups exist and group 2 is expanded, so its
		// child has a list position.
		Host.waitFor(() -> cities.getExpandableListAdapter().getGroupCount() == 3 && cities.isGroupExpanded(2), 10000);
		// Group 0 is the current location; group 2 the second city, whose first region is 4.
		int position = cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
		cities.performItemClick(null, position, 0);
		// Idling lets the filter's work finish before the rows are read.
		Host.idle();
		assertEquals(Arrays.asList("西归浦美食之旅", "中文休闲度假"), titles(rows));

		// The category tab narrows the region's two themes to one, so the two filters combine.
		Host.tap(list.findViewById(R.id.category_layout), "旅游");
		assertEquals(Arrays.asList("中文休闲度假"), titles(rows));
	}

	@Test
	public void theLastPageShownGetsTheBookmarkState() {
		Activity main = Host.startMain();
		Host.tap(main.findViewById(R.id.category_menu), "购物");
		ListView rows = Host.<ThemeShoppingListActivity>launch(Host.nextStarted(10000)).findViewById(R.id.listview);
		Host.waitFor(() -> rows.getAdapter().getCount() > 0, 10000);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ViewPager pager = Host.launch(Host.nextStarted(10000)).findViewById(R.id.pager);
		Host.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 10000);
		// Item 3 is the last of the four pages; no smooth scroll, so scrollX reaches that page
		// right away.
		pager.setCurrentItem(3, false);
		Host.idle();
		// The page shown is the child the pager has scrolled to.
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The child whose left edge equals the pager's scroll offset is the one on screen.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				shown = pager.getChildAt(i);
			}
		}
		String url = shadowOf((WebView) ((ViewGroup) shown).getChildAt(0)).getLastLoadedUrl();
		// Once shown, the page's last load is the javascript bookmark call, not its own URL.
		assertTrue(url, url.startsWith("javascript:callFromApp_bookmark_onoff("));
	}

	/** Follows the side menu's link of the given kind as the menu page holds it; returns the link. */
	private static String followMenuLink(Activity screen, String type) throws IOException {
		WebView menu = screen.findViewById(R.id.menu_webview);
		String page;
		// The menu's URL is opened with java.net and read whole as UTF-8.
		try (InputStream in = new URL(shadowOf(menu).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Captures a whole href value containing _sharetype= and the given type, up to the closing
		// quote.
		Matcher link = Pattern.compile("href=\"([^\"]*_sharetype=" + type + "[^\"]*)\"").matcher(page);
		assertTrue(page, link.find());
		// HTML escapes & in attributes, so "a?x=1&amp;_sharetype=schedule" must become
		// "a?x=1&_sharetype=schedule" before use.
		String url = link.group(1).replace("&amp;", "&");
		// true from shouldOverrideUrlLoading means the client handled the link itself instead of
		// letting the WebView load it.
		assertTrue(shadowOf(menu).getWebViewClient().shouldOverrideUrlLoading(menu, url));
		return url;
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position, so rows
			// not on screen are read too.
			View row = adapter.getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.title_view)).getText().toString());
		}
		return titles;
	}
}
