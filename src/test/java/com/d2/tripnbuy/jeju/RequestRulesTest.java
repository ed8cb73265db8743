/*
 * Checks, under Robolectric, the rules other tests lean on: a SyncRequests batch reports each
 * result and then calls its finish callback once, after a failed request too; Util.encrypt and
 * Util.decrypt round-trip text and turn content-DB rows back into the stub server's seed; a
 * push-server error reaches its listener on the main thread; and Util.isAppUpdate orders version
 * strings.
 */
package com.d2.tripnbuy.jeju;

import android.os.Looper;

import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BaseResponse;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;
import com.fasterxml.jackson.databind.JsonNode;
import com.zennora.library.asynchttp.component.HttpMethod;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;
import com.zennora.library.asynchttp.component.SyncRequests;

import kr.co.belnovex.android.GCMBelnoVexManager;
import kr.co.belnovex.android.NetworkUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: the request batch of the start, a failed request, the encryption of user ids and
 * content-DB rows, and the version gate's comparison.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	/**
	 * Three requests go out as one batch, the middle one to a path the stub answers with 404, and
	 * every completion plus the finish callback is appended to one list so their order can be
	 * checked.
	 */
	@Test
	public void batchFinishesOnceAfterAllRequestsAndAFailedRequestKeepsItsStatus() {
		final List<String> events = new ArrayList<>();
		// Each result becomes status, last URL segment and, when nothing was deserialized, the
		// word unread; a 404 from .../util/none gives "404 none unread".
		JsonResponse record = new JsonResponse() {
			@Override
			public void onCompleted(RequestToJson result) {
				String url = result.getUrl();
				// lastIndexOf('/') + 1 starts just past the final slash; a URL with no slash gives
				// -1 + 1 = 0 and keeps the whole URL.
				events.add(result.getStatusCode() + " " + url.substring(url.lastIndexOf('/') + 1)
						+ (result.getDeserializeObject() == null ? " unread" : ""));
			}
		};
		HttpManager http = HttpManager.getInstance();
		new SyncRequests.Builder(http, () -> events.add("finished"))
				.addRequest(http.dbVersion(Host.app(), RequestType.WITH, record))
				.addRequest(new RequestToJson.Builder("http://api.tripguide.example:3000/util/none", HttpMethod.GET,
						BaseResponse.class, record).build())
				.addRequest(http.appVersion(Host.app(), RequestType.WITH, record))
				.build().sendRequest();
		// The assertion fails if the finish marker has not been seen within the 10000 ms given.
		assertTrue(Host.waitFor(() -> events.contains("finished"), 10000));
		// A condition that never holds makes this call a pause, so a second finish or a late
		// result would land in the list before it is compared.
		Host.waitFor(() -> false, 300);
		// Results come in the order they were added, the failed one keeps its 404 with no body,
		// and finished appears once and last.
		assertEquals("[200 all, 404 none unread, 200 a, finished]", events.toString());
	}

	@Test
	public void encryptionRoundTripsAndContentDbRowsDecryptToTheSeed() {
		// An address, non-Latin text, the empty string and a long mixed-script address; each must
		// be changed by encrypt and restored by decrypt.
		for (String text : new String[]{"tester@tripguide.example", "旅行者", "", "제주특별자치도 서귀포시 성산읍 일출로 284-12 · 济州道西归浦市城山邑日出路284-12"}) {
			String sealed = Util.encrypt(text);
			assertNotEquals(text, sealed);
			assertEquals(text, Util.decrypt(sealed));
		}
		// Text that is not ciphertext decrypts to null rather than coming back unchanged.
		assertNull(Util.decrypt("Jeju_Free_WiFi"));

		// the first start downloads the content DB
		Host.launch(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
		// Waiting for the next screen the start opens gives the download time to finish before the
		// table is read.
		Host.nextStarted(30000);
		List<WifiData> rows = DataBaseForJitong.getInstance(Host.app()).getWifiData("0", "0", 2);
		JsonNode seed = StubServer.start().api().state().get("wifi");
		// Rows are compared with seed entries by index, so the stored order must match the seed's
		// order.
		assertEquals(seed.size(), rows.size());
		for (int i = 0; i < rows.size(); i++) {
			WifiData row = rows.get(i);
			JsonNode spot = seed.get(i);
			// Rows come back still encrypted; toDataDecrypt turns the same object into plain
			// fields.
			assertFalse(row.getIsDecrypted());
			row.toDataDecrypt();
			assertEquals(spot.get("id").asText(), row.getId());
			// Both sides are joined with "|" so one failure shows the whole row; latitude goes
			// through double on both sides, so "33.50" and 33.5 both print as 33.5.
			assertEquals(spot.get("ssid").asText() + "|" + spot.get("password").asText() + "|" + spot.get("name").asText()
					+ "|" + spot.get("kname").asText() + "|" + spot.get("type").asText() + "|" + spot.get("addr").asText()
					+ "|" + spot.get("kaddr").asText() + "|" + spot.get("bssid").asText() + "|" + spot.get("lati").asDouble(),
					row.getSsid() + "|" + row.getPassword() + "|" + row.getName() + "|" + row.getkName() + "|" + row.getType()
					+ "|" + row.getAddr() + "|" + row.getkAddr() + "|" + row.getBssid() + "|" + Double.valueOf(row.getLati()));
		}
	}

	@Test
	public void aPushServerFailureReachesTheListenerOnTheMainThread() {
		final List<String> errors = new ArrayList<>();
		// The listener records the error code and whether onError ran on the main looper; the
		// other callbacks are left empty.
		GCMBelnoVexManager.getInstance(Host.app()).checkPush("1", "1", new NetworkUtility.NetworkDataListener() {
			@Override
			public void onComplete(String code, String message, ArrayList<?> objInfoArr, Integer total, Integer totalpage) {
			}

			@Override
			public void onError(String code, String errorString) {
				errors.add(code + (Looper.myLooper() == Looper.getMainLooper() ? " on the main thread" : " on a worker"));
			}

			@Override
			public void onCancel() {
			}
		});
		// Up to 20000 ms for the error to arrive; the exact code and thread are then checked.
		assertTrue(Host.waitFor(() -> !errors.isEmpty(), 20000));
		assertEquals("[400 on the main thread]", errors.toString());
	}

	@Test
	public void appUpdateComparesVersionsWithoutTheirDots() {
		// With the dots removed the numbers compare as integers: 524 > 523 gives true, and 5100 >
		// 599 is why 5.10.0 counts as newer than 5.9.9.
		assertTrue(Util.isAppUpdate("5.2.4", "5.2.3"));
		assertTrue(Util.isAppUpdate("6.0.0", "5.9.9"));
		assertTrue(Util.isAppUpdate("5.10.0", "5.9.9"));
		// An equal or older first version, and an empty one, give false.
		assertFalse(Util.isAppUpdate("5.2.3", "5.2.3"));
		assertFalse(Util.isAppUpdate("5.2.2", "5.2.3"));
		assertFalse(Util.isAppUpdate("", "5.2.3"));
	}
}
