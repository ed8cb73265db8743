/*
 * Builds a settings screen whose switches and radio rows read their state from Config when the
 * screen opens and write it back on each tap. initialize sets up the side menu, then the Wi-Fi,
 * push and coupon switches, the image quality and language rows, the version label and a help web
 * page. initLanguage has to run after the others because it relabels every text view they looked
 * up. The coupon distance rows keep their radio state in each row icon's selected flag, which
 * setCouponDistanceLayout turns into on or off images depending on whether coupon notifications
 * are on. Picking a language stores it, relabels the screen, reloads the help page and notifies
 * language observers.
 */
package com.d2.tripnbuy.jeju.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.ShareWebViewClient;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.database.DataBase;
import com.d2.tripnbuy.jeju.observer.language.LanguageChange;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;

import java.util.ArrayList;

import kr.co.belnovex.android.GCMBelnoVexManager;
import kr.co.belnovex.android.NetworkUtility;

public class SettingActivity extends BaseActivity {

	private final String TAG = SettingActivity.class.getSimpleName();

	private DrawerLayout mMenuDrawer = null;
	private WebView mMenuWebView = null;
	private LinearLayout mMenuLayout = null;

	/**
	 * The index in couponDistance and imageQualitys is the very number stored through Config (0 to
	 * 2), while the two language rows are matched by their tag string instead of by index.
	 */
	private LinearLayout couponDistance[] = new LinearLayout[3];
	private LinearLayout languageLayouts[] = new LinearLayout[2];
	private LinearLayout imageQualitys[] = new LinearLayout[3];

	private TextView wifiOnOffText = null;
	private TextView pushOnffText = null;
	private TextView couponOnOffText = null;
	private TextView couponDistanceTitleText = null;
	private TextView couponDistanceText[] = new TextView[3];
	private TextView languageTitleText = null;
	private TextView selectQualityText = null;
	private TextView normalQualityText = null;
	private TextView highQualityText = null;
	private TextView originalQualityText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity_layout);

		this.initialize();
	}

	@Override
	public String getAnalyticsScreenName() {
		return TrackerTag.Setting.getScreenName();
	}

	@Override
	protected void initialize() {
		// The order matters: initLanguage calls setTextViewString, which writes to text views
		// found by initWifiNotify, initCouponNotify and initImageQuality, so those must run first.
		super.initialize();
		setTitleImage(R.drawable.title_setting);
		initMenu();
		initWifiNotify();
		initPushSetting();
		initCouponNotify();
		initImageQuality();
		initLanguage();
		initVersion();
		initQNAWebView();

	}

	// For language
	private void setTextViewString() {
		// Only pushOnffText is null-checked; the other views are dereferenced directly, so this
		// must not run before the init methods have looked them up.
		if (pushOnffText != null) {
			pushOnffText.setText(Util.getCurrentLangString(this,
					R.string.push_text));
		}
		wifiOnOffText.setText(Util.getCurrentLangString(this,
				R.string.setting_wifi_onoff_title));
		couponOnOffText.setText(Util.getCurrentLangString(this,
				R.string.setting_coupon_onoff_title));
		couponDistanceTitleText.setText(Util.getCurrentLangString(this,
				R.string.setting_coupon_distance_title));
		couponDistanceText[0].setText(Util.getCurrentLangString(this,
				R.string.setting_coupon_distance1));
		couponDistanceText[1].setText(Util.getCurrentLangString(this,
				R.string.setting_coupon_distance2));
		couponDistanceText[2].setText(Util.getCurrentLangString(this,
				R.string.setting_coupon_distance3));
		languageTitleText.setText(Util.getCurrentLangString(this,
				R.string.setting_language));
		selectQualityText.setText(Util.getCurrentLangString(this,
				R.string.selected_quality));
		normalQualityText.setText(Util.getCurrentLangString(this,
				R.string.normal_quality));
		highQualityText.setText(Util.getCurrentLangString(this,
				R.string.high_quality));
		originalQualityText.setText(Util.getCurrentLangString(this,
				R.string.original_quality));

		// Reloads the help page so its lang query parameter follows the language just chosen.
		initQNAWebView();
	}

	/**
	 * Linear search by tag; returns null when no row's tag equals lang, for example a stored value
	 * other than the two tags set in initLanguage. lang itself must not be null.
	 */
	private LinearLayout getLanguageLayout(String lang) {
		LinearLayout layout = null;

		for (LinearLayout languageLayout : languageLayouts) {
			if (lang.equals(languageLayout.getTag().toString())) {
				layout = languageLayout;
				break;
			}
		}

		return layout;
	}

	/**
	 * A null layout does nothing, so an unmatched stored language leaves both radio icons as drawn
	 * in the layout.
	 */
	private void setLanguageRadioButton(LinearLayout layout) {
		if (layout != null) {
			ImageView ivRadio;
			for (int i = 0; i < languageLayouts.length; i++) {
				ivRadio = (ImageView) languageLayouts[i].getChildAt(0);
				if (layout.equals(languageLayouts[i])) {
					ivRadio.setImageResource(R.drawable.on_butten_setting);
					// Config and the app language are updated only for the matching row; the other
					// rows just get the off icon.
					Config.setLanguage(getApplicationContext(), layout.getTag()
							.toString());
					Util.setAppCurrentLanguage(this);
				} else {
					ivRadio.setImageResource(R.drawable.off_butten_setting);
				}
			}
		}
	}

	/**
	 * Only sets the selected flag on each row icon and stores the row index as the coupon range
	 * (tapping the second row stores 1); the on and off images are drawn later by
	 * setCouponDistanceLayout, so callers follow this with that call.
	 */
	private void setCouponDistanceRadioButton(LinearLayout layout) {
		ImageView ivRadio;
		for (int i = 0; i < couponDistance.length; i++) {
			ivRadio = (ImageView) couponDistance[i].getChildAt(0);
			if (layout.equals(couponDistance[i])) {
				ivRadio.setSelected(true);
				Config.setCouponRange(getApplicationContext(), i);
			} else {
				ivRadio.setSelected(false);
			}
		}

	}

	/**
	 * With notifications on, each row icon shows on or off from its selected flag; with them off,
	 * every icon shows off and the text gets the other colour, while the selected flags stay as
	 * they are for when notifications come back on.
	 */
	private void setCouponDistanceLayout(boolean isCouponNotify) {
		for (LinearLayout layout : couponDistance) {
			ImageView imageView = (ImageView) layout.getChildAt(0);
			TextView textView = (TextView) layout.getChildAt(1);

			if (isCouponNotify) {
				textView.setTextColor(Color.parseColor("#FFB7B7B7"));
				imageView
						.setImageResource(imageView.isSelected() ? R.drawable.on_butten_setting
								: R.drawable.off_butten_setting);
			} else {
				textView.setTextColor(Color.parseColor("#FFE5E5E5"));
				imageView.setImageResource(R.drawable.off_butten_setting);
			}
		}
	}

	/**
	 * Stores the tapped row's index as the image quality, for example 2 for the third row, and
	 * draws the radio images directly instead of going through the selected flag.
	 */
	private void setImageQualityRadioButton(LinearLayout layout) {
		ImageView ivRadio;
		for (int i = 0; i < imageQualitys.length; i++) {
			ivRadio = (ImageView) imageQualitys[i].getChildAt(0);
			if (layout.equals(imageQualitys[i])) {
				ivRadio.setImageResource(R.drawable.on_butten_setting);
				Config.setImageQuality(getApplicationContext(), i);
			} else {
				ivRadio.setSelected(false);
				ivRadio.setImageResource(R.drawable.off_butten_setting);
			}
		}
	}

	private void initMenu() {
		mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuWebView = (WebView) findViewById(R.id.menu_webview);
		mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);

		// The base class wires the drawer open and close to the menu button using these three
		// views.
		initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);

		refreshSideMenu();
	}

	private void initWifiNotify() {
		final ImageView wifiOnOff = (ImageView) findViewById(R.id.ivWifiOnOff);
		wifiOnOffText = (TextView) findViewById(R.id.wifiOnOffText);

		wifiOnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored flag, defaulting to true, then stores the opposite and swaps
				// the icon to match.
				boolean isNotify = Config.isWifiNotify(
						getApplicationContext(), true);
				if (isNotify) {
					Config.setWifiNotify(getApplicationContext(), false);
					wifiOnOff.setImageResource(R.drawable.off_butten);
				} else {
					Config.setWifiNotify(getApplicationContext(), true);
					wifiOnOff.setImageResource(R.drawable.on_butten);
				}
			}
		});

		// The first-draw icon reads the same flag but with a default of false.
		if (Config.isWifiNotify(getApplicationContext(), false)) {
			wifiOnOff.setImageResource(R.drawable.on_butten);
		} else {
			wifiOnOff.setImageResource(R.drawable.off_butten);
		}
	}

	private void initPushSetting() {
		pushOnffText = (TextView) findViewById(R.id.pushOnOffText);
		final ImageView pushOnOff = (ImageView) findViewById(R.id.ivPushOnOff);
		pushOnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isNotify is the value before the tap, so the new state is its negation.
				boolean isNotify = Config.isPushEnable(getApplicationContext(),
						true);
				if (isNotify) {
					Config.setPushEnable(getApplicationContext(), false);
					pushOnOff.setImageResource(R.drawable.off_butten);
				} else {
					Config.setPushEnable(getApplicationContext(), true);
					pushOnOff.setImageResource(R.drawable.on_butten);
				}

				// The new push state is sent to the push manager only when the stored language is
				// ko (default ch) and the com.google.android.gsf package is installed; the
				// listener only logs the outcome.
				String language = Config.getLanguage(
						getApplicationContext(), "ch");
				if ("ko".equalsIgnoreCase(language)
						&& Util.isInstalledPackage(getApplicationContext(),
								"com.google.android.gsf")) {
					GCMBelnoVexManager fPushManager = GCMBelnoVexManager
							.getInstance(getApplicationContext());
					fPushManager.setPushAlive((isNotify ? false : true),
							new NetworkUtility.NetworkDataListener() {
								@Override
								public void onComplete(final String code,
										String message,
										final ArrayList<?> elements,
										final Integer total,
										final Integer currentPageNo) {
									D2Log.i(TAG, "onComplete : " + message);
								}

								@Override
								public void onError(String code, String message) {
									D2Log.i(TAG, "onError : " + message);
								}

								@Override
								public void onCancel() {
									D2Log.i(TAG, "onCancel");
								}
							});
				}

			}
		});

		// Without that package the push manager is told to turn push off every time the screen
		// opens, but the stored flag is not changed, so the icon below still shows it.
		if(!Util.isInstalledPackage(getApplicationContext(), "com.google.android.gsf")) {
			GCMBelnoVexManager fPushManager = GCMBelnoVexManager.getInstance(getApplicationContext());
			fPushManager.setPushAlive(false, new NetworkUtility.NetworkDataListener() {
				@Override
				public void onComplete(final String code, String message, final ArrayList<?> elements, final Integer total, final Integer currentPageNo) {
					D2Log.i(TAG, "onComplete : " + message);
				}

				@Override
				public void onError(String code, String message) {
					D2Log.i(TAG, "onError : " + message);
				}

				@Override
				public void onCancel() {
					D2Log.i(TAG, "onCancel");
				}
			});
		}

		if (Config.isPushEnable(getApplicationContext(), true)) {
			pushOnOff.setImageResource(R.drawable.on_butten);
		} else {
			pushOnOff.setImageResource(R.drawable.off_butten);
		}
	}

	private void initCouponNotify() {
		final ImageView couponOnOff = (ImageView) findViewById(R.id.couponOnOff);
		couponDistance[0] = (LinearLayout) findViewById(R.id.couponDistance1);
		couponDistance[1] = (LinearLayout) findViewById(R.id.couponDistance2);
		couponDistance[2] = (LinearLayout) findViewById(R.id.couponDistance3);

		couponOnOffText = (TextView) findViewById(R.id.couponOnOffText);
		couponDistanceTitleText = (TextView) findViewById(R.id.couponDistanceText);
		couponDistanceText[0] = (TextView) findViewById(R.id.couponDistanceText1);
		couponDistanceText[1] = (TextView) findViewById(R.id.couponDistanceText2);
		couponDistanceText[2] = (TextView) findViewById(R.id.couponDistanceText3);

		couponOnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isNotify is the previous value, so setCouponDistanceLayout receives the new one
				// and greys out or restores the distance rows right away.
				boolean isNotify = Config.isCouponNotify(
						getApplicationContext(), true);

				if (isNotify) {
					Config.setCouponNotify(getApplicationContext(), false);
					couponOnOff.setImageResource(R.drawable.off_butten);
				} else {
					Config.setCouponNotify(getApplicationContext(), true);
					couponOnOff.setImageResource(R.drawable.on_butten);
				}
				setCouponDistanceLayout(isNotify ? false : true);
			}
		});

		couponDistance[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on a distance row are ignored while coupon notifications are off (default
				// on), so the range cannot change while the rows are greyed out.
				if (Config.isCouponNotify(getApplicationContext(), true)) {
					setCouponDistanceRadioButton((LinearLayout) v);
					setCouponDistanceLayout(true);
				}
			}
		});
		couponDistance[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Config.isCouponNotify(getApplicationContext(), true)) {
					setCouponDistanceRadioButton((LinearLayout) v);
					setCouponDistanceLayout(true);
				}
			}
		});
		couponDistance[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Config.isCouponNotify(getApplicationContext(), true)) {
					setCouponDistanceRadioButton((LinearLayout) v);
					setCouponDistanceLayout(true);
				}
			}
		});

		boolean isNotify = Config.isCouponNotify(getApplicationContext(), true);
		if (isNotify) {
			couponOnOff.setSelected(true);
			couponOnOff.setImageResource(R.drawable.on_butten);
		} else {
			couponOnOff.setSelected(false);
			couponOnOff.setImageResource(R.drawable.off_butten);
		}
		// The stored range indexes couponDistance directly and must be 0 to 2; the default 0
		// selects the first row. The selected flag is set before setCouponDistanceLayout so the
		// right icon is drawn.
		int distance = Config.getCouponRange(getApplicationContext(), 0);
		setCouponDistanceRadioButton(couponDistance[distance]);
		setCouponDistanceLayout(isNotify);
	}

	private void initLanguage() {
		languageTitleText = (TextView) findViewById(R.id.languageTitleText);
		languageLayouts[0] = (LinearLayout) findViewById(R.id.chinese);
		// These tags are the language codes stored through Config and compared in
		// getLanguageLayout.
		languageLayouts[0].setTag("ch");
		languageLayouts[1] = (LinearLayout) findViewById(R.id.korean);
		languageLayouts[1].setTag("ko");

		languageLayouts[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the language before relabelling, so setTextViewString and the reloaded
				// help page use the new code, and notifies other observers last.
				setLanguageRadioButton((LinearLayout) v);
				setTextViewString();
				LanguageChange.getInstance().notifyObservers();
			}
		});
		languageLayouts[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setLanguageRadioButton((LinearLayout) v);
				setTextViewString();
				LanguageChange.getInstance().notifyObservers();
			}
		});
		// Default is ch when nothing is stored; setTextViewString then gives every label its first
		// text.
		String lang = Config.getLanguage(getApplicationContext(), "ch");
		setLanguageRadioButton(getLanguageLayout(lang));
		setTextViewString();
	}

	private void initImageQuality() {
		imageQualitys[0] = (LinearLayout) findViewById(R.id.normal_quality);
		imageQualitys[1] = (LinearLayout) findViewById(R.id.high_quality);
		imageQualitys[2] = (LinearLayout) findViewById(R.id.original_quality);

		selectQualityText = (TextView) findViewById(R.id.selected_quality_text);
		normalQualityText = (TextView) findViewById(R.id.normal_quality_text);
		highQualityText = (TextView) findViewById(R.id.high_quality_text);
		originalQualityText = (TextView) findViewById(R.id.original_quality_text);

		imageQualitys[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageQualityRadioButton((LinearLayout) v);
				setCouponDistanceLayout(true);
			}
		});
		imageQualitys[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageQualityRadioButton((LinearLayout) v);
				setCouponDistanceLayout(true);
			}
		});
		imageQualitys[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImageQualityRadioButton((LinearLayout) v);
				setCouponDistanceLayout(true);
			}
		});

		// The stored quality indexes imageQualitys directly, so it must be 0 to 2.
		int quality = Config.getImageQuality(getApplicationContext());
		setImageQualityRadioButton(imageQualitys[quality]);
	}

	private void initVersion() {
		TextView version = (TextView) findViewById(R.id.appVersion);
		version.setClickable(true);
		// A tap replaces the plain version name with the name followed by the database version and
		// a c in brackets: version name 1.2 with database version 5 shows 1.2(5c). A missing
		// version name is shown as the word null.
		version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String appVer = Util.getVersionName(getApplicationContext());
				int dbVer = DataBase.JITOING.getVersion(getApplication());
				((TextView) v).setText((appVer != null ? appVer : "null") + "("
						+ String.valueOf(dbVer) + "c" + ")");
			}
		});

		String appVer = Util.getVersionName(getApplicationContext());
		version.setText((appVer != null ? appVer : "null"));
	}

	/**
	 * Runs at start-up and again on every language change; each call configures the same WebView,
	 * replaces its client and touch listener, and loads the page afresh.
	 */
	private void initQNAWebView() {
		WebView qnaWebView = (WebView) findViewById(R.id.qnaWebView);
		WebSettings set = qnaWebView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setLoadWithOverviewMode(true);
		set.setUseWideViewPort(true);
		qnaWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Gives the WebView focus on press and release if it lacks it; returning false leaves the
		// event for the WebView's own handling, so scrolling and taps still work.
		qnaWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		qnaWebView.setWebViewClient(new ShareWebViewClient(this, true));
		// The page is chosen by the lang parameter, which uses the stored language code with ch as
		// the default.
		String targetUrl = "http://www.qna-server.example:3000/qna.html?lang="
				+ Config.getLanguage(getApplicationContext(), "ch");
		qnaWebView.loadUrl(targetUrl);
	}
}
