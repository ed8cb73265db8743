/*
 * Robolectric tests of local bookmarks and their server backup. Each test starts from Host.begin's
 * fresh state, drives screens by clicks and dialog buttons, and polls with Host.waitFor while
 * background work answers. Results are read from the StubServer state and directly from the app's
 * favorites table through favorites(). The other helpers log in from stored credentials, open My
 * page through the side-menu link, and empty a plan for the footer tests.
 */
package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.base.WebBridge;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupWriteFragmentActivity;
import com.d2.tripnbuy.jeju.bookmark.BookmarkListActivity;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.member.MyPageActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.poi.PoiListActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local bookmarks (favourite POIs) and their backup to and restore from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	/**
	 * openMyPage appends a share type such as "mypage" to this prefix and hands the result to the
	 * menu WebView's client.
	 */
	private static final String MENU = "http://app.tripmenu.example:3000/curation/menu_v8?_sharetype=";

	/**
	 * Resets the server state, singletons and device location, so no test sees another's bookmarks
	 * or login.
	 */
	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void bookmarkFromDetailListRemoveBackupAndRestore() {
		MainActivity main = startMainLoggedIn();

		// Main "tour" -> first POI of the list -> its detail page calls jitong.addBookmark()
		main.findViewById(R.id.category_menu).findViewWithTag(main.getString(R.string.tour_text)).performClick();
		PoiListActivity poiList = Host.launch(Host.nextStarted(10000));
		ListView list = (ListView) poiList.findViewById(R.id.listview);
		// Header views count as list positions, so the wait holds only once at least one data row
		// follows them.
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount(), 10000));
		// The first data row sits at position getHeaderViewsCount(), which is the row clicked
		// next.
		String poiId = String.valueOf(((PoiData) list.getItemAtPosition(list.getHeaderViewsCount())).getPoiId());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		PoiDetailActivity detail = Host.launch(Host.nextStarted(10000));
		WebView page = (WebView) detail.findViewById(R.id.webview);
		WebBridge bridge = (WebBridge) shadowOf(page).getJavascriptInterface("jitong");
		// addBookmark toggles: the first call stores the id, the second removes it, and the third
		// stores it again, leaving exactly one entry.
		bridge.addBookmark();
		assertEquals(List.of(poiId), favorites());
		bridge.addBookmark();
		assertEquals(List.of(), favorites());
		bridge.addBookmark();
		assertEquals(List.of(poiId), favorites());

		// My page (side menu) -> back up to the server
		MyPageActivity myPage = openMyPage(detail);
		myPage.findViewById(R.id.save_bookmark).performClick();
		// The backup asks for confirmation first; its ok button sends the local ids.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Polls the server's bookmarkBackups entry for the logged-in user until it equals the
		// single id backed up.
		assertTrue(Host.waitFor(() -> poiId.equals(StubServer.start().api().state().get("bookmarkBackups")
				.path("tester@tripguide.example").asText()), 10000));

		// Main "bookmark" -> the list shows the POI with the server's details -> remove it
		main.findViewById(R.id.category_menu).findViewWithTag(main.getString(R.string.bookmark_text)).performClick();
		BookmarkListActivity bookmarks = Host.launch(Host.nextStarted(10000));
		RecyclerView rows = (RecyclerView) bookmarks.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> rows.getChildCount() == 1, 10000));
		// poiName looks the name up in the server's POI data, proving that the row is filled from
		// the server and not only from the local id.
		assertTrue(Host.screenText(bookmarks).contains(poiName(poiId)));
		rows.getChildAt(0).findViewById(R.id.delete_button).performClick();
		// Runs the delete's queued main-thread work before the table is read.
		Host.idle();
		assertEquals(List.of(), favorites());
		assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.empty_layout).getVisibility());

		// My page -> restore from the server: the bookmark comes back, in the list too
		openMyPage(bookmarks).findViewById(R.id.get_bookmark).performClick();
		// The restore asks for confirmation in an AlertDialog, and the positive button runs it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> favorites().equals(List.of(poiId)), 10000));
		// Both the row count and the visibility are checked, because the list was left empty and
		// hidden behind the empty layout.
		assertTrue(Host.waitFor(() -> rows.getChildCount() == 1 && rows.getVisibility() == View.VISIBLE, 10000));
	}

	@Test
	public void favoritesStoreKeepsOnePoiOnceInAddedOrder() {
		DataBaseForTripNBuy store = DataBaseForTripNBuy.getInstance(Host.app());
		assertEquals("", store.refreshFavoritesList());
		// The second "203" is a duplicate and is not stored, so the ids "203","101","203","302"
		// leave "203,101,302", kept in insertion order and joined with commas.
		for (String id : new String[] {"203", "101", "203", "302"}) {
			store.insertFavoritesToDB(id);
		}
		assertEquals("203,101,302", store.refreshFavoritesList());
		assertTrue(store.isFavoritesDuplicate("101"));
		store.deleteFavoritesData("101");
		assertFalse(store.isFavoritesDuplicate("101"));
		// Deleting "101" from the middle keeps the order of the rest, giving "203,302".
		assertEquals("203,302", store.refreshFavoritesList());
		store.clearFavoritesData();
		assertEquals(List.of(), favorites());
	}

	@Test
	public void backupOfNoBookmarksAndRestoreOfNoBackupChangeNothing() {
		MyPageActivity myPage = openMyPage(startMainLoggedIn());
		myPage.findViewById(R.id.save_bookmark).performClick();
		// With no local bookmarks the backup shows the empty message and sends nothing, so the
		// server gets no entry for the user.
		assertEquals(myPage.getString(R.string.bookmark_local_to_server_save_empty_text), dialogMessage());
		assertFalse(StubServer.start().api().state().get("bookmarkBackups").has("tester@tripguide.example"));

		// One local bookmark with no server backup: the restore shows the empty message and must
		// leave "101" in place.
		DataBaseForTripNBuy.getInstance(Host.app()).insertFavoritesToDB("101");
		myPage.findViewById(R.id.get_bookmark).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String empty = myPage.getString(R.string.bookmark_server_save_empty_text);
		assertTrue(Host.waitFor(() -> empty.equals(dialogMessage()), 10000));
		assertEquals(List.of("101"), favorites());
	}

	/**
	 * The h2000dp qualifier makes the screen tall enough for every row, footer included, to be
	 * laid out as a child.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "h2000dp")
	public void tapOnTheEmptyRowOfAnEmptiedPlanOpensNothing() {
		BookmarkGroupDetailActivity detail = emptyOwnPlan();
		ListView pois = (ListView) detail.findViewById(R.id.listview);
		// The last position is the footer row that an emptied plan shows.
		pois.performItemClick(pois.getChildAt(pois.getCount() - 1), pois.getCount() - 1, 0);
		Host.idle();
		// Null means the tap started no activity.
		assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "h2000dp")
	public void emptiedPlanKeepsOneEmptyRowAfterAnEdit() {
		BookmarkGroupDetailActivity detail = emptyOwnPlan();
		detail.findViewById(R.id.group_edit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.title)).setText("空行程");
		edit.findViewById(R.id.ok).performClick();
		assertTrue(Host.waitFor(() -> Host.screenText(detail).contains("空行程"), 10000));
		// After the edit reloads the plan, there is still exactly one footer, not a second one
		// added on reload.
		assertEquals(1, ((ListView) detail.findViewById(R.id.listview)).getFooterViewsCount());
	}

	@Test
	public void planWriteGoesOnAfterTheScreenIsRecreated() {
		// setup() followed by recreate() destroys the first instance and builds a new one, as a
		// configuration change would.
		BookmarkGroupWriteFragmentActivity write = Robolectric.buildActivity(BookmarkGroupWriteFragmentActivity.class,
				new Intent(Host.app(), BookmarkGroupWriteFragmentActivity.class)).setup().recreate().get();
		Host.idle();
		((EditText) write.findViewById(R.id.title)).setText("海边一日");
		((EditText) write.findViewById(R.id.contents)).setText("看海喝咖啡");
		write.findViewById(R.id.next_button).performClick();
		Host.idle();
		// The button text changes only if the recreated screen still moves to the next step.
		assertEquals(write.getString(R.string.completed_text), ((TextView) write.findViewById(R.id.next_button)).getText().toString());
	}

	/** The owner's private plan 3 (one POI), opened by its id, with its POI deleted from it. */
	private static BookmarkGroupDetailActivity emptyOwnPlan() {
		startMainLoggedIn();
		BookmarkGroupDetailActivity detail = Host.launch(new Intent(Host.app(), BookmarkGroupDetailActivity.class)
				.putExtra("group_id", "3"));
		ListView pois = (ListView) detail.findViewById(R.id.listview);
		// Child 1 is the plan's single POI row; the wait also requires its delete button to be
		// present.
		assertTrue(Host.waitFor(() -> pois.getChildCount() == 2 && pois.getChildAt(1).findViewById(R.id.delete_button) != null, 10000));
		pois.getChildAt(1).findViewById(R.id.delete_button).performClick();
		// Once the last POI is removed, the list shows one footer row.
		assertTrue(Host.waitFor(() -> pois.getFooterViewsCount() == 1, 10000));
		// Index 2 is plan 3 in the server's plans array, and its poi_list is now empty.
		assertEquals("", StubServer.start().api().state().get("plans").get(2).get("poi_list").asText());
		// Clears earlier starts, so callers see only activities started after this point.
		shadowOf(Host.app()).clearNextStartedActivities();
		return detail;
	}

	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when no dialog was shown or the latest one has no message view.
		View message = dialog == null ? null : dialog.findViewById(R.id.message);
		return message == null ? null : ((TextView) message).getText().toString();
	}

	/** Main started with the session a previous e-mail login stored; it logs in again on its own. */
	static MainActivity startMainLoggedIn() {
		// Stores the encrypted credentials that a saved login leaves, so MainActivity logs in by
		// itself.
		Config.setUserId(Host.app(), Util.encrypt("tester@tripguide.example"));
		Config.setUserPw(Host.app(), Util.encrypt("test1234"));
		MainActivity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		// A non-null profile marks the finished login.
		assertTrue(Host.waitFor(() -> LoginManager.getInstance().getProfile() != null, 10000));
		return main;
	}

	private MyPageActivity openMyPage(Activity from) {
		WebView menu = (WebView) from.findViewById(R.id.menu_webview);
		// Calls the client directly with the My page link, as a tap in the menu page would, and
		// expects it to start MyPageActivity.
		shadowOf(menu).getWebViewClient().shouldOverrideUrlLoading(menu, MENU + "mypage");
		return Host.launch(Host.nextStarted(10000));
	}

	/**
	 * A linear search over the server's POIs by their idx; returns null when no POI has the id.
	 */
	private static String poiName(String id) {
		for (JsonNode poi : StubServer.start().api().state().get("pois")) {
			if (poi.get("idx").asText().equals(id)) {
				return poi.get("name").asText();
			}
		}
		return null;
	}

	/** The POI ids in the local bookmark table, in stored order. */
	private static List<String> favorites() {
		List<String> ids = new ArrayList<>();
		// Opens the database file read-only on a separate connection, so it reads what the app has
		// committed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.app().getDatabasePath("tripnbuy.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// Ordering by _id gives insertion order; try-with-resources closes the cursor and the
		// finally block closes the database, even if the query fails.
		try (Cursor c = db.rawQuery("SELECT poi_id FROM favorites ORDER BY _id", null)) {
			while (c.moveToNext()) {
				ids.add(c.getString(0));
			}
		} finally {
			db.close();
		}
		return ids;
	}
}
