package com.d2.tripnbuy.jeju;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.ViewGroup;
import android.widget.Button;

import com.d2.tripnbuy.jeju.coupon.CouponListActivity;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Opening screens records the user and menu hits on the server (LogTracking) and MTracker's session row.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void screensAndMenusAreTracked() {
		MainActivity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		String device = Util.getDeviceID(Host.app());
		// The user log is posted in the background after launch, so the stub server's state is
		// polled rather than read once.
		assertTrue(Host.waitFor(() -> log("/util/log/user", null) != null, 10000));
		assertEquals(device, log("/util/log/user", null).get("uid").asText());

		ViewGroup menu = main.findViewById(R.id.category_menu);
		Button coupon = menu.getChildAt(0).findViewById(R.id.menu_button);
		assertEquals(main.getString(R.string.coupon_text), coupon.getText().toString());
		coupon.performClick();
		assertNotNull(Host.nextStarted(CouponListActivity.class, 10000));
		assertTrue(Host.waitFor(() -> log("/util/log/menu", "shop") != null, 10000));
		assertEquals(device, log("/util/log/menu", "shop").get("uid").asText());

		// MTracker's session of the screens opened, kept on the device
		assertTrue(Host.waitFor(() -> session() != null, 10000));
		// The expected day is taken when this line runs, so a run that crosses midnight can see
		// the row's day differ by one.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()) + " S", session());
	}

	/** The day and kind of MTracker's session row, or null before there is one. */
	private static String session() {
		// The database is opened read-only on every call, and try-with-resources closes both the
		// cursor and the database.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.app().getDatabasePath("mtracker.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY); Cursor row = db.rawQuery("SELECT executeDay, callType FROM session", null)) {
			// Only the first row is read; an empty table gives null, the same as a table that does
			// not exist yet.
			return row.moveToFirst() ? row.getString(0) + " " + row.getString(1) : null;
		} catch (SQLiteException e) {
			// not written yet
			return null;
		}
	}

	/** The server's log entry of that path (and menu), or null. */
	private static JsonNode log(String path, String menu) {
		// The server state is read again on every call, so each poll sees entries logged since the
		// last one; the first match in log order wins.
		for (JsonNode entry : StubServer.start().api().state().get("logs")) {
			// A null menu matches an entry of that path with any menu.
			if (path.equals(entry.get("path").asText()) && (menu == null || menu.equals(entry.get("menu").asText()))) {
				return entry;
			}
		}
		return null;
	}
}
