/*
 * Starts the program from its launcher Intent under Robolectric and checks where the start leads.
 * The outcome depends on StubServer's state, the network state and what earlier starts left
 * behind. start() first drains leftover started Intents, then launches and returns the next
 * Intent, so one test can compare several starts; Host.begin() between starts stands for a new
 * process. Tests change the server by editing the JSON state StubServer exposes, or, for the
 * content DB download, a private field. Results are read from the local content DB and from the
 * screens' views.
 */
package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.database.DataBase;
import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.intro.GuideActivity;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.main.component.MainGuideDialog;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.wifi.WifiListActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the version gate, the content-DB update, the guide, and the start without network or with a
 * failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void firstStartUpdatesTheContentDbAndShowsTheGuide() {
		Intent next = start();
		// A first start on a fresh install goes to the guide. It leaves the local content DB at
		// version 2, below the 3 that a later test offers as newer.
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, DataBase.JITOING.getVersion(Host.app()));
	}

	@Test
	public void newerServerVersionShowsTheUpdateNotice() {
		((ObjectNode) StubServer.start().api().state().get("appVersion")).put("version", "5.2.4");
		Host.launch(launcher());
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 30000));
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(Host.app().getString(R.string.msg_app_update), ((TextView) notice.findViewById(R.id.message)).getText().toString());
		// peek does not consume the Intent, and null proves that no screen was started while the
		// notice is up.
		assertNull(shadowOf(Host.app()).peekNextStartedActivity());
		notice.findViewById(R.id.ok).performClick();
		// Only OK on the notice starts something: a view Intent for the store page of this app's
		// own package.
		Intent market = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.d2.tripnbuy.jeju", market.getDataString());
	}

	@Test
	public void failedRequestLeadsToTheOfflineGuide() {
		// the server fails on the app version request
		((ObjectNode) StubServer.start().api().state()).remove("appVersion");
		Intent next = start();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The extra defaults to true here, so the check passes only on an explicit false from the
		// start. A failed request is treated like having no network.
		assertEquals(false, next.getBooleanExtra("network", true));
	}

	@Test
	public void offlineStartListsWifiSpotsFromTheLocalContentDb() {
		// the first start, online, downloads the content DB
		start();
		// Both mobile and Wi-Fi are reported disconnected before the second start.
		goOffline();
		Intent guide = start();
		assertEquals(false, guide.getBooleanExtra("network", true));
		Activity screen = Host.launch(guide);
		ViewPager pager = screen.findViewById(R.id.pager);
		// The button only appears on the guide's last page, so the pager is first moved to its
		// final item.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Button button = screen.findViewById(R.id.button);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(Host.app().getString(R.string.find_wifi), button.getText().toString());
		button.performClick();
		Intent next = Host.nextStarted(10000);
		assertEquals(WifiListActivity.class.getName(), next.getComponent().getClassName());
		final ListView list = Host.launch(next).findViewById(R.id.listview);
		// With the network off, the six rows can only come from the local content DB.
		assertTrue(Host.waitFor(() -> list.getChildCount() == 6, 10000));
		List<String> ssids = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ssids.add(((TextView) list.getChildAt(i).findViewById(R.id.wifi_ssid_name_view)).getText().toString());
		}
		// The rows are sorted because their order is not part of the check. The three
		// Jeju_Free_WiFi entries show that spots sharing an SSID each keep their own row.
		Collections.sort(ssids);
		assertEquals("[Cafe_Aewol, Jeju_Free_WiFi, Jeju_Free_WiFi, Jeju_Free_WiFi, Jungmun_Tour_WiFi, Olle_Market_WiFi]", ssids.toString());
	}

	@Test
	public void aFailedContentDbUpdateKeepsTheLocalDb() throws ReflectiveOperationException {
		start();
		// the server offers a newer content DB, but its download fails (500)
		((ObjectNode) StubServer.start().api().state()).put("dbVersion", 3);
		// The private contentDb field is cleared by reflection so that the download of version 3
		// fails. The value being served is kept so it can be put back.
		Field file = StubServer.class.getDeclaredField("contentDb");
		file.setAccessible(true);
		Object served = file.get(StubServer.start());
		file.set(StubServer.start(), null);
		try {
			start();
		} finally {
			// The field is restored in finally, so the file is served again even if the start
			// throws.
			file.set(StubServer.start(), served);
		}
		// The failed download leaves the stored version at 2 instead of 3.
		assertEquals(2, DataBase.JITOING.getVersion(Host.app()));
		// a new process still finds the places of the last content DB
		Host.begin();
		assertNotNull(DataBaseForJitong.getInstance(Host.app()).getPoiDataWithSeq("502"));
	}

	@Test
	public void secondStartGoesStraightToMain() {
		// The guide's button leads to main, and main then starts the login screen for a user who
		// is not signed in.
		Host.launch(start()).findViewById(R.id.button).performClick();
		Activity main = Host.launch(Host.nextStarted(10000));
		assertTrue(main instanceof MainActivity);
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		// the home screen's guide, once closed, ends the first run
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof MainGuideDialog) {
				dialog.dismiss();
			}
		}
		// With the guide closed, a fresh begin and start skip both the guide and login and go
		// straight to MainActivity.
		Host.begin();
		Intent next = start();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	private static Intent launcher() {
		return Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
	}

	/** Starts the program from its launcher and returns the screen it goes to next. */
	private static Intent start() {
		// Draining the queue first ensures the returned Intent comes from this launch and not from
		// an earlier one in the same test.
		while (shadowOf(Host.app()).getNextStartedActivity() != null) {
			// the screens the earlier run started are left behind
		}
		Host.launch(launcher());
		// Up to 30 s is allowed because the start talks to the server before moving on. A null
		// result means the start went nowhere and fails the assert.
		Intent next = Host.nextStarted(30000);
		assertNotNull(next);
		return next;
	}

	private static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			// newInstance takes the detailed state, the type, subtype 0, and false for both
			// available and connected.
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, false));
		}
	}
}
