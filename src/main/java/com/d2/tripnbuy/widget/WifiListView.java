/*
 * Lists Wi-Fi spots in a LinearLayoutManager RecyclerView; each row shows the SSID, a distance and
 * a click handler. The view owns wifiList and passes it to the BaseListAdapter helpers for adding
 * and clearing, while the adapter reads it directly for its item count and row binding.
 * refreshWifiList notifies the adapter of a full data change. Row taps pass the row position and
 * its WifiData to the registered WifiItemClickListener.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.WifiData;
import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.widget.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class WifiListView extends BaseRecyclerView {
    private WifiListAdapter adapter = null;

    /**
     * The single backing list: the add and clear helpers change it, and the count and binding read
     * it.
     */
    private ArrayList<WifiData> wifiList = null;

    private WifiItemClickListener itemClickListener = null;

    public WifiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        wifiList = new ArrayList<>();
        adapter = new WifiListAdapter();

        setLayoutManager(new LinearLayoutManager(getContext()));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    /**
     * Generic so any list type can be passed in, but rows read wifiList elements as WifiData, so
     * callers must pass WifiData items.
     */
    public <T> void updateWifiList(List<T> list) {
        adapter.addItems(wifiList, list);
    }

    public void clearWifiList() {
        adapter.clearItems(wifiList);
    }

    public void refreshWifiList() {
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(WifiItemClickListener listener) {
        itemClickListener = listener;
    }

    private class WifiListAdapter extends BaseListAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.wifi_list_item_layout, parent, false);
            WifiListAdapter.WifiItemViewHolder holder = new WifiListAdapter.WifiItemViewHolder(view);

            return holder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            // This adapter creates no header view holders.
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            // This adapter creates no footer view holders.
            return null;
        }

        @Override
        public int getDataItemCount() {
            // Counts only data rows; a null list counts as 0.
            return wifiList == null ? 0 : wifiList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Holders of any other type are left unbound.
            if (!(holder instanceof WifiListAdapter.WifiItemViewHolder)) {
                return;
            }

            WifiListAdapter.WifiItemViewHolder wifiItemViewHolder = (WifiListAdapter.WifiItemViewHolder) holder;
            // The adapter position is used directly as the index into wifiList.
            final WifiData wifiData = wifiList.get(position);

            wifiItemViewHolder.titleView.setText(wifiData.getSsid());
            // The distance text comes from the priority value, turned into a string and formatted
            // by AppUtils.formatDistance.
            wifiItemViewHolder.distanceView.setText(AppUtils.formatDistance(String.valueOf(wifiData.getPriority())));

            wifiItemViewHolder.layoutView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time; the position and data are the ones
                    // captured at bind time.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, wifiData);
                    }
                }
            });
        }

        private class WifiItemViewHolder extends RecyclerView.ViewHolder {
            View layoutView = null;
            TextView titleView = null;
            TextView distanceView = null;
            View divider = null;

            public WifiItemViewHolder(View itemView) {
                super(itemView);

                layoutView = itemView.findViewById(R.id.layout);
                titleView = itemView.findViewById(R.id.title_view);
                distanceView = itemView.findViewById(R.id.distance_view);
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }

    public interface WifiItemClickListener {
        /**
         * Receives the adapter position and the WifiData bound at that position.
         */
        void onItemClick(int position, WifiData wifiData);
    }
}
