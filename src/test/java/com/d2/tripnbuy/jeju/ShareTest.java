package com.d2.tripnbuy.jeju;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.d2.tripnbuy.jeju.base.SnsShareHelper;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.coupon.CouponDetailActivity;
import com.d2.tripnbuy.jeju.intro.IntroActivity;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.widget.PopUpShareList;
import com.zennora.share.sns.base.PostResponse;
import com.zennora.share.sns.wechat.WeChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share links that bring a user into the program, and the shares the program hands to other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String POI_PAGE = "http://app.poi-service.example:3000/poi/detail_v9/201";

	@Before
	public void setUp() {
		Host.begin();
		Config.setFirstExcute(Host.app(), false);
		shadowOf(Host.app()).grantPermissions(Manifest.permission.SEND_SMS);
	}

	/** A POI shared to KakaoTalk carries a link that opens the program at that POI. */
	@Test
	public void kakaoShareOfAPoiOpensThatPoi() {
		Config.setLanguage(Host.app(), "ko");
		PackageInfo kakaoTalk = new PackageInfo();
		kakaoTalk.packageName = "com.kakao.talk";
		shadowOf(Host.app().getPackageManager()).installPackage(kakaoTalk);

		PoiDetailActivity poi = open("type=poi&url=" + POI_PAGE + "&poi_id=201", PoiDetailActivity.class);
		assertEquals("201", poi.getIntent().getStringExtra("poi_id"));
		Intent message = share(poi, "kakaotalk", "com.kakao.talk");
		String link = message.getStringExtra("executeParam");
		assertEquals("type=poi&url=" + POI_PAGE + "&poi_id=201", link);
		assertTrue(message.getStringExtra("text").contains("흑돼지거리"));

		PoiDetailActivity opened = open(link, PoiDetailActivity.class);
		String page = Host.page(loaded(opened));
		assertTrue(page.contains("흑돼지거리"));
	}

	/** The POI page's SMS and e-mail links hand the POI's title and link to the messaging apps. */
	@Test
	public void poiPageSharesBySmsAndEmail() {
		PoiDetailActivity poi = open("type=poi&url=" + POI_PAGE + "&poi_id=201", PoiDetailActivity.class);
		Intent sms = share(poi, "sms", null);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.startsWith("黑猪肉一条街\n\n") && body.endsWith("\n" + POI_PAGE));

		Intent chooser = share(poi, "email", null);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("黑猪肉一条街", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + POI_PAGE));
	}

	/** A shared plan link opens the plan; its share by SMS sends the plan's link and counts the share. */
	@Test
	public void planShareBySmsCountsOnTheServer() {
		BookmarkGroupDetailActivity plan = open("type=bookmark&poi_id=1", BookmarkGroupDetailActivity.class);
		PopUpShareList button = plan.findViewById(R.id.share_button);
		button.performClick();
		assertTrue(button.isShow());
		ListView items = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
		shadowOf(items).performItemClick(3);
		Intent sms = Host.nextStarted(10000);
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.startsWith("济州东部两日游\n\n") && body.contains("/bookmark/group/1?"));
		assertTrue(Host.waitFor(() -> StubServer.start().api().state().get("plans").get(0).get("sharecount").asInt() == 3, 10000));
	}

	/** A shared coupon link opens that shop's coupon page, found in the shop list the start loads. */
	@Test
	public void couponLinkOpensTheShopPage() {
		String page = "http://app.tripguide.example:3000/shop/detail/11";
		CouponDetailActivity coupon = open("type=coupon&url=" + page + "&poi_id=11", CouponDetailActivity.class);
		assertEquals(page, coupon.getIntent().getStringExtra("detailUrl"));
		assertTrue(coupon.getIntent().getStringExtra("poiId").matches("501|503"));
	}

	/** A coupon link to a page on a host no shop page uses opens the shop's own page. */
	@Test
	public void couponLinkOffTheShopHostOpensTheShopPage() {
		CouponDetailActivity coupon = open("type=coupon&url=" + POI_PAGE + "&poi_id=11", CouponDetailActivity.class);
		assertEquals("http://app.tripguide.example:3000/shop/detail/11", coupon.getIntent().getStringExtra("detailUrl"));
	}

	/** A WeChat post on a phone without WeChat tells the caller it failed. */
	@Test
	public void weChatPostWithoutWeChatReportsTheFailure() {
		SnsShareHelper.getInstance().initSNS(Host.app());
		final List<String> results = new ArrayList<>();
		WeChat.getInstance().post(WeChat.getInstance().createMessageObject(POI_PAGE, "黑猪肉一条街", "", null), new PostResponse() {
			@Override
			public void onSuccess() {
				results.add("success");
			}

			@Override
			public void onFail(Exception e) {
				results.add("fail");
			}
		});
		assertEquals("[fail]", results.toString());
	}

	/** Opens the link as a tap on it would: the system finds the program's start screen, which leads to the target. */
	private static <T extends Activity> T open(String query, Class<T> target) {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Host.app().getString(R.string.kakao_scheme) + "://kakaolink?" + query));
		ResolveInfo intro = Host.app().getPackageManager().resolveActivity(link, 0);
		assertEquals(IntroActivity.class.getName(), intro.activityInfo.name);
		Host.launch(link.setClassName(Host.app(), intro.activityInfo.name));
		Host.launch(Host.nextStarted(MainActivity.class, 30000));
		return Host.launch(Host.nextStarted(target, 10000));
	}

	/** Taps the page's share link of that type and returns the Intent handed to the system. */
	private static Intent share(Activity screen, String type, String toPackage) {
		WebView view = screen.findViewById(R.id.webview);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Host.link(loaded(screen), type));
		Intent sent = Host.nextStarted(10000);
		assertTrue(toPackage == null || toPackage.equals(sent.getPackage()));
		return sent;
	}

	private static String loaded(Activity screen) {
		WebView view = screen.findViewById(R.id.webview);
		// a javascript: call (such as the bookmark state sent on resume) is no page, as a device's WebView keeps its page URL
		assertTrue(Host.waitFor(() -> view.getUrl() != null && !view.getUrl().startsWith("javascript:"), 10000));
		return view.getUrl();
	}
}
