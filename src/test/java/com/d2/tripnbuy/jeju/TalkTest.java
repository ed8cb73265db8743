/*
 * Exercises the talk screens against the reviews StubServer holds. Tests drive the real views and
 * dialogs and wait for list rows to show a given text. They then look the same text up in the
 * server's "reviews" array to check what was stored. row() and text() read only laid-out rows and
 * return null when a row or view is missing, so a wait can poll for a row to appear or vanish.
 * Sign-in comes from stored encrypted credentials, from a Profile set on LoginManager directly, or
 * from the login screens themselves.
 */
package com.d2.tripnbuy.jeju;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.response.data.ReplyData;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.talk.TalkActivity;
import com.d2.tripnbuy.jeju.theme.ThemeListActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zennora.share.sns.base.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The talk feed, a talk written with a photo from the album, replies, likes and deleting one's own.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {

	/**
	 * One account serves the stored login, the directly set profile and the e-mail form. It is
	 * also the userid the server must record on a written talk.
	 */
	private static final String TESTER = "tester@tripguide.example";

	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void writeATalkWithAPhotoFromTheAlbum() {
		// Signed in before: the main screen logs in again with the stored account.
		Config.setUserId(Host.app(), Util.encrypt(TESTER));
		Config.setUserPw(Host.app(), Util.encrypt("test1234"));
		MainActivity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		// The profile appears only after that login has answered, so the talk menu is not tapped
		// before then.
		assertTrue(Host.waitFor(() -> LoginManager.getInstance().getProfile() != null, 10000));
		// The category button is found by its tag, which holds the localized talk label.
		main.findViewById(R.id.category_menu).findViewWithTag(main.getString(R.string.talk)).performClick();
		TalkActivity talk = Host.launch(Host.nextStarted(10000));
		ListView list = talk.findViewById(R.id.reply_listview);
		assertTrue(Host.waitFor(() -> row(list, "推荐西部海岸线，海水像翡翠一样。") != null, 10000));

		// Storage permissions are granted before the photo flow, so no permission request stands
		// between the write dialog and the album.
		shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		talk.findViewById(R.id.write_button).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		((EditText) write.findViewById(R.id.talk_edit)).setText("牛岛的海很清澈");
		write.findViewById(R.id.image_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selected_gallery_button).performClick();
		Intent album = Host.nextStarted(10000);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album answers with the picture the user picked.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The content resolver is given bytes for this Uri, so the talk screen reads the small PNG
		// from png() when it opens the picked picture.
		shadowOf(talk.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png()));
		// The result goes to the talk activity, which started the pick, with the picture's Uri as
		// its data.
		shadowOf(talk).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
		// A visible thumbnail shows that the picture was read and attached before submit is
		// tapped.
		assertTrue(Host.waitFor(() -> write.findViewById(R.id.thumbnail_layout).getVisibility() == View.VISIBLE, 10000));
		write.findViewById(R.id.submit_button).performClick();

		assertTrue(Host.waitFor(() -> row(list, "牛岛的海很清澈") != null, 10000));
		assertFalse(write.isShowing());
		JsonNode stored = review("牛岛的海很清澈");
		assertEquals(TESTER, stored.get("userid").asText());
		assertEquals("ttalk", stored.get("mtype").asText());
		// The stored photo is a URL on the upload host, so the picture was uploaded and its
		// address saved with the talk.
		assertTrue(stored.get("mphoto").asText().startsWith("http://upload.tripguide.example:3000/files/"));
	}

	@Test
	public void likeReplyAndDeleteOwnReply() {
		signIn();
		TalkActivity talk = Host.launch(new Intent(Host.app(), TalkActivity.class));
		ListView list = talk.findViewById(R.id.reply_listview);
		String hanas = "第一次看到城山日出峰的日出，太美了！";
		assertTrue(Host.waitFor(() -> row(list, hanas) != null, 10000));
		// Another user's talk shows no delete button.
		assertEquals(View.GONE, row(list, hanas).findViewById(R.id.delete).getVisibility());
		row(list, hanas).findViewById(R.id.like_button).performClick();
		// One like raises the count from 3 to 4, both on the row and in the server's copy.
		assertTrue(Host.waitFor(() -> "4".equals(text(row(list, hanas), R.id.like_view)), 10000));
		assertEquals(4, review(hanas).get("like_count").asInt());

		row(list, hanas).findViewById(R.id.comment_button).performClick();
		// The comment button starts a second TalkActivity that holds that talk's replies.
		TalkActivity replies = Host.launch(Host.nextStarted(10000));
		ListView replyList = replies.findViewById(R.id.reply_listview);
		assertTrue(Host.waitFor(() -> row(replyList, "照片真好看！") != null, 10000));
		replies.findViewById(R.id.write_button).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		((EditText) write.findViewById(R.id.talk_edit)).setText("下次一起去");
		write.findViewById(R.id.submit_button).performClick();
		assertTrue(Host.waitFor(() -> row(replyList, "下次一起去") != null, 10000));
		// The reply is stored with review_id 1, the talk whose comments were opened.
		assertEquals(1, review("下次一起去").get("review_id").asInt());

		row(replyList, "下次一起去").findViewById(R.id.delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the delete is confirmed, the new reply's row goes while the older reply stays. The
		// server then no longer holds it, so review() returns null.
		assertTrue(Host.waitFor(() -> row(replyList, "下次一起去") == null && row(replyList, "照片真好看！") != null, 10000));
		assertNull(review("下次一起去"));
	}

	@Test
	public void aFailedRefreshEndsItsSpinnerSoTheListCanBePulledAgain() {
		TalkActivity talk = Host.launch(new Intent(Host.app(), TalkActivity.class));
		ListView list = talk.findViewById(R.id.reply_listview);
		String hanas = "第一次看到城山日出峰的日出，太美了！";
		assertTrue(Host.waitFor(() -> row(list, hanas) != null, 10000));

		// The server answers 500 to the refresh: the spinner goes and the rows stay.
		ObjectNode state = (ObjectNode) StubServer.start().api().state();
		// remove returns the node, which is kept so the same reviews can be put back after the
		// failed pull.
		JsonNode reviews = state.remove("reviews");
		ViewGroup refresh = talk.findViewById(R.id.refresh_layout);
		pullDown(refresh);
		// The test takes the refresh layout's first child as its spinner. GONE means the failed
		// request still ended the refresh.
		assertTrue(Host.waitFor(() -> refresh.getChildAt(0).getVisibility() == View.GONE, 10000));
		assertTrue(row(list, hanas) != null);

		state.set("reviews", reviews);
		((ObjectNode) review(hanas)).put("like_count", 9);
		pullDown(refresh);
		assertTrue(Host.waitFor(() -> "9".equals(text(row(list, hanas), R.id.like_view)), 10000));
	}

	@Test
	public void aSecondTapOnALikeInTheMenusTalkCountsOnce() {
		ListView list = menuReplies();
		String hanas = "第一次看到城山日出峰的日出，太美了！";
		assertTrue(Host.waitFor(() -> row(list, hanas) != null, 10000));
		row(list, hanas).findViewById(R.id.like_button).performClick();
		// In the menu's reply list the count is read from like_button itself, not from like_view.
		assertTrue(Host.waitFor(() -> "4".equals(text(row(list, hanas), R.id.like_button)), 10000));
		row(list, hanas).findViewById(R.id.like_button).performClick();
		// The condition never holds, so this only lets 500 ms pass for any second like request to
		// arrive.
		Host.waitFor(() -> false, 500);
		assertEquals("4", text(row(list, hanas), R.id.like_button));
		assertEquals(4, review(hanas).get("like_count").asInt());
	}

	@Test
	public void aReviewWrittenWhileTheRepliesLoadShowsEachReplyOnce() {
		ListView list = menuReplies();
		// a review written elsewhere reloads the replies before their first page has come in
		ReviewChange.getInstance().notifyObservers();
		String hanas = "第一次看到城山日出峰的日出，太美了！";
		assertTrue(Host.waitFor(() -> row(list, hanas) != null, 10000));
		// A pause so that both loads have finished before the count.
		Host.waitFor(() -> false, 500);
		int shown = 0;
		// Counting over the adapter rather than the laid-out rows also catches a duplicate that
		// sits off screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ReplyData && hanas.equals(((ReplyData) item).getContents())) {
				shown++;
			}
		}
		assertEquals(1, shown);
	}

	/** The side menu's talk link, opened from a screen with the menu: the reply dialog's list. */
	private static ListView menuReplies() {
		// ThemeListActivity serves as a screen that carries the side menu. Its menu page must load
		// before the reviews link can be found in it.
		ThemeListActivity screen = Host.launch(new Intent(Host.app(), ThemeListActivity.class));
		WebView menu = screen.findViewById(R.id.menu_webview);
		assertTrue(Host.waitFor(() -> shadowOf(menu).getLastLoadedUrl() != null, 10000));
		// The link is handed to the menu's WebViewClient as a tap would hand it. A true result
		// means the program handled it, opening the reply dialog that is then the latest one.
		assertTrue(shadowOf(menu).getWebViewClient().shouldOverrideUrlLoading(menu,
				Host.link(shadowOf(menu).getLastLoadedUrl(), "reviews")));
		return ShadowDialog.getLatestDialog().findViewById(R.id.reply_listview);
	}

	@Test
	public void aSecondTapOnATalksLikeCountsOnce() {
		TalkActivity talk = Host.launch(new Intent(Host.app(), TalkActivity.class));
		ListView list = talk.findViewById(R.id.reply_listview);
		String hanas = "第一次看到城山日出峰的日出，太美了！";
		assertTrue(Host.waitFor(() -> row(list, hanas) != null, 10000));
		row(list, hanas).findViewById(R.id.like_button).performClick();
		assertTrue(Host.waitFor(() -> "4".equals(text(row(list, hanas), R.id.like_view)), 10000));
		row(list, hanas).findViewById(R.id.like_button).performClick();
		Host.waitFor(() -> false, 500);
		// After the second tap and the pause, both the row and the server still say 4.
		assertEquals("4", text(row(list, hanas), R.id.like_view));
		assertEquals(4, review(hanas).get("like_count").asInt());
	}

	@Test
	public void writingNeedsALoginAndSomeText() {
		TalkActivity talk = Host.launch(new Intent(Host.app(), TalkActivity.class));
		talk.findViewById(R.id.write_button).performClick();
		Intent login = Host.nextStarted(10000);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("popup", false));

		// the e-mail login of the popup goes back to the talk screen, not on to the main screen
		Activity chooser = Host.launch(login);
		chooser.findViewById(R.id.email_button).findViewById(R.id.background).performClick();
		// Choosing e-mail closes the chooser, which has started the e-mail form.
		assertTrue(chooser.isFinishing());
		Activity email = Host.launch(Host.nextStarted(10000));
		((EditText) email.findViewById(R.id.email_view)).setText(TESTER);
		((EditText) email.findViewById(R.id.password_view)).setText("test1234");
		email.findViewById(R.id.login_button).performClick();
		// The e-mail screen finishes once the login succeeds.
		assertTrue(Host.waitFor(email::isFinishing, 10000));
		assertEquals(TESTER, LoginManager.getInstance().getProfile().getId());
		// Nothing more is started within 300 ms, so the login returned to the talk screen instead
		// of opening main.
		assertNull(Host.nextStarted(300));
		// The number of stored reviews before writing, so the blank text can be shown to add none.
		int before = StubServer.start().api().state().get("reviews").size();
		talk.findViewById(R.id.write_button).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		View submit = write.findViewById(R.id.submit_button);
		// With no text, the submit button starts out disabled.
		assertFalse(submit.isEnabled());
		((EditText) write.findViewById(R.id.talk_edit)).setText("   ");
		submit.performClick();
		Host.waitFor(() -> false, 500);
		assertTrue(write.isShowing());
		// Spaces only: after the tap and a pause, the dialog still shows and the server holds the
		// same number of reviews.
		assertEquals(before, StubServer.start().api().state().get("reviews").size());
	}

	/** Signed in with e-mail, as EmailLoginActivity leaves it. */
	private static void signIn() {
		Profile profile = new Profile(TESTER, "", "", "direct");
		profile.setPassword("test1234");
		LoginManager.getInstance().setProfile(profile);
	}

	/** A finger drag down the list from its top, far enough to refresh. */
	private static void pullDown(ViewGroup refresh) {
		// The drag starts at y 20 and moves down in five steps of 60 px, reaching 20 + 5 × 60 =
		// 320, where it lifts. Each step is 10 ms later than the last, and the lift comes at 60
		// ms.
		long time = SystemClock.uptimeMillis();
		float x = refresh.getWidth() / 2f;
		refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 20, 0));
		for (int step = 1; step <= 5; step++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, 20 + step * 60, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, 320, 0));
		// Host.idle() follows so that work posted by the gesture runs before the caller checks
		// anything.
		Host.idle();
	}

	/** The list row showing this text, or null. */
	private static View row(ListView list, String contents) {
		// Only laid-out rows are searched, and the first row whose contents text matches is
		// returned.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (contents.equals(text(list.getChildAt(i), R.id.contents))) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		// A null row, or a row without that view, yields null instead of throwing, so polls for a
		// missing row keep running.
		TextView view = row == null ? null : (TextView) row.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	private static JsonNode review(String contents) {
		// The server state is read again on each call, so it reflects likes, new talks and
		// deletions. When several talks share the text, the first one wins.
		for (JsonNode review : StubServer.start().api().state().get("reviews")) {
			if (contents.equals(review.get("contents").asText())) {
				return review;
			}
		}
		return null;
	}

	private static byte[] png() {
		// An 80 × 60 bitmap filled with one opaque colour and compressed to PNG. PNG is lossless,
		// so the quality of 100 has no effect.
		Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
