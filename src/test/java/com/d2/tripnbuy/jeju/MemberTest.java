/*
 * Robolectric tests of the member screens against a stub server: e-mail login, sign-up, password
 * reset, SNS logins, my page, logout and form checks. Each test drives the screens through clicks
 * and Host.nextStarted, then checks three places: the stored preferences, LoginManager's profile
 * and the server's state, whose users and mails arrays are read through user() and StubServer. SNS
 * logins are faked in different ways: Weibo and Kakao by static test accounts that tearDown
 * clears, WeChat by installing its signed package and sending its answer through the opensdk, and
 * Facebook by building the SDK's login result through reflection and handing it back as an
 * activity result. popup() reads the message of the dialog on screen, which is how the forms'
 * checks are observed.
 */
package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.member.AccountSettingActivity;
import com.d2.tripnbuy.jeju.member.EmailLoginActivity;
import com.d2.tripnbuy.jeju.member.FindPasswordActivity;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.member.MyPageActivity;
import com.d2.tripnbuy.jeju.member.SignActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.wxapi.WXEntryActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.fasterxml.jackson.databind.JsonNode;
import com.kakao.auth.KakaoSDK;
import com.kakao.usermgmt.response.model.UserProfile;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennora.share.sns.facebook.Facebook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E-mail and SNS login, sign-up, password reset, my page and account settings; the checks of their forms.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

	/**
	 * Names under which Facebook's login screen passes its request and returns its result; the
	 * Facebook test reads the first pair and writes the last.
	 */
	private static final String EXTRA_REQUEST_BUNDLE = "com.facebook.LoginFragment:Request";
	private static final String REQUEST_KEY = "request";
	private static final String RESULT_KEY = "com.facebook.LoginFragment:Result";
	/**
	 * An account the server already knows; the e-mail login test expects it to log in with
	 * test1234 and carry the nickname 旅行者.
	 */
	private static final String TESTER = "tester@tripguide.example";
	/** The WeChat app's public signing certificate, which the opensdk checks before it sends a request. */
	private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

	@Before
	public void setUp() {
		Host.begin();
	}

	@After
	public void tearDown() {
		// The SDK test accounts are static, so they are reset here; otherwise a later test would
		// find Weibo or Kakao installed.
		SsoHandler.setTestAccount(null, null, null);
		KakaoSDK.setTestAccount(null);
		// the Facebook SDK is up only once a test (or the login screen) has started it
		if (FacebookSdk.isInitialized()) {
			// Token and profile calls are made only after the SDK has been initialized.
			AccessToken.setCurrentAccessToken(null);
			Profile.setCurrentProfile(null);
		}
	}

	@Test
	public void emailLoginFromTheMainScreen() {
		// With no stored user the main screen starts the login screen first.
		Host.launch(new Intent(Host.app(), MainActivity.class));
		LoginActivity login = Host.launch(Host.nextStarted(10000));
		// Login buttons are composite views; the click is taken by their inner background view.
		login.findViewById(R.id.email_button).findViewById(R.id.background).performClick();
		EmailLoginActivity email = Host.launch(Host.nextStarted(10000));
		type(email, R.id.email_view, TESTER);
		type(email, R.id.password_view, "test1234");
		email.findViewById(R.id.login_button).performClick();

		assertEquals(MainActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		// The user id is stored encrypted in the preferences, so it is decrypted before the
		// comparison.
		assertEquals(TESTER, Util.decrypt(Config.getUserId(Host.app(), "")));
		assertEquals("旅行者", Config.getNickName(Host.app(), ""));
		assertEquals(TESTER, LoginManager.getInstance().getProfile().getId());
		// The server also marks the account as logged in.
		assertTrue(user(TESTER).get("loggedIn").asBoolean());
	}

	@Test
	public void signUpWithTheTermsThenLogIn() {
		Config.setLanguage(Host.app(), "ko");
		LoginActivity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
		login.findViewById(R.id.sign_button).performClick();
		SignActivity sign = Host.launch(Host.nextStarted(10000));
		type(sign, R.id.email_view, "mina@tripguide.example");
		type(sign, R.id.password_view, "halla2024");
		type(sign, R.id.nick_view, "미나");
		sign.findViewById(R.id.term_agreement_all_checkbox).performClick();
		sign.findViewById(R.id.join_button).performClick();
		// Sign-up waits for the server's reply, which shows the done message in a pop-up; its OK
		// button leads on to the e-mail login.
		assertTrue(Host.waitFor(() -> sign.getString(R.string.sign_done).equals(popup()), 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

		EmailLoginActivity email = Host.launch(Host.nextStarted(10000));
		type(email, R.id.email_view, "mina@tripguide.example");
		type(email, R.id.password_view, "halla2024");
		email.findViewById(R.id.login_button).performClick();
		assertEquals(MainActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		assertEquals("미나", Config.getNickName(Host.app(), ""));
		// Accounts made by e-mail sign-up have the type "direct" on the server.
		assertEquals("direct", user("mina@tripguide.example").get("type").asText());
	}

	@Test
	public void findPasswordMailsANewOne() {
		EmailLoginActivity email = Host.launch(new Intent(Host.app(), EmailLoginActivity.class));
		email.findViewById(R.id.find_password_button).performClick();
		FindPasswordActivity find = Host.launch(Host.nextStarted(10000));
		type(find, R.id.email_view, TESTER);
		find.findViewById(R.id.ok_button).performClick();
		assertTrue(Host.waitFor(() -> find.getString(R.string.send_completed_email).equals(popup()), 10000));
		// The reset mail records the recipient and the new password, which must equal the password
		// the server now holds for the user.
		JsonNode mail = StubServer.start().api().state().get("mails").get(0);
		assertEquals(TESTER, mail.get("to").asText());
		assertEquals(mail.get("password").asText(), user(TESTER).get("password").asText());
	}

	@Test
	public void snsLoginsCreateTheServerAccount() {
		LoginActivity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
		// without Weibo on the phone the button says so
		login.findViewById(R.id.weibo_button).findViewById(R.id.background).performClick();
		// Before a test account is set, the Weibo button reports the app as not installed and logs
		// nobody in.
		assertEquals(login.getString(R.string.app_not_install), popup());

		// Weibo id, nickname and profile image URL that the SDK returns.
		SsoHandler.setTestAccount("5566778899", "海风", "http://img.tripguide.example:3000/img/weibo.png");
		login.findViewById(R.id.weibo_button).findViewById(R.id.background).performClick();

		assertEquals(MainActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		JsonNode account = user("5566778899");
		assertEquals("weibo", account.get("type").asText());
		assertEquals("海风", account.get("nick").asText());
		assertEquals("weibo", LoginManager.getInstance().getProfile().getType());
		assertEquals("5566778899", Util.decrypt(Config.getUserId(Host.app(), "")));

		// without WeChat on the phone its button says so too
		login = Host.launch(new Intent(Host.app(), LoginActivity.class));
		login.findViewById(R.id.wechat_button).findViewById(R.id.background).performClick();
		assertEquals(login.getString(R.string.app_not_install), popup());

		// WeChat (its package, signed as the opensdk checks) takes the request and answers with a code, through
		// the program's WXEntryActivity
		installWeChat();
		login.findViewById(R.id.wechat_button).findViewById(R.id.background).performClick();
		// The login request is sent to WeChat's package, which shows the opensdk accepted the
		// installed signature.
		assertEquals("com.tencent.mm", Host.nextStarted(10000).getComponent().getPackageName());
		SendAuth.Resp answer = new SendAuth.Resp();
		answer.code = "code-of-wechat-user";
		answerFromWeChat(answer);
		assertEquals(MainActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		assertEquals("wechat", LoginManager.getInstance().getProfile().getType());
		// The WeChat user's id comes from the profile, so the server record is looked up by that
		// id.
		assertEquals("wechat", user(LoginManager.getInstance().getProfile().getId()).get("type").asText());

		// Korean users sign in with Kakao
		Config.setLanguage(Host.app(), "ko");
		// The numeric Kakao id 4242 is stored on the server and in the profile as the string
		// "4242".
		KakaoSDK.setTestAccount(new UserProfile(4242L, "한라", "http://img.tripguide.example:3000/img/kakao.png"));
		login = Host.launch(new Intent(Host.app(), LoginActivity.class));
		login.findViewById(R.id.kakao_button).findViewById(R.id.background).performClick();

		assertEquals(MainActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		assertEquals("kakao", user("4242").get("type").asText());
		assertEquals("4242", LoginManager.getInstance().getProfile().getId());
		assertEquals("kakao", LoginManager.getInstance().getProfile().getType());
	}

	/** The user turns the WeChat login down in WeChat: the login screen says it failed and no one is logged in. */
	@Test
	public void weChatLoginTurnedDownInWeChatFails() {
		installWeChat();
		LoginActivity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
		login.findViewById(R.id.wechat_button).findViewById(R.id.background).performClick();
		assertEquals("com.tencent.mm", Host.nextStarted(10000).getComponent().getPackageName());
		SendAuth.Resp answer = new SendAuth.Resp();
		// The answer carries the user-cancel error code instead of a code.
		answer.errCode = SendAuth.Resp.ErrCode.ERR_USER_CANCEL;
		answerFromWeChat(answer);
		// The login screen reports this failure with the same not-installed message.
		assertTrue(Host.waitFor(() -> login.getString(R.string.app_not_install).equals(popup()), 10000));
		// No screen is started within 300 ms, so the user stays on the login screen.
		assertNull(Host.nextStarted(300));
		assertNull(LoginManager.getInstance().getProfile());
	}

	/** WeChat's package, signed as the opensdk checks. */
	private static void installWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.signatures = new Signature[] {new Signature(WECHAT_CERTIFICATE)};
		shadowOf(Host.app().getPackageManager()).installPackage(weChat);
	}

	/** WeChat answers the login request through the program's WXEntryActivity. */
	private static void answerFromWeChat(SendAuth.Resp answer) {
		answer.state = "App";
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = Host.app().getPackageName();
		args.content = "weixin://sendresp";
		args.bundle = new Bundle();
		answer.toBundle(args.bundle);
		// The token key and value mark the bundle as an opensdk message.
		args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		// send starts an activity in the target package; the next line finds that intent for
		// WXEntryActivity and launches it so it handles the answer.
		MMessageActV2.send(Host.app(), args);
		Host.launch(Host.nextStarted(WXEntryActivity.class, 10000));
	}

	@Test
	public void facebookLoginCreatesTheServerAccount() throws Exception {
		Config.setLanguage(Host.app(), "ko");
		LoginActivity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
		login.findViewById(R.id.facebook_button).findViewById(R.id.background).performClick();

		// the Facebook login screen answers with a token for the account the test sets
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		// The request is the SDK's own type, read back from the bundle of the intent the login
		// screen started.
		Object request = started.intent.getBundleExtra(EXTRA_REQUEST_BUNDLE).getParcelable(REQUEST_KEY);
		// Token for user 3141 with the publish_actions permission.
		AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), "3141", Arrays.asList("publish_actions"), null, null, null, null, null);
		AccessToken.setCurrentAccessToken(token);
		Profile.setCurrentProfile(new Profile("3141", "Mina", null, "Kim", "Mina Kim", Uri.parse("https://fb.example/3141")));
		// createTokenResult is not public, so it is made accessible and called through reflection
		// to build the result the login screen would return.
		Method create = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
		create.setAccessible(true);
		Intent data = new Intent().putExtra(RESULT_KEY, (Parcelable) create.invoke(null, request, token));
		// Delivers the result to the login screen's onActivityResult as if the Facebook screen had
		// returned it.
		shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, data);

		// Other screens may start first, so the wait looks for the main screen by class.
		assertEquals(MainActivity.class.getName(), Host.nextStarted(MainActivity.class, 10000).getComponent().getClassName());
		assertEquals("facebook", user("3141").get("type").asText());
		assertEquals("3141", LoginManager.getInstance().getProfile().getId());
	}

	/** A Facebook login that asks for read permissions such as the e-mail address opens Facebook's login screen. */
	@Test
	public void facebookLoginWithReadPermissionsOpensTheLoginScreen() {
		LoginActivity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
		// Asking for public_profile and email directly through the Facebook wrapper.
		new Facebook(login, Arrays.asList("public_profile", "email")).login(null);
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
	}

	@Test
	public void myPageChangesTheNicknameThenLogsOut() {
		// Stored encrypted credentials let the main screen log in on its own; the next line waits
		// for the profile that login sets.
		Config.setUserId(Host.app(), Util.encrypt(TESTER));
		Config.setUserPw(Host.app(), Util.encrypt("test1234"));
		MainActivity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		assertTrue(Host.waitFor(() -> LoginManager.getInstance().getProfile() != null, 10000));
		WebView menu = main.findViewById(R.id.menu_webview);
		// The menu WebView's client intercepts the URL with _sharetype=mypage and opens my page
		// instead.
		shadowOf(menu).getWebViewClient().shouldOverrideUrlLoading(menu, "http://app.tripmenu.example:3000/curation/menu_v8?_sharetype=mypage");
		MyPageActivity myPage = Host.launch(Host.nextStarted(10000));
		EditText nick = myPage.findViewById(R.id.user_nick_name);
		assertTrue(Host.waitFor(() -> "旅行者".equals(nick.getText().toString()), 10000));
		// The first click makes the nickname editable; the second, after the new text, sends it to
		// the server.
		myPage.findViewById(R.id.nick_edit_button).performClick();
		nick.setText("济州达人");
		myPage.findViewById(R.id.nick_edit_button).performClick();
		assertTrue(Host.waitFor(() -> "济州达人".equals(user(TESTER).get("nick").asText()), 10000));
		// After the save the field is disabled again, and the new nickname is also stored locally.
		assertTrue(Host.waitFor(() -> !nick.isEnabled(), 10000));
		assertEquals("济州达人", Config.getNickName(Host.app(), ""));

		myPage.findViewById(R.id.account_setting).performClick();
		AccountSettingActivity account = Host.launch(Host.nextStarted(10000));
		account.findViewById(R.id.logout_button).performClick();
		// Logout asks for confirmation first.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(MainActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
		// Logout clears the stored user id to an empty string.
		assertEquals("", Config.getUserId(Host.app(), ""));
		assertNull(LoginManager.getInstance().getProfile());
		assertFalse(user(TESTER).get("loggedIn").asBoolean());
	}

	@Test
	public void formsCheckTheirFieldsAndSendNothing() {
		Config.setLanguage(Host.app(), "ko");
		// The user count before the form checks; the same count afterwards shows no account was
		// created.
		int users = StubServer.start().api().state().get("users").size();
		SignActivity sign = Host.launch(new Intent(Host.app(), SignActivity.class));
		// Each click below fails one check in turn: no e-mail, a malformed one, a five-character
		// password, then unticked terms.
		sign.findViewById(R.id.join_button).performClick();
		assertEquals(sign.getString(R.string.input_mail_address), popup());
		type(sign, R.id.email_view, "mina@");
		sign.findViewById(R.id.join_button).performClick();
		assertEquals(sign.getString(R.string.wrong_mail_address), popup());
		type(sign, R.id.email_view, "mina@tripguide.example");
		type(sign, R.id.password_view, "12345");
		sign.findViewById(R.id.join_button).performClick();
		assertEquals(sign.getString(R.string.input_password_length), popup());
		// Six characters passes the length check that five failed.
		type(sign, R.id.password_view, "123456");
		type(sign, R.id.nick_view, "미나");
		sign.findViewById(R.id.join_button).performClick();
		assertEquals(sign.getString(R.string.term_agree_please), popup());
		// Only the required terms: the location one may stay unticked.
		sign.findViewById(R.id.use_agree_checkbox).performClick();
		sign.findViewById(R.id.personal_information_checkbox).performClick();
		// An address the server already has is rejected by the server, so no account is added.
		type(sign, R.id.email_view, TESTER);
		sign.findViewById(R.id.join_button).performClick();
		assertTrue(Host.waitFor(() -> sign.getString(R.string.already_mail_address).equals(popup()), 10000));
		assertEquals(users, StubServer.start().api().state().get("users").size());

		FindPasswordActivity find = Host.launch(new Intent(Host.app(), FindPasswordActivity.class));
		find.findViewById(R.id.ok_button).performClick();
		assertEquals(find.getString(R.string.input_mail_address), popup());
		type(find, R.id.email_view, "tester");
		find.findViewById(R.id.ok_button).performClick();
		assertEquals(find.getString(R.string.wrong_mail_address), popup());
		// The condition is never true, so this is a 300 ms pause in which any request would have
		// been sent before the mails are counted.
		Host.waitFor(() -> false, 300);
		assertEquals(0, StubServer.start().api().state().get("mails").size());
	}

	@Test
	public void wrongPasswordShowsTheMessageAndStoresNothing() {
		EmailLoginActivity email = Host.launch(new Intent(Host.app(), EmailLoginActivity.class));
		type(email, R.id.email_view, TESTER);
		type(email, R.id.password_view, "test12345");
		email.findViewById(R.id.login_button).performClick();
		assertTrue(Host.waitFor(() -> email.getString(R.string.wrong_mail_address_password).equals(popup()), 10000));
		assertNull(Host.nextStarted(300));
		assertEquals("", Config.getUserId(Host.app(), ""));
		assertNull(LoginManager.getInstance().getProfile());
	}

	@Test
	public void myPageWithoutLoginGoesToTheLogin() {
		MyPageActivity myPage = Host.launch(new Intent(Host.app(), MyPageActivity.class));
		Intent login = Host.nextStarted(10000);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is started with the popup extra, and my page finishes itself.
		assertTrue(login.getBooleanExtra("popup", false));
		assertTrue(myPage.isFinishing());
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The message of the pop-up on screen, or null. */
	private static String popup() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when there is no dialog, it is closed, or it has no message view.
		if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.message) == null) {
			return null;
		}
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	private static JsonNode user(String id) {
		// Scans the server's users for a matching id and returns null when none matches.
		for (JsonNode user : StubServer.start().api().state().get("users")) {
			if (id.equals(user.get("id").asText())) {
				return user;
			}
		}
		return null;
	}
}
