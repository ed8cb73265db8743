package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.d2.tripnbuy.jeju.intro.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the program in Robolectric from its launcher with the backend stand-in up,
 * and prints each screen it reaches. On a first run the guide comes first; its start button is tapped as a
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

	@Test
	public void start() {
		Host.begin();
		Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Activity screen = Host.launch(launcher);
		print(screen);
		for (int step = 0; step < 3; step++) {
			if (screen instanceof GuideActivity) {
				Button start = screen.findViewById(R.id.button);
				System.out.println("(tap: " + start.getText() + ")");
				start.performClick();
			}
			Intent next = Host.nextStarted(30000);
			if (next == null) {
				break;
			}
			screen = Host.launch(next);
			Host.waitFor(() -> false, 3000);
			print(screen);
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		System.out.print(Host.screenText(screen));
	}
}
