package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.database.DataBase;
import com.d2.tripnbuy.jeju.intro.GuideActivity;
import com.d2.tripnbuy.jeju.preferences.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the start runner and the tests: the backend stand-in up, the activities that the
 * program starts created in turn, the main looper run while the program's background work answers.
 */
public final class Host {

	private Host() {
	}

	/** Program classes that keep one instance for the process; a new process starts without them. */
	private static final String[] SINGLETONS = {
			"com.d2.tripnbuy.jeju.member.component.LoginManager", "com.d2.tripnbuy.jeju.database.DataBaseForJitong",
			"com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy", "com.d2.tripnbuy.jeju.networking.HttpManager",
			"com.d2.tripnbuy.jeju.base.SnsShareHelper", "com.d2.tripnbuy.jeju.base.GpsInfo",
			"com.d2.tripnbuy.jeju.observer.review.ReviewChange", "com.d2.tripnbuy.jeju.observer.location.LocationChange",
			"com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange", "com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange",
			"com.d2.tripnbuy.jeju.observer.language.LanguageChange", "com.zennora.share.sns.weibo.Weibo",
			"com.zennora.share.sns.wechat.WeChat", "com.zennora.share.sns.kakao.component.KakaoConfig",
			"kr.co.belnovex.android.GCMBelnoVexManager", "kr.co.belnovex.android.SPUtility",
			"com.d2.tripnbuy.jeju.preferences.SettingPreference", "com.zennora.baidu.push.BaiduPushManager",
			"com.zennora.share.sns.qq.QQ", "com.galbetro.mea.dao.MTrackerDao",
			"com.galbetro.mea.helper.MTrackerSQLiteOpenHelper", "com.galbetro.mea.helper.MTrackerManagerHelper",
			"com.jalbetro.framework.permission.PermissionObserver"};

	/** Activities launched since the last start, whose timers a new process would not have. */
	private static final List<Activity> LAUNCHED = new ArrayList<>();

	/**
	 * Cancels the java.util.Timers held by the activities launched so far or by the objects they hold (the
	 * program's banner pagers cancel theirs only when their screen is destroyed), as the end of the process would.
	 */
	private static void stopTimers() {
		for (Activity activity : LAUNCHED) {
			for (Object holder : fieldValues(activity)) {
				if (holder instanceof Timer) {
					((Timer) holder).cancel();
				}
				for (Object held : holder == null || holder.getClass().getName().startsWith("java.") ? new ArrayList<>() : fieldValues(holder)) {
					if (held instanceof Timer) {
						((Timer) held).cancel();
					}
				}
			}
		}
		LAUNCHED.clear();
	}

	private static List<Object> fieldValues(Object object) {
		List<Object> values = new ArrayList<>();
		for (Class<?> type = object.getClass(); type != null && !type.getName().startsWith("android."); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
					try {
						field.setAccessible(true);
						values.add(field.get(object));
					} catch (ReflectiveOperationException | RuntimeException e) {
						// not readable: holds no timer of the program
					}
				}
			}
		}
		return values;
	}

	/**
	 * A new start of the program, as a new process would be: the backend stand-in up in its seed state, the
	 * program's singletons gone, and the device in Jeju city with its location permissions granted.
	 */
	public static void begin() {
		stopTimers();
		StubServer.start().reset();
		for (String name : SINGLETONS) {
			try {
				Class<?> type = Class.forName(name);
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
							&& field.getType() == type) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		// the settings bind to this start's preferences on the main thread, before background work reads them
		Config.getLanguage(app(), "ch");
		try {
			// DataBase.JITOING keeps the content DB's version read from the preferences; a new process starts
			// with the version the enum declares
			Field version = DataBase.class.getDeclaredField("version");
			version.setAccessible(true);
			version.set(DataBase.JITOING, 1);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		placeDevice(33.4996, 126.5312);
	}

	/** Gives the device a location fix (GPS and network) and the permissions to read it. */
	static void placeDevice(double latitude, double longitude) {
		shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setTime(System.currentTimeMillis());
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).simulateLocation(location);
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The next activity the program started, waiting up to the given time; null if none. */
	public static Intent nextStarted(long millis) {
		final ShadowApplication shadow = shadowOf(app());
		waitFor(() -> shadow.peekNextStartedActivity() != null, millis);
		return shadow.getNextStartedActivity();
	}

	/**
	 * The next start of an activity of that class, waiting up to the given time; starts of other screens before it
	 * (such as the login screen that the home screen opens when nobody is logged in) are passed over. Null if none.
	 */
	public static Intent nextStarted(Class<? extends Activity> type, long millis) {
		final ShadowApplication shadow = shadowOf(app());
		waitFor(() -> {
			Intent next;
			while ((next = shadow.peekNextStartedActivity()) != null
					&& (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
				shadow.getNextStartedActivity();
			}
			return next != null;
		}, millis);
		return shadow.getNextStartedActivity();
	}

	/** Creates, starts and resumes the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			LAUNCHED.add(activity);
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a user sees on the screen, one per line. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(text.toString().trim().replace('\n', ' ')).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The page the backend stand-in serves at the address, as a WebView of the program would load it. */
	public static String page(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(url, e);
		}
	}

	/** The first link on that page whose "_sharetype" is the type, as the WebView hands it to its client. */
	public static String link(String pageUrl, String sharetype) {
		Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(page(pageUrl));
		while (href.find()) {
			String link = href.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
			if (link.matches(".*[?&]_sharetype=" + sharetype + "(&.*)?")) {
				return link;
			}
		}
		throw new IllegalStateException("no " + sharetype + " link on " + pageUrl);
	}

	/**
	 * The program started from its launcher up to the main screen, as a user starts it: the guide that a
	 * first run shows is left by its start button, and the login screen that the main screen opens for a
	 * user who is not logged in is closed.
	 */
	public static Activity startMain() {
		Activity screen = launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		screen = launch(nextStarted(30000));
		if (screen instanceof GuideActivity) {
			screen.findViewById(R.id.button).performClick();
			screen = launch(nextStarted(30000));
		}
		Intent login = nextStarted(30000);
		if (login == null || !login.getComponent().getClassName().endsWith(".member.LoginActivity")) {
			throw new AssertionError("expected the login screen, got " + login);
		}
		return screen;
	}

	/** Taps the visible view under root that shows the given text; fails when there is none. */
	public static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("nothing shows \"" + text + "\"");
		}
		view.performClick();
		idle();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
