package com.d2.tripnbuy.jeju;

import android.content.Intent;

import com.d2.tripnbuy.jeju.database.DataBase;
import com.d2.tripnbuy.jeju.intro.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * J1: the start, the version gate, the content-DB update and the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void firstStartUpdatesTheContentDbAndShowsTheGuide() {
		Host.launch(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
		Intent next = Host.nextStarted(30000);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, DataBase.JITOING.getVersion(Host.app()));
	}
}
