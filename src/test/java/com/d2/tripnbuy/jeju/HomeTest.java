package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.poi.PoiListActivity;
import com.d2.tripnbuy.jeju.setting.SettingActivity;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.widget.ChangeNotifyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home screen's feed, banners, change notice and weather from the server, the feed's load-more, and
 * the links of a feed item and a banner.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Activity main;
	private RecyclerView list;

	@Before
	public void setUp() {
		Host.begin();
		main = Host.launch(new Intent(Host.app(), MainActivity.class));
		list = main.findViewById(R.id.listview);
		// the Wi-Fi and banner headers, the first page of five and the load-more row
		assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 8, 10000));
		// a user who is not signed in is sent to the login screen first
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
	}

	@Test
	public void homeShowsFeedBannersNoticeAndWeather() {
		final TextView temperature = main.findViewById(R.id.temperature);
		assertTrue(Host.waitFor(() -> "18º".equals(temperature.getText().toString()), 10000));
		assertTrue(Host.screenText(main).contains("东部一日游\n日出与海女的故乡\n"));
		ViewPager banners = main.findViewById(R.id.pager);
		// three banners, wrapped with the last one before and the first one after
		assertEquals(5, banners.getAdapter().getCount());
		assertEquals(1, banners.getCurrentItem());

		Dialog notice = notices()[0];
		assertEquals("服务更新通知", ((TextView) notice.findViewById(R.id.title)).getText().toString());
		assertEquals("新增了济州旅行计划功能。", ((TextView) notice.findViewById(R.id.contents_1)).getText().toString());
		notice.findViewById(R.id.ok).performClick();
		assertFalse(notice.isShowing());
		// a notice that was closed does not show again
		final RecyclerView again = Host.launch(new Intent(Host.app(), MainActivity.class)).findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> again.getAdapter().getItemCount() == 8, 10000));
		Host.waitFor(() -> false, 500);
		assertEquals(1, notices().length);
	}

	@Test
	public void bannersStopTurningWhenTheHomeScreenIsGone() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Host.waitFor(() -> home.get().findViewById(R.id.pager) != null, 10000));
		ViewPager banners = home.get().findViewById(R.id.pager);
		home.destroy();
		// the first turn would have come five seconds after the banners were shown
		Host.waitFor(() -> false, 6000);
		assertEquals(1, banners.getCurrentItem());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		assertFalse(Host.screenText(main).contains("海边咖啡"));
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 10, 10000));
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		Host.waitFor(() -> false, 500);
		assertTrue(Host.screenText(main).contains("海边咖啡\n看海喝咖啡\n"));
	}

	@Test
	public void aLanguageChangeAfterTheLastPageLoadsTheFeedPageByPageAgain() {
		// page 2, then the empty page 3 ends the paging and its load-more row
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 10, 10000));
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 9, 10000));

		Host.launch(new Intent(Host.app(), SettingActivity.class)).findViewById(R.id.korean).performClick();
		// the feed starts again from its first page, and scrolling to its end brings page 2's rows in again
		assertTrue(Host.waitFor(() -> Host.screenText(main).contains("동부 하루 코스"), 10000));
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() >= 9, 10000));
	}

	@Test
	public void feedItemAndBannerOpenTheirTargets() {
		// the fourth feed item is a list of restaurants
		list.scrollToPosition(5);
		Host.idle();
		list.findViewHolderForAdapterPosition(5).itemView.performClick();
		Intent next = Host.nextStarted(10000);
		assertEquals(PoiListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("food", next.getStringExtra("group"));

		list.scrollToPosition(0);
		Host.idle();
		ViewPager banners = main.findViewById(R.id.pager);
		for (int i = 0; i < banners.getChildCount(); i++) {
			View page = banners.getChildAt(i);
			if (page.getLeft() == banners.getScrollX()) {
				page.performClick();
			}
		}
		next = Host.nextStarted(10000);
		assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://app.tripguide.example:3000/theme/main/1", next.getStringExtra("url"));
	}

	private static Dialog[] notices() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ChangeNotifyDialog).toArray(Dialog[]::new);
	}
}
