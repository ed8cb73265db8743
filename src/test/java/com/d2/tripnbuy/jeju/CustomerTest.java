package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.d2.tripnbuy.jeju.customer.CustomerActivity;
import com.d2.tripnbuy.jeju.customer.CustomerDetailActivity;
import com.d2.tripnbuy.jeju.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu's customer-service link opens the CS page, whose QnA link opens the QnA page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void sideMenuCustomerLinkOpensTheCsPageAndItsQnaPage() {
		MainActivity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		Activity cs = follow(main, R.id.menu_webview, "customer", CustomerActivity.class);
		// Checks what the loaded URL serves, not just the URL itself.
		assertTrue(Host.page(loaded(cs, R.id.webview)).contains("咨询"));

		Activity qna = follow(cs, R.id.webview, "qna", CustomerDetailActivity.class);
		String page = loaded(qna, R.id.webview);
		assertTrue(page, page.startsWith("http://app.curation-host.example:3000/curation_v1/html/qna_write.html?"));
		assertTrue(Host.page(page).contains("<form"));
		// the side menu's tap is counted on the server
		assertTrue(Host.waitFor(() -> logs().contains("\"menu\":\"customer\""), 10000));

		// the CS page's close link leaves the CS screen
		WebView view = cs.findViewById(R.id.webview);
		// On the CS page, the link of type "customer" is the close link.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Host.link(loaded(cs, R.id.webview), "customer"));
		// isFinishing is checked because finish() has been called but the lifecycle has not been
		// advanced.
		assertTrue(cs.isFinishing());
	}

	/** Taps the link of that type on the page the screen's WebView shows, and opens the screen it starts. */
	private static Activity follow(Activity screen, int webView, String type, Class<? extends Activity> expected) {
		WebView view = screen.findViewById(webView);
		// The WebView's URL stays null until its first load starts.
		assertTrue(Host.waitFor(() -> view.getUrl() != null, 10000));
		// The link is handed straight to the WebViewClient, as if the page had been tapped.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Host.link(view.getUrl(), type));
		return Host.launch(Host.nextStarted(expected, 10000));
	}

	private static String loaded(Activity screen, int webView) {
		return ((WebView) screen.findViewById(webView)).getUrl();
	}

	private static String logs() {
		// The whole log array as JSON text, so callers match fields exactly as serialized, with no
		// spaces.
		return StubServer.start().api().state().get("logs").toString();
	}
}
