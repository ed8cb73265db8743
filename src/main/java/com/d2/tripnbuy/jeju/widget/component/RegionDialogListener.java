/*
 * Callback that hands the chosen RegionData back from a region selection.
 */
package com.d2.tripnbuy.jeju.widget.component;

import com.d2.tripnbuy.jeju.networking.response.data.RegionData;

public interface RegionDialogListener {
    void regionClick(RegionData regionData);
}
