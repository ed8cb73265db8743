/*
 * Tests the region weather screen and the per-zone forecast screen, each launched from an Intent.
 * open starts the forecast for a zone and waits until Util's progress dialog is gone, which is the
 * point the other helpers rely on. dayView and dayText reach into a page fragment of the
 * WeatherPagerView by day index. page searches the region pager's children by the city name they
 * show. The color helpers compare icons by the colour of their ColorDrawable.
 */
package com.d2.tripnbuy.jeju;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.d2.tripnbuy.activity.WeatherActivity;
import com.d2.tripnbuy.activity.WeatherDetailActivity;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.util.DayNightCalculator;
import com.d2.tripnbuy.widget.WeatherPagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The later version's weather screens, each started by its Intent: Jeju's regions, and the forecast of a zone.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void regionsShowTheirWeatherAndTheirPagesOpenTheirForecast() {
		final Activity screen = Host.launch(new Intent(Host.app(), WeatherActivity.class));
		// The scroll view becoming visible is the sign that the region data has been loaded; the
		// temperature checks read the screen only after that.
		assertTrue(Host.waitFor(() -> screen.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE, 10000));
		assertEquals("济州市 18˚", text(screen, R.id.temperature_jejusi_view));
		assertEquals("涯月邑 15˚", text(screen, R.id.temperature_aewol_view));
		// The expected Jeju-city icon depends on the real time of day at these coordinates, so the
		// calculator is run again here and the assertion holds by day and by night.
		boolean night = new DayNightCalculator("33.4996", "126.5312").isNight();
		// Icons are compared by colour: color(int) casts the resource to ColorDrawable, so this
		// holds only while these drawables are plain colours.
		assertEquals(color(night ? R.drawable.small_clear_night : R.drawable.small_clear_day), color(screen.findViewById(R.id.icon_jejusi_view)));
		assertEquals(color(R.drawable.small_rain), color(screen.findViewById(R.id.icon_aewol_view)));

		// the device is in Jeju city: its region comes first, with the themes for clear weather; a theme opens
		assertTrue(screen.findViewById(R.id.temperature_jejusi_view).isSelected());
		assertTrue(Host.waitFor(() -> Host.screenText(screen).contains("东部一日游"), 10000));
		// findViewById returns the first view with this id, which is the first theme item once its
		// text has appeared.
		screen.findViewById(R.id.layout).performClick();
		assertEquals("http://app.tripguide.example:3000/theme/main/1", Host.nextStarted(ThemeDetailActivity.class, 5000).getStringExtra("url"));

		// a region tapped on the map turns the pager to its page, which opens its forecast
		screen.findViewById(R.id.icon_aewol_view).performClick();
		// The page is looked up by its city text rather than by position; page returns null until
		// that page exists, and waitFor retries until it does.
		assertTrue(Host.waitFor(() -> page(screen, "涯月邑") != null, 5000));
		page(screen, "涯月邑").performClick();
		Intent detail = Host.nextStarted(WeatherDetailActivity.class, 5000);
		assertEquals("5011025300", detail.getStringExtra("zone_code"));
		assertTrue(detail.getBooleanExtra("inside_jeju", false));
	}

	@Test
	public void eachZoneShowsItsOwnThreeDays() {
		// open returns only after the progress dialog is gone, so the fragments below already hold
		// the forecast.
		Activity jeju = open("5011065000");
		assertEquals("济州市", dayText(jeju, 0, R.id.town_view));
		assertEquals("18˚", dayText(jeju, 0, R.id.temperature_view));
		assertEquals("21˚ / 13˚", dayText(jeju, 1, R.id.max_min_temperature_view));
		assertEquals("17˚ / 11˚", dayText(jeju, 2, R.id.max_min_temperature_view));
		assertEquals(8, ((ViewGroup) dayView(jeju, 1, R.id.hour_list_layout)).getChildCount());

		Activity aewol = open("5011025300");
		assertEquals("涯月邑", dayText(aewol, 0, R.id.town_view));
		assertEquals("15˚", dayText(aewol, 0, R.id.temperature_view));
		assertEquals("19˚ / 10˚", dayText(aewol, 1, R.id.max_min_temperature_view));
		assertEquals("18˚ / 9˚", dayText(aewol, 2, R.id.max_min_temperature_view));

		// a zone the stand-in does not know: the screen says there is no weather
		open("5099999999");
		// For the unknown zone, the latest dialog's message must be the weather error string.
		assertEquals(Host.app().getString(R.string.weather_error_text), text(ShadowDialog.getLatestDialog(), R.id.message));

		// no zone, and the location refused: the screen offers the app's settings
		shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Host.launch(new Intent(Host.app(), WeatherDetailActivity.class));
		Dialog settings = ShadowDialog.getLatestDialog();
		assertEquals(Host.app().getString(R.string.weather_location_text), text(settings, R.id.message));
		settings.findViewById(R.id.ok).performClick();
		// The settings Intent is matched by its action only, so nextStarted is called without a
		// class.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Host.nextStarted(5000).getAction());
	}

	@Test
	public void tabsNameTheDaysAndTheOneShownItsDate() {
		Activity screen = open("5011065000");
		// This uses the real current date. Calendar.MONTH is zero-based, hence the +1: in March
		// MONTH is 2 and the label reads "3/…".
		Calendar day = Calendar.getInstance();
		assertEquals("今天 " + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH), text(screen, R.id.today_text_view));
		assertEquals("明天", text(screen, R.id.tomorrow_text_view));
		assertEquals("后天", text(screen, R.id.after_tomorrow_text_view));

		screen.findViewById(R.id.after_tomorrow_view).performClick();
		Host.idle();
		// add rolls over month ends. For example, 31 January plus two days gives 2 February, so
		// the label reads "2/2".
		day.add(Calendar.DAY_OF_MONTH, 2);
		assertEquals(2, ((WeatherPagerView) screen.findViewById(R.id.weather_pager_view)).getCurrentItem());
		// Once another tab is shown, today's label loses its date.
		assertEquals("今天", text(screen, R.id.today_text_view));
		assertEquals("后天 " + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH), text(screen, R.id.after_tomorrow_text_view));
		assertTrue(screen.findViewById(R.id.after_tomorrow_view).isSelected());
		assertFalse(screen.findViewById(R.id.today_view).isSelected());
	}

	@Test
	public void theForecastStaysWhenTheScreenIsTurned() {
		Intent intent = new Intent(Host.app(), WeatherDetailActivity.class);
		intent.putExtra("zone_code", "5011065000");
		intent.putExtra("inside_jeju", true);
		// The controller is kept, not just the activity, because recreate is called on it below.
		ActivityController<WeatherDetailActivity> screen = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup();
		assertTrue(Host.waitFor(() -> Util.getProgressDialog() == null, 10000));

		// turned, the screen is made anew and loads the forecast again: its pages show it, not blank copies
		screen.recreate();
		// After recreate the new activity loads again, so the wait for the progress dialog is
		// repeated before the text is read.
		assertTrue(Host.waitFor(() -> Util.getProgressDialog() == null, 10000));
		String shown = Host.screenText(screen.get());
		// The whole screen text is passed as the failure message, so a failing run shows what was
		// actually displayed.
		assertTrue(shown, shown.contains("济州市\n18˚\n"));
		assertTrue(shown, shown.contains("21˚ / 13˚"));
	}

	private static Activity open(String zone) {
		Intent intent = new Intent(Host.app(), WeatherDetailActivity.class);
		intent.putExtra("zone_code", zone);
		intent.putExtra("inside_jeju", true);
		Activity screen = Host.launch(intent);
		assertTrue(Host.waitFor(() -> Util.getProgressDialog() == null, 10000));
		return screen;
	}

	private static View dayView(Activity screen, int day, int id) {
		// getView is null until the fragment for that day has been created.
		return ((WeatherPagerView) screen.findViewById(R.id.weather_pager_view)).getFragment(day).getView().findViewById(id);
	}

	private static String dayText(Activity screen, int day, int id) {
		return ((TextView) dayView(screen, day, id)).getText().toString();
	}

	/** The pager's page that shows the region, or null. */
	private static View page(Activity screen, String region) {
		ViewGroup pager = (ViewGroup) screen.findViewById(R.id.weather_pager_view);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Every child of the pager is expected to have a city_view; a child without one would
			// throw here.
			if (region.equals(((TextView) pager.getChildAt(i).findViewById(R.id.city_view)).getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static int color(int drawable) {
		return ((ColorDrawable) Host.app().getDrawable(drawable)).getColor();
	}

	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}
}
