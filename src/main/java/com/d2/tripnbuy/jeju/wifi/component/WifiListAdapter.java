/*
 * Draws each WifiData row with its SSID and distance, reusing a recycled row view when one is
 * passed in and inflating the item layout only when none is.
 */
package com.d2.tripnbuy.jeju.wifi.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.util.ViewHolder;

import java.util.ArrayList;

/**
 * 와이파이 목록을 보여주는 어댑터
 */
public class WifiListAdapter extends ArrayAdapter<WifiData> {

    /**
     * 생성자
     */
    public WifiListAdapter(Context context, int textViewResourceId, ArrayList<WifiData> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.free_wifi_list_item_layout, parent, false);
        }

        TextView wifiSsidNameView = (TextView) ViewHolder.get(v, R.id.wifi_ssid_name_view);
        TextView distanceView = (TextView) ViewHolder.get(v, R.id.distance_view);
        View divider = ViewHolder.get(v, R.id.divider);

        WifiData wifi = getItem(position);
        wifiSsidNameView.setText(wifi.getSsid());
        // Distance is stored as whole meters and passed to Util.mToKm as a string for display.
        distanceView.setText(Util.mToKm(String.valueOf(wifi.getDistance())));

        // 마지막 아이탬이면 구분선을 보여주지 않음
        if (position >= getCount() - 1) {
            // The last row hides its divider; with 5 rows only position 4 does. INVISIBLE still
            // keeps the divider's space.
            divider.setVisibility(View.INVISIBLE);
        }
        else {
            // A recycled view may carry a hidden divider from a former last row, so it is made
            // visible again.
            divider.setVisibility(View.VISIBLE);
        }

        return v;
    }

}
