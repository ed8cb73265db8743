/*
 * Callback pair: one method delivers a list of POIs, the other signals completion.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import com.d2.tripnbuy.jeju.networking.response.data.PoiData;

import java.util.ArrayList;

public interface PoiBookmarkListener {
    void onChecked(final ArrayList<PoiData> dataList);
    void onCompleted();
}
