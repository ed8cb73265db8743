package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.d2.tripnbuy.activity.UserPageActivity;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.theme.component.ThemeVideoDialog;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.PhotoViewDialog;
import com.d2.tripnbuy.widget.MyPageTabPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The later version's page of another user, started with the extras a screen showing that user would give it:
 * the user's own name, photo and items in each tab (public plans, posted photos, videos), a tab tap switching
 * the list, a tap on an item opening it, and a tab with nothing showing its empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void showsEachUsersOwnItemsAndATabTapSwitchesTheList() {
		// An empty photo url is used for the second user, who is shown without a photo.
		Activity hana = open("hana@tripguide.example", "하나", "http://img.tripguide.example:3000/img/user_hana.png");
		assertEquals("하나", ((TextView) hana.findViewById(R.id.nick_view)).getText().toString());
		final ImageView photo = hana.findViewById(R.id.profile_photo);
		assertTrue(Host.waitFor(() -> loaded(photo), 10000));
		photo.performClick();
		assertTrue(photoShown());

		assertEquals(Arrays.asList("济州东部两日游"), items(hana, 0));
		tapItem(hana, 0);
		// Tapping the public plan opens its group by id.
		assertEquals("1", Host.nextStarted(BookmarkGroupDetailActivity.class, 5000).getStringExtra("group_id"));

		tapTab(hana, 1);
		assertEquals(Arrays.asList("第一次看到城山日出峰的日出，太美了！"), items(hana, 1));
		// Forgets the profile photo's dialog, which is still showing, so that photoShown can only
		// be true for the one this tap opens.
		ShadowDialog.reset();
		tapItem(hana, 0);
		assertTrue(photoShown());

		tapTab(hana, 2);
		assertEquals(Arrays.asList("城山日出峰的日出", "海女的一天"), items(hana, 2));
		tapItem(hana, 1);
		assertEquals("http://img.tripguide.example:3000/video/hana_2.mp4",
				Host.nextStarted(ThemeVideoDialog.class, 5000).getStringExtra("url"));

		// another user: his public plan only, no photo posted (the empty view), his own video
		Activity tester = open("tester@tripguide.example", "旅行者", "");
		assertEquals("旅行者", ((TextView) tester.findViewById(R.id.nick_view)).getText().toString());
		assertEquals(Arrays.asList("我的美食清单"), items(tester, 0));
		tapTab(tester, 1);
		// An empty tab has no rows, and its empty view is the thing shown.
		assertEquals(new ArrayList<String>(), items(tester, 1));
		assertEquals(View.VISIBLE, page(tester, 1).findViewById(R.id.empty_layout).getVisibility());
		tapTab(tester, 2);
		assertEquals(Arrays.asList("黑猪肉烤肉"), items(tester, 2));
	}

	@Test
	public void theTabShownHasItsTextInTheHighlightColour() {
		Activity hana = open("hana@tripguide.example", "하나", "");
		tapTab(hana, 1);
		ColorStateList colours = Host.app().getColorStateList(R.color.button_text_color_soft_black_mint_selector);
		RecyclerView tabs = hana.findViewById(R.id.tab_view);
		// The selected tab takes the selector's selected colour; an unselected tab keeps its
		// default colour.
		assertEquals(colours.getColorForState(new int[]{android.R.attr.state_selected}, 0),
				((TextView) tabs.getChildAt(1).findViewById(R.id.menu_button)).getCurrentTextColor());
		assertEquals(colours.getDefaultColor(), ((TextView) tabs.getChildAt(0).findViewById(R.id.menu_button)).getCurrentTextColor());
	}

	private static Activity open(String account, String name, String photo) {
		Intent intent = new Intent(Host.app(), UserPageActivity.class);
		// The account is passed encrypted, as Util.encrypt also stores it in Config.
		intent.putExtra("user_id", Util.encrypt(account));
		intent.putExtra("user_name", name);
		intent.putExtra("user_profile", photo);
		intent.putExtra("user_app_name", "jejutripnbuy");
		return Host.launch(intent);
	}

	/** Taps the tab as a user does; the pager then shows that tab's list and the tab is highlighted. */
	private static void tapTab(Activity screen, int index) {
		RecyclerView tabs = screen.findViewById(R.id.tab_view);
		// Clicks the tab's inner layout, as a finger does, rather than calling the pager directly.
		tabs.getChildAt(index).findViewById(R.id.layout).performClick();
		Host.idle();
		assertEquals(index, ((MyPageTabPager) screen.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(tabs.getChildAt(index).findViewById(R.id.layout).isSelected());
	}

	private static View page(Activity screen, int index) {
		return ((MyPageTabPager) screen.findViewById(R.id.pager)).getFragment(index).getView();
	}

	/** The titles the tab lists once the stand-in has answered. */
	private static List<String> items(Activity screen, int index) {
		final View page = page(screen, index);
		final RecyclerView list = page.findViewById(R.id.list_view);
		// Waits for either rows or the empty view, so an empty tab returns an empty list instead
		// of timing out. Only laid-out rows are read.
		assertTrue(Host.waitFor(() -> list.getChildCount() > 0 || page.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE, 10000));
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view)).getText().toString());
		}
		return titles;
	}

	/** The picture Glide put in the view, or faded in over its thumbnail. */
	private static boolean loaded(ImageView view) {
		Drawable drawable = view.getDrawable();
		// When the picture fades in, layer 1 of the TransitionDrawable is the final picture;
		// otherwise the drawable is checked as it is.
		return (drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable) instanceof GlideDrawable;
	}

	private static boolean photoShown() {
		// getShownDialogs also keeps dismissed dialogs, hence the isShowing check.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PhotoViewDialog && d.isShowing());
	}

	private static void tapItem(Activity screen, int position) {
		// Uses the list of whichever tab the pager shows now.
		RecyclerView list = page(screen, ((MyPageTabPager) screen.findViewById(R.id.pager)).getCurrentItem()).findViewById(R.id.list_view);
		list.getChildAt(position).performClick();
		Host.idle();
	}
}
