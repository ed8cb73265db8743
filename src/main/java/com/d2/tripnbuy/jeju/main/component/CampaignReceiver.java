/*
 * Handles the install referral broadcast. It logs the Play Store referrer extra and passes the
 * intent on to the analytics library's own campaign receiver. It then sends one screen view whose
 * campaign parameters are parsed from that referrer string.
 */
package com.d2.tripnbuy.jeju.main.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class CampaignReceiver extends BroadcastReceiver {
    private static final String TAG = CampaignReceiver.class.getSimpleName();

    private static final String PLAY_STORE_REFERRER_KEY = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String playStoreReferer = intent.getStringExtra(PLAY_STORE_REFERRER_KEY);
        Log.i(TAG, "referrer : " + playStoreReferer);

        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);

        if (googleAnalytics != null) {
            Tracker tracker = googleAnalytics.newTracker("UA-XXXXXXXX-X");

            // The library's receiver does its own campaign handling for the same intent, in
            // addition to the manual hit sent below.
            new CampaignTrackingReceiver().onReceive(context, intent);


            if (tracker != null) {
                tracker.setScreenName("TripNBuyJeju");

                // The hit carries campaign parameters parsed from the raw referrer, so the screen
                // view is credited to the install campaign.
                tracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCampaignParamsFromUrl(playStoreReferer)
                        .build());
            }
        }
    }


}
