/*
 * Base screen that subclasses extend to get a shared toolbar, a web-based side menu, back and map
 * buttons, analytics and language-aware title images. onCreate registers the screen for language
 * changes and creates the analytics tracker. Subclasses call initialize and the init methods once
 * their layout is set, and supply a screen name through getAnalyticsScreenName. The lifecycle
 * methods record the app status in Config. They also stop GPS on resume and may start it on pause.
 */
package com.d2.tripnbuy.jeju.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.intro.IntroActivity;
import com.d2.tripnbuy.jeju.observer.language.LanguageChange;
import com.d2.tripnbuy.jeju.observer.language.component.LanguageChangedObserver;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galbetro.mea.sdk.MTrackerManager;
import com.zennora.share.sns.kakao.component.KakaoConfig;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements LanguageChangedObserver
{

    private final String TAG = BaseActivity.class.getSimpleName();

    protected Toolbar mToolbar = null;
    protected ImageButton mMapButton = null;

    private ImageView mTitleImageView = null;
    private WebView mSideMenu = null;

    /**
     * Last title drawable id passed to setTitleImage, kept so languageChanged can reload the image
     * in the new language; 0 until a title is set.
     */
    private int mTitleImageResId = 0;

    protected Tracker mTracker = null;
    
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.overridePendingTransition(R.anim.slide_start_enter, R.anim.slide_start_exit);
        
        // Paired with removeObserver in onDestroy so a destroyed screen no longer receives
        // languageChanged calls.
        LanguageChange.getInstance().registerObserver(this);
        
        KakaoConfig.getInstance().setCurrentActivity(this);
        
        
        mTracker = GoogleAnalytics.getInstance(getApplicationContext())
                .newTracker("UA-00000000-0");

        
        MTrackerManager.startActivityAnalyze(this);
        
    }
    
    


    @Override
    protected void onStart()
    {
        super.onStart();
        
        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStart(this);

        if (mTracker != null)
        {
            // The screen name comes from the subclass, and the same name is used as the event
            // category in sendEventTracker.
            mTracker.setScreenName(getAnalyticsScreenName());
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }


    /**
     * Looks up views by id, so it only finds them after the subclass has set its content view.
     */
    protected void initialize(){
        initToolBar();
    }
    
    private void initToolBar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar are allowed; mTitleImageView then stays null unless
        // setTitleImage(ImageView, int) supplies one.
        if (mToolbar != null)
        {
            // Removes the toolbar's default content insets so its custom content starts at the
            // edges.
            mToolbar.setContentInsetsAbsolute(0, 0);
            setSupportActionBar(mToolbar);
            mTitleImageView = (ImageView) findViewById(R.id.title_img);
        }
    }

    
    protected void initMenuButton(DrawerLayout meneDrawer, LinearLayout menuLayout,
            WebView sideMenu)
    {
        // All three views are required; if any is null, no menu button is wired and only a log
        // line is written.
        if (meneDrawer != null && menuLayout != null && sideMenu != null)
        {
            mSideMenu = sideMenu;
            mSideMenu.setWebViewClient(new BaseWebViewClient(BaseActivity.this, meneDrawer));
            mSideMenu.getSettings().setJavaScriptEnabled(true);

            ImageButton menuButton = (ImageButton) findViewById(R.id.menu_button);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The same button toggles the drawer: it opens the drawer when closed and
                    // closes it when open.
                    if (!meneDrawer.isDrawerOpen(menuLayout))
                    {
                        if (!Util.isNetworkState(BaseActivity.this))
                        {
                            Util.showPopUpMessage(BaseActivity.this,
                                    getString(R.string.msg_network_not_connected));
                            return;
                        }else{
                            final TripNBuy tripnbuy = (TripNBuy) getApplication();
                            // If the application is in network-disable mode, it clears the flag
                            // and restarts the intro screen in a fresh task instead of opening the
                            // menu. The flags start a new task and clear the old one, and finish
                            // closes this screen.
                            if(tripnbuy.isNetworkDisableMode()){
                                tripnbuy.setNetworkDisableMode(false);
                                try{
                                    Intent introIntent = new Intent(BaseActivity.this, IntroActivity.class);
                                    introIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(introIntent);
                                    finish();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                meneDrawer.openDrawer(menuLayout);
                            }
                        }
                    } else
                    {
                        meneDrawer.closeDrawer(menuLayout);
                    }
                }
            });

        } else
        {
            D2Log.i(TAG, "menu is null");
        }
    }
    
    
    
    /**
     * A null button is logged and ignored; otherwise the button is shown and closes the current
     * screen.
     */
    protected void initPrevButton(ImageButton prevButton){
        if(prevButton == null){
            D2Log.i(TAG, "prev button is null");
            return;
        }
        
        prevButton.setVisibility(View.VISIBLE);
        prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        
    }
    

    protected void initMapButton(View.OnClickListener listener)
    {
        // Expects the layout to contain R.id.map_button; the caller's listener decides what the
        // button does.
        mMapButton = (ImageButton) findViewById(R.id.map_button);
        mMapButton.setVisibility(View.VISIBLE);
        mMapButton.setOnClickListener(listener);
    }

    protected void setTitleImage(int resId)
    {
        // The id is stored even when there is no title view yet, so a later languageChanged still
        // knows which image to show.
        mTitleImageResId = resId;
        if (mTitleImageView != null)
        {
            mTitleImageView.setImageDrawable(Util.getCurrentLangDrawable(this, resId));
        }
    }

    protected void setTitleImage(ImageView view, int resId)
    {
        mTitleImageResId = resId;
        // An existing title view found by initToolBar takes priority; the given view is used only
        // when none was found.
        if (mTitleImageView == null)
        {
            mTitleImageView = view;
        }
        mTitleImageView.setImageDrawable(Util.getCurrentLangDrawable(this, resId));
    }

    protected void refreshSideMenu()
    {
        if (mSideMenu == null)
        {
            D2Log.i(TAG, "side webview is null");
        } else
        {
            final String SIDE_MENU_URL = "http://app.tripmenu.example:3000/curation/menu_v8?lang=%s&uid=%s&lati=%s&long=%s&os=%s&appname=%s&appver=%s";
            // The seven values are substituted in the template's order: language, device id,
            // latitude, longitude, OS version, app name and app version.
            String deviceId = Util.getDeviceID(getApplicationContext());
            String latitude = String.valueOf(GpsInfo.getInstance(getApplicationContext())
                    .getLatitude());
            String longitude = String.valueOf(GpsInfo.getInstance(getApplicationContext())
                    .getLongitude());

            // Falls back to "ch" when no language is stored.
            String language = Config.getLanguage(getApplicationContext(), "ch");


            
            AppInfo app = AppInfo.getInstance();
            String menuUrl = String.format(SIDE_MENU_URL, language, deviceId, latitude, longitude, app.getOSVersion(),app.getAppName(), app.getAppVersion());
            D2Log.i(TAG, "menu url : " + menuUrl);
            final String finalMenuUrl = menuUrl;
            // The load is posted to the WebView and runs 200 ms later, not during this call.
            mSideMenu.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mSideMenu.loadUrl(finalMenuUrl);
                }
            }, 200);
            
        }
    }

    

    protected boolean isApplicationInBackground()
    {
        // Stays false when the process list is null or this process is not listed.
        boolean isApplicationInBackground = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 5 the running tasks are only the program's own, so its process's importance tells
        List<RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        if (processList != null)
        {
            for (RunningAppProcessInfo process : processList)
            {
                // Only the entry with this process's pid matters; any importance other than
                // foreground counts as background.
                if (process.pid == android.os.Process.myPid() && process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    isApplicationInBackground = true;
                }
            }
        }
        D2Log.i(TAG, "isApplicationInBackground : " + isApplicationInBackground);
        return isApplicationInBackground;
    }

    
    public abstract String getAnalyticsScreenName();
    
    /**
     * A null tag sends nothing. The screen analytics event and the MTrackerManager action are
     * independent of each other. The action is sent only when the tag has a non-empty id, even if
     * there is no tracker.
     */
    public void sendEventTracker(TrackerTag trackerTag){
        if(trackerTag != null){
            if(mTracker != null){
                String tagName = trackerTag.getTagName();
                String label= trackerTag.getLabel();
                D2Log.i(TAG, "sendEventTracker action : " + tagName + ", label : " + label);
                // Category is the screen name, action is the tag name, and label is the tag's
                // label.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getAnalyticsScreenName())
                        .setAction(tagName)
                        .setLabel(label)
                        .build());
            }
            if(trackerTag.getId() != null && !trackerTag.getId().isEmpty()){
                MTrackerManager.analyzeToAction(trackerTag.getId(), getApplicationContext());
            }
        }
    }
    

    @Override
    protected void onResume()
    {
        super.onResume();

        // Any GPS tracking started by onPause is stopped once a screen is visible again.
        GpsInfo.getInstance(getApplicationContext()).stopGps();

        D2Log.i(TAG, "onResume()");


        // Marks the app as live; onPause sets it back to "DIE", so the stored status follows the
        // most recent resume or pause.
        Config.setAppStatus(getApplicationContext(), "LIVE");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        D2Log.i(TAG, "onPause()");

        Config.setAppStatus(getApplicationContext(), "DIE");
        
        // Track location in the background only when a location-based notification is enabled
        if (isApplicationInBackground())
        {
            // Both settings default to true when unset, so tracking starts unless the user has
            // turned off both notifications.
            boolean isCouponNotify = Config.isCouponNotify(getApplicationContext(), true);
            boolean isWifiNotify = Config.isWifiNotify(getApplicationContext(), true);
            if (isCouponNotify || isWifiNotify)
            {
                GpsInfo.getInstance(getApplicationContext()).startGps();
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStop(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LanguageChange.getInstance().removeObserver(this);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Runs after super.finish so the closing slide animation replaces the default one,
        // mirroring the opening slide set in onCreate.
        this.overridePendingTransition(R.anim.slide_end_enter, R.anim.slide_end_exit);
    }
    
    @Override
    public void languageChanged()
    {
        // Reloads the stored title image for the new language.
        mTitleImageView.setImageDrawable(Util.getCurrentLangDrawable(this, mTitleImageResId));
        if(mSideMenu != null){
            String language = Config.getLanguage(getApplicationContext(), "ch");
            // Instead of reloading the page, it calls a JavaScript function in the loaded menu
            // with the current language and "y".
            mSideMenu.loadUrl("javascript:CallfromApp_setMenuLbl('" + language + "','y')");
        }
    }

}
