/*
 * Runs the travel-plan screens against a stub server, and checks both what the screens show and
 * the server's JSON state, read through StubServer.start().api().state(). Favorites put into the
 * app's database beforehand become the rows of the POI pick dialog. Helpers open the plan list
 * from main, open a plan by its title, count the laid-out rows, look up a stored plan by idx, and
 * drive a drag with synthetic touch events and a stepped clock. The tall h2000dp screen lets lists
 * lay out all their rows, which the child-count checks depend on.
 */
package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupListActivity;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupWriteFragmentActivity;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.widget.dndListView.mobeta.android.dslv.DragSortListView;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Set;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Travel plans (bookmark groups): browse, create, edit, reorder, add POIs, like, share, copy, comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlanTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void browseAndCreatePlan() {
		// These two favorites are the two rows the pick dialog waits for later.
		DataBaseForTripNBuy.getInstance(Host.app()).insertFavoritesToDB("101");
		DataBaseForTripNBuy.getInstance(Host.app()).insertFavoritesToDB("302");
		BookmarkGroupListActivity list = openPlans(BookmarkTest.startMainLoggedIn());
		// The list opens on the public plans; the user's own secret plan shows up only after
		// switching tabs.
		assertTrue(Host.waitFor(() -> rows(list) == 2, 10000));
		String open = Host.screenText(list);
		assertTrue(open.contains("济州东部两日游") && open.contains("我的美食清单") && !open.contains("秘密行程"));
		// my_bookmark_group_button switches to the user's own plans, still two rows, but now one
		// of them is the secret plan.
		list.findViewById(R.id.my_bookmark_group_button).performClick();
		assertTrue(Host.waitFor(() -> rows(list) == 2 && Host.screenText(list).contains("秘密行程"), 10000));

		list.findViewById(R.id.group_add_layout).performClick();
		BookmarkGroupWriteFragmentActivity write = Host.launch(Host.nextStarted(10000));
		((EditText) write.findViewById(R.id.title)).setText("海边一日");
		// With only the title filled in, next is refused with the title_input_text message.
		write.findViewById(R.id.next_button).performClick();
		assertEquals(write.getString(R.string.title_input_text), BookmarkTest.dialogMessage());
		((EditText) write.findViewById(R.id.contents)).setText("看海喝咖啡");
		write.findViewById(R.id.next_button).performClick();
		// Idling lets the first accepted next finish moving on a step; the following next, with no
		// POI chosen, shows the not_selected_poi_text alert.
		Host.idle();
		write.findViewById(R.id.next_button).performClick();
		assertEquals(write.getString(R.string.not_selected_poi_text), shownAlert());

		write.findViewById(R.id.add_to_bookmark).performClick();
		Dialog pick = ShadowDialog.getLatestDialog();
		ListView bookmarks = (ListView) pick.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> bookmarks.getChildCount() == 2, 10000));
		for (int i = 0; i < 2; i++) {
			// Tapping dummy_button selects a row; both favorites are picked.
			bookmarks.getChildAt(i).findViewById(R.id.dummy_button).performClick();
		}
		pick.findViewById(R.id.next_button).performClick();
		write.findViewById(R.id.next_button).performClick();
		// The stub starts with three plans (see planActionsWithoutLoginAskForLogin), so the new
		// plan gets idx 4.
		assertTrue(Host.waitFor(() -> plan(4) != null, 10000));
		JsonNode plan = plan(4);
		assertEquals("tester@tripguide.example", plan.get("userid").asText());
		assertEquals("海边一日 看海喝咖啡", plan.get("title").asText() + " " + plan.get("contents").asText());
		// Compared as sets because the test does not rely on the order of the ids in poi_list.
		assertEquals(Set.of("101", "302"), Set.of(plan.get("poi_list").asText().split(",")));

		// After saving, the detail page of the new plan is started with group_id "4".
		Intent shown = Host.nextStarted(10000);
		assertEquals("4", shown.getStringExtra("group_id"));
		BookmarkGroupDetailActivity detail = Host.launch(shown);
		assertTrue(Host.waitFor(() -> Host.screenText(detail).contains("看海喝咖啡"), 10000));
		// The list from earlier reloads to show three rows, including the new plan.
		assertTrue(Host.waitFor(() -> rows(list) == 3 && Host.screenText(list).contains("海边一日"), 10000));
	}

	@Test
	public void ownerReordersEditsAndAddsPois() {
		// A single favorite, so the pick dialog below waits for exactly one row.
		DataBaseForTripNBuy.getInstance(Host.app()).insertFavoritesToDB("101");
		BookmarkGroupDetailActivity detail = openPlan(openPlans(BookmarkTest.startMainLoggedIn()), "我的美食清单");
		DragSortListView pois = (DragSortListView) detail.findViewById(R.id.listview);
		// Waits for both the adapter count and the laid-out children, because drag needs the row
		// views.
		assertTrue(Host.waitFor(() -> pois.getCount() == 3 && pois.getChildCount() == 3, 10000));
		// Drags the row at position 2 up onto position 1.
		drag(pois, 2, 1);
		// The new order is saved to the server as poi_list "203,201".
		assertTrue(Host.waitFor(() -> "203,201".equals(plan(2).get("poi_list").asText()), 10000));

		detail.findViewById(R.id.group_edit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.title)).setText("美食清单二");
		// The title edit is saved both on screen and in the stub's plan 2.
		edit.findViewById(R.id.ok).performClick();
		assertTrue(Host.waitFor(() -> Host.screenText(detail).contains("美食清单二"), 10000));
		assertEquals("美食清单二", plan(2).get("title").asText());

		detail.findViewById(R.id.add_to_bookmark).performClick();
		Dialog pick = ShadowDialog.getLatestDialog();
		ListView bookmarks = (ListView) pick.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> bookmarks.getChildCount() == 1, 10000));
		bookmarks.getChildAt(0).findViewById(R.id.dummy_button).performClick();
		pick.findViewById(R.id.next_button).performClick();
		// The picked favorite 101 is appended after the existing ids.
		assertTrue(Host.waitFor(() -> "203,201,101".equals(plan(2).get("poi_list").asText()), 10000));
		assertTrue(Host.waitFor(() -> pois.getCount() == 4, 10000));
	}

	@Test
	public void visitorLikesSharesCopiesAndComments() {
		BookmarkGroupDetailActivity detail = openPlan(openPlans(BookmarkTest.startMainLoggedIn()), "济州东部两日游");
		// The plan belongs to someone else, so its edit control is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.group_edit).getVisibility());
		detail.findViewById(R.id.like_button).performClick();
		assertTrue(Host.waitFor(() -> detail.findViewById(R.id.like_button).isSelected(), 10000));
		detail.findViewById(R.id.like_button).performClick();
		// Two clicks toggle the like on and then off; idling lets the second request reach the
		// stub before likecount is read.
		Host.idle();
		assertEquals(6, plan(1).get("likecount").asInt());

		detail.findViewById(R.id.share_button).performClick();
		ListView share = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
		// The share popup's row at position 2 starts a chooser wrapping the send intent.
		share.performItemClick(null, 2, 0);
		Intent mail = Host.nextStarted(10000);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		Intent sent = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text carries the link path of plan 1.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/bookmark/group/1"));
		assertTrue(Host.waitFor(() -> plan(1).get("sharecount").asInt() == 3, 10000));

		// Copying the plan makes plan 4, owned by the current user, with original set to 1 and the
		// same title.
		detail.findViewById(R.id.bookmark_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(Host.waitFor(() -> plan(4) != null, 10000));
		assertEquals("tester@tripguide.example 1 济州东部两日游", plan(4).get("userid").asText() + " "
				+ plan(4).get("original").asText() + " " + plan(4).get("title").asText());

		detail.findViewById(R.id.reply_button).performClick();
		Dialog replies = ShadowDialog.getLatestDialog();
		assertTrue(Host.waitFor(() -> dialogText(replies).contains("这个计划很实用。"), 10000));
		// reply_edit_layout opens a second dialog for writing; the reply then shows in the first
		// dialog and in the stub's reviews.
		replies.findViewById(R.id.reply_edit_layout).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		((EditText) write.findViewById(R.id.talk_edit)).setText("下次也去！");
		write.findViewById(R.id.submit_button).performClick();
		assertTrue(Host.waitFor(() -> dialogText(replies).contains("下次也去！"), 10000));
		assertTrue(StubServer.start().api().state().get("reviews").toString().contains("下次也去！"));
	}

	@Test
	public void planActionsWithoutLoginAskForLogin() {
		MainActivity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		// Without a stored login, main starts LoginActivity right after launch.
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		BookmarkGroupListActivity list = openPlans(main);
		assertTrue(Host.waitFor(() -> rows(list) == 2, 10000));
		list.findViewById(R.id.group_add_layout).performClick();
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());

		BookmarkGroupDetailActivity detail = openPlan(list, "我的美食清单");
		assertTrue(Host.waitFor(() -> ((ListView) detail.findViewById(R.id.listview)).getCount() == 3, 10000));
		assertEquals(View.GONE, detail.findViewById(R.id.group_edit).getVisibility());
		// Without login, both the edit control and button_layout are hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.button_layout).getVisibility());
		detail.findViewById(R.id.bookmark_button).performClick();
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		detail.findViewById(R.id.reply_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reply_edit_layout).performClick();
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		// Still three plans: the copy attempt without login stored nothing.
		assertEquals(3, StubServer.start().api().state().get("plans").size());
		list.findViewById(R.id.my_bookmark_group_button).performClick();
		// With no user, the own-plans tab shows its empty layout.
		assertTrue(Host.waitFor(() -> list.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE, 10000));
	}

	/** Drags the list row at position {@code from} by its handle onto the row at {@code to}, as a finger would. */
	private static void drag(DragSortListView list, int from, int to) {
		// Child views are indexed from the first visible position, so the adapter position is
		// shifted by it.
		View handle = list.getChildAt(from - list.getFirstVisiblePosition()).findViewById(R.id.drag_handle);
		int[] at = new int[2];
		handle.getLocationOnScreen(at);
		float x = at[0] + handle.getWidth() / 2f;
		// The centre of the handle in screen coordinates, where the finger goes down.
		float y = at[1] + handle.getHeight() / 2f;
		View target = list.getChildAt(to - list.getFirstVisiblePosition());
		// One tenth of the vertical gap between the two rows' tops; for example, tops of 400 and
		// 200 give a step of -20, and ten moves carry the finger 200 px up.
		float step = (target.getTop() - list.getChildAt(from - list.getFirstVisiblePosition()).getTop()) / 10f;
		// Every event in the gesture shares this down time, so the list treats them as one
		// gesture.
		long down = SystemClock.uptimeMillis();
		touch(list, down, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			touch(list, down, MotionEvent.ACTION_MOVE, x, y + step * i);
		}
		touch(list, down, MotionEvent.ACTION_UP, x, y + step * 10);
		// Thirty frames give the drop animation time to settle before the order is checked.
		frames(30);
	}

	/** Runs the list's animation steps (they repost themselves) one frame of clock time apart, a bounded number. */
	private static void frames(int count) {
		for (int i = 0; i < count; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			// runOneTask runs a single queued task, so a task that reposts itself does not keep
			// the loop going.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	private static void touch(View list, long down, int action, float x, float y) {
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		// The event is built in screen coordinates and then shifted into the list's own
		// coordinates, which dispatchTouchEvent expects.
		event.offsetLocation(-at[0], -at[1]);
		list.dispatchTouchEvent(event);
		// Three frames after each event let the list react before the next move.
		frames(3);
	}

	/** Opens the plan with this title from the list, as a tap on its row does. */
	private static BookmarkGroupDetailActivity openPlan(BookmarkGroupListActivity list, String title) {
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> rows.getChildCount() > 0, 10000));
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
				// Every row with a matching title is clicked, but only the next started intent is
				// launched.
				rows.getChildAt(i).performClick();
			}
		}
		return Host.launch(Host.nextStarted(10000));
	}

	private static String dialogText(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		// Walks the dialog's views depth first and appends the text of each TextView followed by a
		// newline.
		collect(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Main's travel-plan button. */
	private static BookmarkGroupListActivity openPlans(MainActivity main) {
		// The category button is found by a tag equal to the localized travel_plan_text string.
		main.findViewById(R.id.category_menu).findViewWithTag(main.getString(R.string.travel_plan_text)).performClick();
		return Host.launch(Host.nextStarted(10000));
	}

	private static int rows(Activity list) {
		RecyclerView view = (RecyclerView) list.findViewById(R.id.listview);
		// A hidden list counts as zero rows, so an empty-state screen never passes a row-count
		// check.
		return view.getVisibility() == View.VISIBLE ? view.getChildCount() : 0;
	}

	/**
	 * Returns null when no stored plan has this idx; the waitFor checks rely on that.
	 */
	private static JsonNode plan(int idx) {
		for (JsonNode plan : StubServer.start().api().state().get("plans")) {
			if (plan.get("idx").asInt() == idx) {
				return plan;
			}
		}
		return null;
	}

	private static String shownAlert() {
		// Null if no alert has been shown yet; otherwise the alert's message as a string.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
