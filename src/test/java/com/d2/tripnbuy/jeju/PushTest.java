/*
 * Feeds push messages in as broadcasts and checks the notifications and screens they lead to.
 * receive delivers a broadcast, takes the service start that the app's receiver made, and runs
 * GCMIntentService on that intent directly. Notifications are read from the shadow
 * NotificationManager by id, 1 for content messages and 2 for badge messages. A tap is followed
 * through IntroActivity and MainActivity to its target with Host.nextStarted, and the stored
 * Config values (push switch, badge count, login) are shared between the app and the tests.
 */
package com.d2.tripnbuy.jeju;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.d2.tripnbuy.jeju.coupon.CouponDetailActivity;
import com.d2.tripnbuy.jeju.gcm.GCMIntentService;
import com.d2.tripnbuy.jeju.intro.IntroActivity;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.member.NotificationListActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.talk.TalkActivity;
import com.d2.tripnbuy.jeju.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A GCM message becomes the program's notification, whose tap leads through the start to its target; a badge
 * message (GCM or Baidu) shows its count on the home screen's bell, which opens the user's inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The broadcast action the app's GCM receiver answers to.
	 */
	private static final String GCM = "com.google.android.c2dm.intent.RECEIVE";

	@Before
	public void setUp() {
		Host.begin();
		// Every test starts with the stored first-run flag set to false.
		Config.setFirstExcute(Host.app(), false);
	}

	@Test
	public void pushMessageNotifiesAndItsTapOpensThePoi() {
		// Content messages use data.-prefixed extras; msgTag 77 comes back later as push_seq in
		// the tap's push bundle.
		receive(gcm().putExtra("data.message", "오늘의 맛집<br>확인하세요").putExtra("data.msgTag", "77")
				.putExtra("data.code", "CD:1;IM:0;PT:A").putExtra("data.type", "poi").putExtra("data.poiid", "201")
				.putExtra("data.weblink", ""));
		Notification notification = notification(1);
		// The message's <br> turns into a newline in the notification text.
		assertEquals("오늘의 맛집\n확인하세요", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("77", tap.getBundleExtra("push").getString("push_seq"));
		Host.launch(tap);
		// Intro may take up to 30 s to start main; main then starts PoiDetailActivity with poi_id
		// taken from data.poiid.
		Host.launch(Host.nextStarted(MainActivity.class, 30000));
		Intent target = Host.nextStarted(PoiDetailActivity.class, 10000);
		assertEquals("201", target.getStringExtra("poi_id"));
	}

	/** A coupon push whose web link has a query of its own opens the shop's page at that whole link. */
	@Test
	public void couponPushTapOpensTheWholeWebLink() {
		// The link already carries a query, and it must arrive unchanged as detailUrl, with
		// nothing stripped or appended.
		String page = "http://app.tripguide.example:3000/shop/detail/11?lang=ch&tab=coupon";
		receive(gcm().putExtra("data.message", "优惠券").putExtra("data.msgTag", "80").putExtra("data.code", "CD:1;IM:0;PT:A")
				.putExtra("data.type", "coupon").putExtra("data.poiid", "11").putExtra("data.weblink", page));
		Host.launch(shadowOf(notification(1).contentIntent).getSavedIntent());
		Host.launch(Host.nextStarted(MainActivity.class, 30000));
		Intent coupon = Host.nextStarted(CouponDetailActivity.class, 10000);
		assertEquals(page, coupon.getStringExtra("detailUrl"));
	}

	@Test
	public void badgeShowsOnTheBellWhichOpensTheInbox() {
		Config.setUserId(Host.app(), Util.encrypt("hana@tripguide.example"));
		// Credentials are stored encrypted with Util.encrypt; main logs in with them, and the next
		// line waits for the profile.
		Config.setUserPw(Host.app(), Util.encrypt("hana5678"));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Host.app(), MainActivity.class)).setup();
		assertTrue(Host.waitFor(() -> LoginManager.getInstance().getProfile() != null, 10000));

		// Badge messages use plain keys without the data. prefix and are posted under id 2.
		receive(gcm().putExtra("type", "jejutripnbuy").putExtra("message", "새 알림").putExtra("badge", "2"));
		assertNotNull(notification(2));
		// Pausing and resuming makes main read the badge count again.
		main.pause().resume();
		View bell = main.get().findViewById(R.id.notification_button);
		assertEquals(View.VISIBLE, bell.getVisibility());
		assertEquals("2", ((TextView) main.get().findViewById(R.id.notification_text)).getText().toString());
		// a Baidu notification, delivered to the program's Baidu receiver
		Host.app().sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(Host.app().getPackageName())
				.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "济州").putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "新通知")
				.putExtra(PushConstants.EXTRA_EXTRA, "{\"type\":\"jejutripnbuy\",\"message\":\"新通知\",\"badge\":\"3\"}"));
		Host.idle();
		main.pause().resume();
		// The Baidu badge of 3 replaces the earlier 2 rather than adding to it.
		assertEquals("3", ((TextView) main.get().findViewById(R.id.notification_text)).getText().toString());

		bell.performClick();
		NotificationListActivity inbox = Host.launch(Host.nextStarted(NotificationListActivity.class, 10000));
		ListView list = inbox.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() >= 2, 10000));
		assertTrue(Host.screenText(inbox).contains("旅行者"));
		// Opening the inbox resets the stored badge count to 0; the -1 default would show if the
		// count were missing.
		assertEquals(0, Config.getBadgeCount(Host.app(), -1));

		// the newest first: the review (read), then the talk reply (unread)
		shadowOf(list).performItemClick(1);
		// The second row, the talk reply, opens TalkActivity with review_id "1" and marks the
		// stub's first notification as read.
		Intent talk = Host.nextStarted(TalkActivity.class, 10000);
		assertEquals("1", talk.getStringExtra("review_id"));
		assertEquals(1, StubServer.start().api().state().get("notifications").get(0).get("read_check").asInt());
	}

	/** With push switched off in the settings, and for a message without text, nothing is posted. */
	@Test
	public void noNotificationWhenPushIsOffOrTheMessageIsBlank() {
		// A message made only of a space posts nothing, even with push on.
		receive(gcm().putExtra("data.message", " ").putExtra("data.msgTag", "78").putExtra("data.code", "CD:1;IM:0;PT:A")
				.putExtra("data.type", "poi").putExtra("data.poiid", "201").putExtra("data.weblink", ""));
		Config.setPushEnable(Host.app(), false);
		receive(gcm().putExtra("data.message", "오늘의 맛집").putExtra("data.msgTag", "79").putExtra("data.code", "CD:1;IM:0;PT:A")
				.putExtra("data.type", "poi").putExtra("data.poiid", "201").putExtra("data.weblink", ""));
		receive(gcm().putExtra("type", "jejutripnbuy").putExtra("message", "새 알림").putExtra("badge", "2"));
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		// With push off, the badge message did not store its count either.
		assertEquals(0, Config.getBadgeCount(Host.app(), 0));
	}

	private static Intent gcm() {
		String app = Host.app().getPackageName();
		// The package and category both name the app, so only the app's own receiver gets the
		// broadcast.
		return new Intent(GCM).setPackage(app).addCategory(app);
	}

	/** Delivers the message as GCM does: to the program's receiver, which hands it to its service. */
	private static void receive(Intent message) {
		Host.app().sendBroadcast(message);
		// Idling lets the receiver run; it starts GCMIntentService rather than handling the
		// message itself.
		Host.idle();
		Intent service = shadowOf(Host.app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		// The service is built and its handleIntent called synchronously, so notifications exist
		// once receive returns.
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
	}

	private static Notification notification(int id) {
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when nothing was posted under this id.
		return shadowOf(manager).getNotification(id);
	}
}
