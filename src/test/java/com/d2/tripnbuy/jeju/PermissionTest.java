/*
 * Tests a permission request built with Permission.Builder, which starts PermissionActivity to do
 * the asking. Each test waits for that started intent, launches the activity, reads the runtime
 * request Robolectric recorded, and answers it through onRequestPermissionsResult. Every listener
 * callback is written into one shared list as a string, so a whole sequence of answers is checked
 * with a single string comparison. Host.begin has to run before any request is built.
 */
package com.d2.tripnbuy.jeju;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jalbetro.framework.permission.Permission;
import com.jalbetro.framework.permission.PermissionActivity;
import com.jalbetro.framework.permission.PermissionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The later version's permission request: only what is not held yet is asked for, a rationale comes first when
 * one is set and the user refused before, and the listener hears the granted and the denied permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time; entries read
	 * like "granted [android.permission.CAMERA]".
	 */
	private final List<String> heard = new ArrayList<>();

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void asksForWhatIsNotHeldAndReportsGrantedAndDenied() {
		// ACCESS_FINE_LOCATION is left out of the recorded request because it already counts as
		// held here, as allHeldIsGrantedWithoutAsking shows; a null message means no rationale
		// text.
		Activity screen = request(null, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		assertEquals("[android.permission.CAMERA, android.permission.RECORD_AUDIO]", Arrays.toString(asked.requestedPermissions));

		// The results line up by index with requestedPermissions: CAMERA is granted and
		// RECORD_AUDIO is denied.
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		// The granted list holds only CAMERA, so the permission that was already held is not added
		// to it when others were asked for; granted is heard before denied.
		assertEquals("[granted [android.permission.CAMERA], denied [android.permission.RECORD_AUDIO]]", heard.toString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void allHeldIsGrantedWithoutAsking() {
		// When everything is held, nothing is asked and the listener hears the grant as soon as
		// the activity launches.
		Activity screen = request("", Manifest.permission.ACCESS_FINE_LOCATION);
		assertNull(shadowOf(screen).getLastRequestedPermission());
		assertEquals("[granted [android.permission.ACCESS_FINE_LOCATION]]", heard.toString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void refusedBeforeShowsTheRationaleFirst() {
		// Makes the shadow package manager report that CAMERA needs a rationale, the state after
		// an earlier refusal.
		shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		Activity screen = request("拍照需要相机权限", Manifest.permission.CAMERA);
		assertNull(shadowOf(screen).getLastRequestedPermission());
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("拍照需要相机权限", ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The request is recorded only after the main-thread work queued by the button press has
		// run.
		Host.idle();
		assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
	}

	/** The listener asks once more after a refusal: that request hears its own answer. */
	@Test
	public void askingAgainFromTheListenerHearsTheSecondAnswer() {
		// The outer listener records nothing; on a denial it starts a second request whose
		// listener is the recorder.
		new Permission.Builder(Host.app()).addPermission(Manifest.permission.CAMERA).setListener(new PermissionListener() {
			@Override
			public void onPermissionGranted(ArrayList<String> granted) {
			}

			@Override
			public void onPermissionDenied(ArrayList<String> denied) {
				new Permission.Builder(Host.app()).addPermission(Manifest.permission.CAMERA).setListener(recorder()).build().request();
			}
		}).build().request();
		// The first PermissionActivity is denied, which fires onPermissionDenied and starts a
		// second PermissionActivity.
		answer(Host.launch(Host.nextStarted(PermissionActivity.class, 5000)), PackageManager.PERMISSION_DENIED);
		answer(Host.launch(Host.nextStarted(PermissionActivity.class, 5000)), PackageManager.PERMISSION_GRANTED);
		// There is a single entry because the first denial went to the outer listener and never
		// reached the recorder.
		assertEquals("[granted [android.permission.CAMERA]]", heard.toString());
	}

	/** A listener that writes down each answer it hears. */
	private PermissionListener recorder() {
		return new PermissionListener() {
			@Override
			public void onPermissionGranted(ArrayList<String> granted) {
				heard.add("granted " + granted);
			}

			@Override
			public void onPermissionDenied(ArrayList<String> denied) {
				heard.add("denied " + denied);
			}
		};
	}

	/**
	 * Sends exactly one result, so this only fits requests for a single permission.
	 */
	private static void answer(Activity screen, int result) {
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
	}

	/**
	 * Adds each given permission, starts the request, then waits up to 5000 ms for the
	 * PermissionActivity intent and launches it.
	 */
	private Activity request(String message, String... permissions) {
		Permission.Builder builder = new Permission.Builder(Host.app()).setMessage(message).setListener(recorder());
		for (String permission : permissions) {
			builder.addPermission(permission);
		}
		builder.build().request();
		return Host.launch(Host.nextStarted(PermissionActivity.class, 5000));
	}
}
