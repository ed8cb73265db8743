package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu's settings link opens the settings, and switching the language to Korean stores it and
 * changes the texts of the settings and of the home screen behind them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void sideMenuOpensSettingsAndKoreanChangesTheScreens() throws IOException {
		// the first start: the guide's button leads home
		Host.launch(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
		Host.launch(Host.nextStarted(30000)).findViewById(R.id.button).performClick();
		Activity main = Host.launch(Host.nextStarted(10000));
		assertTrue(main instanceof MainActivity);
		assertTrue(Host.waitFor(() -> Host.screenText(main).contains("东部一日游"), 10000));

		WebView sideMenu = main.findViewById(R.id.menu_webview);
		final ShadowWebView menu = shadowOf(sideMenu);
		assertTrue(Host.waitFor(() -> menu.getLastLoadedUrl() != null, 10000));
		String link = link(menu.getLastLoadedUrl(), "settings");
		assertTrue(menu.getWebViewClient().shouldOverrideUrlLoading(sideMenu, link));
		Intent next = Host.nextStarted(10000);
		while (!SettingActivity.class.getName().equals(next.getComponent().getClassName())) {
			// a user who is not signed in was sent to the login screen before
			next = Host.nextStarted(10000);
		}
		Activity settings = Host.launch(next);
		TextView title = settings.findViewById(R.id.languageTitleText);
		assertEquals("语言", title.getText().toString());

		settings.findViewById(R.id.korean).performClick();
		assertEquals("ko", Config.getLanguage(Host.app(), "ch"));
		assertEquals("언어", title.getText().toString());
		assertTrue(Host.waitFor(() -> Host.screenText(main).contains("동부 하루 코스"), 10000));
		assertFalse(Host.screenText(main).contains("东部一日游"));
	}

	/** The link the server's menu page holds for a target. */
	private static String link(String page, String target) throws IOException {
		String html;
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher matcher = Pattern.compile("href=\"([^\"]*_sharetype=" + target + "[^\"]*)\"").matcher(html);
		assertTrue(matcher.find());
		return matcher.group(1).replace("&amp;", "&");
	}
}
