package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;

import com.d2.tripnbuy.activity.LoginBridgeActivity;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.setting.SettingActivity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The later version's "please log in" page: its buttons lead to the program's login and settings, and a
 * login that succeeds closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@After
	public void tearDown() {
		// Cleared so the next test starts with no Weibo account, which the login screen shows as
		// Weibo not installed.
		SsoHandler.setTestAccount(null, null, null);
	}

	@Test
	public void opensLoginAndSettingsAndClosesOnceLoggedIn() {
		Activity bridge = Host.launch(new Intent(Host.app(), LoginBridgeActivity.class));
		bridge.findViewById(R.id.back_button).performClick();
		assertFalse(bridge.isFinishing());

		bridge.findViewById(R.id.setting_button).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(bridge).getNextStartedActivity().getComponent().getClassName());

		bridge.findViewById(R.id.login_button_view).performClick();
		// Started for a result, so the page hears back from the login. The same intent is launched
		// below as the login screen.
		Intent login = shadowOf(bridge).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("popup", false));

		// back from the login screen without logging in: the page stays
		shadowOf(bridge).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertFalse(bridge.isFinishing());

		// a Weibo login through the popup goes back to the page, which then closes
		SsoHandler.setTestAccount("5566778899", "海风", "http://img.tripguide.example:3000/img/weibo.png");
		Activity loginScreen = Host.launch(login);
		loginScreen.findViewById(R.id.weibo_button).findViewById(R.id.background).performClick();
		assertTrue(Host.waitFor(loginScreen::isFinishing, 10000));
		// The result is RESULT_CANCELED, yet the page closes with RESULT_OK. It goes by the login
		// state, not by the result code.
		shadowOf(bridge).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(bridge.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bridge).getResultCode());
	}
}
