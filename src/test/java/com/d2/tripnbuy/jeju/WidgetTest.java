/*
 * Checks widget behaviour under Robolectric: the guide's CirPageIndicator and start button follow
 * the ViewPager's page, TagLayout wraps tags into rows on a narrow screen, a downward drag on
 * CustomSwipeRefreshLayout reloads the talk list with a post made directly on the server, and
 * LoadMoreRecyclerView in a grid does not ask for more on a scroll near its top. filledCircle()
 * finds the selected page by drawing the indicator onto a recording Canvas, and post() writes a
 * review to the stub server over HttpURLConnection.
 */
package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.d2.tripnbuy.jeju.intro.GuideActivity;
import com.d2.tripnbuy.jeju.search.SearchActivity;
import com.d2.tripnbuy.jeju.talk.TalkActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CirPageIndicator;
import com.d2.tripnbuy.jeju.widget.LoadMoreRecyclerView;
import com.d2.tripnbuy.jeju.widget.TagLayout;
import com.d2.tripnbuy.jeju.widget.component.LoadMoreRecyclerViewAdapter;
import com.d2.tripnbuy.jeju.widget.refresh.CustomSwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Widget rules the jobs rest on: the guide's page indicator and start button, the tag layout's rows, the pull to
 * refresh of a list.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void guideIndicatorFollowsThePageAndTheButtonShowsOnTheLast() {
		GuideActivity guide = Host.launch(new Intent(Host.app(), GuideActivity.class));
		ViewPager pager = guide.findViewById(R.id.pager);
		CirPageIndicator indicator = guide.findViewById(R.id.indicator);
		View button = guide.findViewById(R.id.button);
		// The guide opens on page 0 with the start button hidden.
		assertEquals(0, filledCircle(indicator));
		assertEquals(View.GONE, button.getVisibility());

		// The adapter's count gives the last page's index, so the check holds for any number of
		// guide pages.
		int last = pager.getAdapter().getCount() - 1;
		pager.setCurrentItem(last);
		assertEquals(last, filledCircle(indicator));
		assertEquals(View.VISIBLE, button.getVisibility());
		// Moving back from the last page hides the button again.
		pager.setCurrentItem(2);
		assertEquals(2, filledCircle(indicator));
		assertEquals(View.GONE, button.getVisibility());
	}

	/** On a narrow screen the tags of the tag search take several rows, each within the layout's width. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w120dp")
	public void tagLayoutWrapsIntoRows() {
		SearchActivity search = Host.launch(new Intent(Host.app(), SearchActivity.class));
		// The method row opens a dialog whose theme search button fills the tag layout.
		search.findViewById(R.id.method_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.theme_search_button).performClick();
		TagLayout tags = search.findViewById(R.id.tag_what_layout);
		// Waiting until the fifth tag has a width means layout has run, so positions below are
		// real.
		assertTrue(Host.waitFor(() -> tags.getChildCount() == 5 && tags.getChildAt(4).getWidth() > 0, 10000));
		int rows = 0;
		for (int i = 0; i < tags.getChildCount(); i++) {
			View tag = tags.getChildAt(i);
			assertTrue(tag.getRight() <= tags.getWidth());
			// A tag at left 0 starts a row and must sit below the rows before it, so a third-row
			// tag has top 2 × height.
			if (tag.getLeft() == 0) {
				assertEquals(rows * tag.getHeight(), tag.getTop());
				rows++;
			} else {
				// Any other tag follows the previous one directly on the same row.
				assertEquals(tags.getChildAt(i - 1).getRight(), tag.getLeft());
				assertEquals(tags.getChildAt(i - 1).getTop(), tag.getTop());
			}
		}
		assertTrue(rows > 1);
		// The layout's height is rows × the first tag's height, with no gap below the last row.
		assertEquals(rows * tags.getChildAt(0).getHeight(), tags.getHeight());
	}

	@Test
	public void pullToRefreshReloadsTheTalkList() throws Exception {
		TalkActivity talk = Host.launch(new Intent(Host.app(), TalkActivity.class));
		ListView list = talk.findViewById(R.id.reply_listview);
		// The list must hold the server's posts first, so the count after refresh is compared with
		// a loaded list.
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() >= 2, 10000));
		int before = list.getAdapter().getCount();
		// Another user's post is added on the server, with the user id encrypted through
		// Util.encrypt; the form is URL-encoded to keep its characters intact.
		post("c_id=0&mtype=ttalk&contents=" + URLEncoder.encode("新的旅行说说", "UTF-8")
				+ "&userid=" + URLEncoder.encode(Util.encrypt("hana@tripguide.example"), "UTF-8"));

		CustomSwipeRefreshLayout refresh = talk.findViewById(R.id.refresh_layout);
		long t = SystemClock.uptimeMillis();
		float x = refresh.getWidth() / 2f;
		// Down at y 10, moves to 60, 160 and 300, up at 300: a 290 px drag down the middle of the
		// layout.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 160},
				{MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
			// All events share one time, t, as both down time and event time; the last 0 is the
			// meta state.
			MotionEvent event = MotionEvent.obtain(t, t, step[0], x, step[1], 0);
			refresh.dispatchTouchEvent(event);
			// recycle returns each event to MotionEvent's pool once dispatched.
			event.recycle();
		}
		// One more row after the refresh means the list was fetched again.
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == before + 1, 10000));
		assertTrue(Host.screenText(talk).contains("新的旅行说说"));
	}

	/** A grid list asks for more only at its end, not on a scroll near its top. */
	@Test
	public void gridListLoadsMoreOnlyAtTheEnd() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LoadMoreRecyclerView list = new LoadMoreRecyclerView(screen);
		// Two columns; the adapter below reports 50 items.
		list.setLayoutManager(new GridLayoutManager(screen, 2));
		list.setAdapter(new LoadMoreRecyclerViewAdapter<RecyclerView.ViewHolder>() {
			@Override
			public int getAdapterItemCount() {
				return 50;
			}

			@Override
			public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
				// No header rows are made, so null is returned.
				return null;
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
				View item = new View(parent.getContext());
				// A 100 px minimum height puts 50 items in two columns at 2500 px, far beyond the
				// screen, so the end is out of reach.
				item.setMinimumHeight(100);
				return new RecyclerView.ViewHolder(item) {};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}
		});
		// A one-element array lets the listener count loads from inside a lambda.
		int[] loads = {0};
		list.setOnLoadMoreListener(() -> loads[0]++);
		screen.setContentView(list);
		// Idling lets the first layout run before scrolling.
		Host.idle();

		// A 50 px scroll stays near the top of the grid.
		list.smoothScrollBy(0, 50);
		assertTrue(Host.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 10000));
		// Zero loads after the scroll has settled.
		assertEquals(0, loads[0]);
	}

	/** The page whose circle the indicator draws unlike the others. */
	private static int filledCircle(CirPageIndicator indicator) {
		// Draws the indicator onto a Canvas that records each circle's paint colour in draw order;
		// the colour used once marks the selected page, so [A, B, A, A] gives 1, and -1 when no
		// colour is unique.
		List<Integer> colors = new ArrayList<>();
		indicator.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				colors.add(paint.getColor());
			}
		});
		for (int i = 0; i < colors.size(); i++) {
			if (Collections.frequency(colors, colors.get(i)) == 1) {
				return i;
			}
		}
		return -1;
	}

	/** Another user's post on the server. */
	private static void post(String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://api.tripguide.example:3000/reviews/add").openConnection();
		// setDoOutput(true) makes HttpURLConnection send the request as a POST with the form as
		// its body.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code sends the request; the stub must answer 200.
		assertEquals(200, connection.getResponseCode());
	}
}
