/*
 * Drives the push library's NetworkUtility and GCMBelnoVexManager under Robolectric and records
 * each listener callback as a tagged string in one list, which each test then waits on with
 * Host.waitFor and compares whole. Offline cases come from removing the active network, a hung
 * server from a loopback socket nobody answers, and a failed registration from clearing the stored
 * registration preferences between two setDevice calls.
 */
package kr.co.belnovex.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.d2.tripnbuy.jeju.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push library's request rules: where and to whom its listeners hear an answer, and that a request and the
 * device registration end.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRequestRulesTest {

	/**
	 * JUnit makes a new test instance per test method, so each test starts with an empty list.
	 */
	private final List<String> heard = new ArrayList<>();

	@Before
	public void setUp() {
		Host.begin();
	}

	private NetworkUtility.NetworkDataListener dataListener(final String name) {
		return new NetworkUtility.NetworkDataListener() {
			@Override
			public void onComplete(String code, String message, ArrayList<?> list, Integer total, Integer page) {
				heard.add(name + " complete " + code);
			}

			@Override
			public void onError(String code, String errorString) {
				// The suffix appears only when the callback runs off the main looper, so an
				// expected string without it shows the error was delivered on the main thread.
				heard.add(name + " error " + code + (Looper.myLooper() == Looper.getMainLooper() ? "" : " on a worker"));
			}

			@Override
			public void onCancel() {
			}
		};
	}

	/**
	 * With no active network info, the connectivity manager reports no network to the code under
	 * test.
	 */
	private static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	@Test
	public void offlineRequestsTellOnlyTheirOwnListenerOnTheMainThread() {
		goOffline();
		NetworkUtility net = new NetworkUtility(Host.app());
		net.getPushList("app", "key", "device", dataListener("push list"));
		// The wait ends as soon as the first callback lands, so the exact list is checked only
		// after the later fixed waits.
		assertTrue(Host.waitFor(() -> heard.size() == 1, 10000));
		// the push list's task ends after its notice
		Host.waitFor(() -> false, 500);
		net.getDeviceInfo("app", "key", "device", new NetworkUtility.NetworkObjectListener() {
			@Override
			public void onComplete(String code, String message, JSONObject objInfo, Integer total, Integer page) {
			}

			@Override
			public void onError(String code, String errorString) {
				heard.add("device info error " + code);
			}

			@Override
			public void onCancel() {
			}
		});
		assertTrue(Host.waitFor(() -> heard.size() >= 2, 10000));
		// The extra wait gives a late or duplicate callback time to arrive before the exact list
		// is compared.
		Host.waitFor(() -> false, 500);
		assertEquals("[push list error , device info error ]", heard.toString());
	}

	@Test
	public void anOfflineImageDownloadFailsWithoutASuccess() {
		goOffline();
		GCMBelnoVexManager.getInstance(Host.app()).getAttatchedImageURL("http://img.tripguide.example/push.png",
				new NetworkUtility.NetworkBitmapListener() {
					@Override
					public void onComplete(String code, String message, Bitmap myBitmap) {
						heard.add("complete " + code);
					}

					@Override
					public void onError(String code, String errorString) {
						heard.add("error " + code);
					}

					@Override
					public void onCancel() {
					}
				});
		// The full second lets any late complete callback show up in the list too.
		Host.waitFor(() -> false, 1000);
		assertEquals("[error ]", heard.toString());
	}

	@Test
	public void aPushServerThatNeverAnswersEndsTheRequestWithAnError() throws Exception {
		String pushUrl = GCMConstants.WEB_CHECKPUSH_URL;
		// Port 0 picks a free port; nothing ever accepts from or reads on the socket, so the
		// client connects but never gets a reply.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			GCMConstants.WEB_CHECKPUSH_URL = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
					+ silent.getLocalPort() + "/checkPush.jsp";
			GCMBelnoVexManager.getInstance(Host.app()).checkPush("1", "1", dataListener("check"));
			assertTrue(Host.waitFor(() -> !heard.isEmpty(), 30000));
			assertEquals("[check error 400]", heard.toString());
		} finally {
			// The URL is a static field, so it is put back for later tests even if an assertion
			// fails.
			GCMConstants.WEB_CHECKPUSH_URL = pushUrl;
		}
	}

	@Test
	public void aDeviceRegistrationThatYieldsNoIdEndsWithAnError() {
		PackageInfo servicesFramework = new PackageInfo();
		servicesFramework.packageName = "com.google.android.gsf";
		// Makes the device look as if it has a package under the services framework name
		// installed.
		shadowOf(Host.app().getPackageManager()).installPackage(servicesFramework);
		GCMBelnoVexManager manager = GCMBelnoVexManager.getInstance(Host.app());
		// the first call registers; then the id is gone, as when the registration is dropped, and none comes
		manager.setDevice(dataListener("first"));
		Host.app().getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().clear().commit();
		manager.setDevice(dataListener("device"));
		// Advances the main looper's clock by two minutes so tasks posted there with delays run
		// now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue(Host.waitFor(() -> heard.contains("device error "), 10000));
	}
}
