/*
 * Shows one swipeable card per Wi-Fi spot, with its name, SSID and a distance string. addWifi
 * appends spots and stamps each with its list index through setUseCount; spots appear only after
 * updateAdapter copies the count and rebuilds every page. instantiateItem records pages in
 * viewCache by position until destroyItem removes them. bindWifiView fills the cached view for a
 * position, so it can also refresh a visible page.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.WifiData;
import com.d2.tripnbuy.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WifiInfoPagerView extends ViewPager {
    private PagerAdapter pagerAdapter = null;

    /**
     * Maps a page position to its current view. instantiateItem adds entries and destroyItem
     * removes them.
     */
    private Map<Integer, View> viewCache = new HashMap<>();
    private ArrayList<WifiData> wifiList = null;
    private View.OnClickListener clickListener = null;

    private int pageCount = 0;

    public WifiInfoPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        wifiList = new ArrayList<>();
        pagerAdapter = new WifiInfoPagerAdapter();

        // Bound at creation while pageCount is 0, so the pager stays empty until updateAdapter
        // runs.
        setAdapter(pagerAdapter);

        setClipToPadding(false);
        setPageMargin(10);
        setPadding(40,0, 40, 0);
    }

    public void addWifi(WifiData wifiData) {
        // The index is set before the spot is added, so the first spot gets 0 and the third gets
        // 2.
        wifiData.setUseCount(wifiList.size());
        wifiList.add(wifiData);
    }

    public Object getWifi(int position) {
        return wifiList.get(position);
    }

    public void updateAdapter() {
        pageCount = wifiList == null ? 0 : wifiList.size();

        // Detaching and reattaching the adapter forces every page to be rebuilt with the new
        // count.
        setAdapter(null);
        setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    public void bindWifiView(int position, WifiData wifiData) {
        // Reuse the page view cached for this position, inflating one if none is cached
        View view = viewCache.get(position);

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.map_wifi_info_layout, null);

            viewCache.put(position, view);
        }

        View layoutView = view.findViewById(R.id.wifi_info_layout);
        TextView wifiNameView = view.findViewById(R.id.wifi_name_view);
        TextView wifiSsidNameView = view.findViewById(R.id.wifi_ssid_name_view);
        TextView distanceView = view.findViewById(R.id.distance_view);

        wifiNameView.setText(wifiData.getName());
        wifiSsidNameView.setText(wifiData.getSsid());
        // The distance text comes from the priority value, turned into a string and formatted by
        // AppUtils.formatDistance.
        distanceView.setText(AppUtils.formatDistance(String.valueOf(wifiData.getPriority())));

        layoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener is read at click time, so it can be set after the pages are
                    // bound.
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    class WifiInfoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.map_wifi_info_layout, null);

            // Caching the new view before calling bindWifiView makes that call fill this view
            // instead of inflating another.
            viewCache.put(position, view);

            WifiData wifiData = wifiList.get(position);

            bindWifiView(position, wifiData);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the entry keeps viewCache limited to the pages the pager currently holds.
            viewCache.remove(position);

            container.removeView((View) object);
        }
    }
}
