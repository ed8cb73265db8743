/*
 * Drives the Korean home menu's reservation and duty-free entries: setUp opens MainActivity after
 * setting the language, open() taps the menu button whose text matches a string resource and
 * launches the screen it starts, tapUntilDialog taps a button until a booking dialog shows, and
 * assertPage checks the dialog's WebView URL and the page the server returns for it. The duty-free
 * tests also check the looped banner pager, its first automatic turn on the main thread, and that
 * turning stops after the screen is destroyed.
 */
package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.reservation.JejuDutyFreeActivity;
import com.d2.tripnbuy.jeju.reservation.JejuReservationActivity;
import com.d2.tripnbuy.jeju.reservation.component.JejuDutyFreeReservationDialog;
import com.d2.tripnbuy.jeju.reservation.component.JejuReservationDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home menu's reservation and duty-free buttons (Korean home menu), the booking pages the server names.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "ko")
public class ReservationTest {
	/**
	 * Base of every booking URL; assertPage cuts it off to get the page name.
	 */
	private static final String PAGES = "http://app.tripguide.example:3000/reservation/";

	private MainActivity main;

	@Before
	public void setUp() {
		Host.begin();
		// The language must be set before MainActivity launches, so the menu labels and the
		// lang=ko parameter are Korean.
		Config.setLanguage(Host.app(), "ko");
		main = Host.launch(new Intent(Host.app(), MainActivity.class));
	}

	@Test
	public void reservationButtonOpensTheAirlineBookingPage() {
		JejuReservationActivity screen = open(R.string.reservation_text, JejuReservationActivity.class);
		// The airplain id is the one the layout declares.
		Dialog dialog = tapUntilDialog(screen.findViewById(R.id.airplain));
		assertTrue(dialog instanceof JejuReservationDialog);
		assertPage(dialog, PAGES + "airline?lang=ko");
	}

	@Test
	public void dutyFreeShowsTheServerBannersAndOpensItsReservationPage() {
		JejuDutyFreeActivity screen = open(R.string.dutyfree_text, JejuDutyFreeActivity.class);
		Dialog dialog = tapUntilDialog(screen.findViewById(R.id.dutyfree));
		assertTrue(dialog instanceof JejuDutyFreeReservationDialog);
		assertPage(dialog, PAGES + "dutyfree?lang=ko");
		// two banners, looped with a copy at each end, the first real one showing
		ViewPager pager = screen.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void dutyFreeBannersTurnOnTheMainThread() {
		JejuDutyFreeActivity screen = open(R.string.dutyfree_text, JejuDutyFreeActivity.class);
		ViewPager pager = screen.findViewById(R.id.pager);
		// The adapter is set only once the server's banners arrive, so the listener is added after
		// that and before the first turn.
		assertTrue(Host.waitFor(() -> pager.getAdapter() != null, 10000));
		// A holder object lets the listener, running later, hand its thread back to the test.
		AtomicReference<Thread> turned = new AtomicReference<>();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				turned.set(Thread.currentThread());
			}
		});
		// the first turn comes a second after the server's banners are in
		assertTrue(Host.waitFor(() -> turned.get() != null, 5000));
		assertEquals(Looper.getMainLooper().getThread(), turned.get());
		// The turn moves from item 1 to item 2.
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void dutyFreeBannersStopTurningWhenTheScreenIsGone() {
		// Built straight from Robolectric rather than through the menu, so the controller can
		// destroy it; setup() runs it through create, start and resume.
		ActivityController<JejuDutyFreeActivity> screen = Robolectric.buildActivity(JejuDutyFreeActivity.class).setup();
		ViewPager pager = screen.get().findViewById(R.id.pager);
		// Item 2 means the first automatic turn has happened.
		assertTrue(Host.waitFor(() -> pager.getCurrentItem() == 2, 10000));
		screen.destroy();
		// the next turn would have come three seconds after the first
		Host.waitFor(() -> false, 4000);
		// Still 2 after the pause, so no turn came after destroy.
		assertEquals(2, pager.getCurrentItem());
	}

	/**
	 * Every menu row is checked; a button whose text equals the label string is clicked, then the
	 * next started Intent of the given type is launched and returned.
	 */
	private <T extends Activity> T open(int label, Class<T> type) {
		ViewGroup menu = main.findViewById(R.id.category_menu);
		for (int i = 0; i < menu.getChildCount(); i++) {
			Button button = menu.getChildAt(i).findViewById(R.id.menu_button);
			if (button.getText().toString().equals(main.getString(label))) {
				button.performClick();
			}
		}
		return Host.launch(Host.nextStarted(type, 10000));
	}

	/** The screen's buttons act once the server's answer is in; a user taps again until the page opens. */
	private static Dialog tapUntilDialog(View button) {
		// Each pass clicks again and stops once the latest dialog is a JejuReservationDialog; the
		// test fails if none shows within 10000 ms.
		assertTrue(Host.waitFor(() -> {
			button.performClick();
			return ShadowDialog.getLatestDialog() instanceof JejuReservationDialog;
		}, 10000));
		return ShadowDialog.getLatestDialog();
	}

	private static void assertPage(Dialog dialog, String url) {
		assertTrue(dialog.isShowing());
		// The shadow keeps the last URL handed to loadUrl, since Robolectric does not render the
		// page.
		assertEquals(url, shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
		// For PAGES + "airline?lang=ko" the substring from PAGES' length to '?' is "airline",
		// which the served page must contain.
		assertTrue(Host.page(url).contains(url.substring(PAGES.length(), url.indexOf('?'))));
	}
}
