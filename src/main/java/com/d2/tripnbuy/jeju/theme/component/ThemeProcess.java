/*
 * Fetches a theme by the id taken from its url and, on a good answer, fills the first theme of the
 * response with its page list and tour places before handing it to the listener. request must be
 * called to start the work. The listener is called only on success; on any failure the shared
 * progress dialog is dismissed here instead.
 */
package com.d2.tripnbuy.jeju.theme.component;

import android.app.Activity;

import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.ThemeResponse;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ThemeData;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.util.ArrayList;

/**
 * Loads one theme and builds its pages: one page per detail url with its tour place from the
 * content database, then the theme main page last.
 */
public class ThemeProcess {

    private final String TAG = ThemeProcess.class.getSimpleName();

    private Activity mActivity = null;
    private String mUrl = null;
    private ThemeProcessListener mListener = null;

    public interface ThemeProcessListener {
        void completed(ThemeData data);
    }

    public ThemeProcess(Activity activity, String url, ThemeProcessListener listener) {
        mActivity = activity;
        mUrl = url;
        mListener = listener;
    }

    public void request() {
        // The theme id is the last path part of the url without its query, e.g. ".../main/12?a=b"
        // gives "12"; a bare id is kept whole.
        int startIndex = mUrl.lastIndexOf("/");
        int lastIndex = mUrl.lastIndexOf("?");
        if (lastIndex == -1) {
            lastIndex = mUrl.length();
        }
        final String themeId = mUrl.substring(startIndex + 1, lastIndex);

        HttpManager.getInstance().themeDetail(mActivity.getApplicationContext(), themeId, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                // Only a 200 status with a non-empty response list counts as success; every other
                // case falls through to the failure path below.
                if (requestToJson != null && requestToJson.getStatusCode() == 200) {
                    ThemeResponse response = (ThemeResponse) requestToJson.getDeserializeObject();
                    if (response != null && response.getResponse() != null && !response.getResponse().isEmpty()) {
                        // Only the first theme in the response is used.
                        ThemeData data = response.getResponse().get(0);
                        // The id parsed from the url is stored on the data, so the listener gets
                        // it back.
                        data.setThemeId(themeId);
                        // makePages must run before completed, so the listener sees the pages and
                        // the place list already set.
                        makePages(data);
                        mListener.completed(data);
                        return;
                    }
                }
                D2Log.i(TAG, "theme detail failed : " + themeId);
                Util.dismissProgressDialog();
            }
        });
    }

    private void makePages(ThemeData data) {
        ArrayList<ThemeSummraryData> pages = new ArrayList<>();
        ArrayList<PoiData> poiList = new ArrayList<>();
        ArrayList<String> detailUrlList = data.getDetailUrlList();
        ArrayList<Integer> tourIdList = data.getTourIdList();

        // Detail page i shows the place poi_id[i].
        for (int i = 0; i < detailUrlList.size(); i++) {
            ThemeSummraryData page = new ThemeSummraryData();
            page.setUrl(detailUrlList.get(i));
            // The tour id list may be shorter than the url list. Pages past its end get no tour,
            // and neither do pages whose id is not in the database.
            if (i < tourIdList.size()) {
                PoiData tour = DataBaseForJitong.getInstance(mActivity.getApplicationContext()).getPoiDataWithSeq(String.valueOf(tourIdList.get(i)));
                if (tour != null) {
                    page.setTour(tour);
                    // poiList keeps only the places that were found, so its indices can differ
                    // from page indices. For example, with 3 urls and a missing second place,
                    // poiList holds 2 items for pages 0 and 2.
                    poiList.add(tour);
                }
            }
            pages.add(page);
        }

        ThemeSummraryData mainPage = new ThemeSummraryData();
        mainPage.setUrl(data.getMainUrl());
        // The main page has no tour and always comes after every detail page.
        pages.add(mainPage);

        data.setThemeSummraryData(pages);
        data.setPoiList(poiList);
    }
}
