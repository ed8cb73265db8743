package com.d2.tripnbuy.jeju.reservation.component;

import android.app.Activity;

/**
 * Duty-free reservation page. The link comes from the same reservation response as the other
 * Jeju booking pages, so it is shown the same way as JejuReservationDialog shows them.
 */
public class JejuDutyFreeReservationDialog extends JejuReservationDialog {

	/**
	 * theme is a style resource id; the banner adapter passes Theme_Translucent_NoTitleBar.
	 */
	public JejuDutyFreeReservationDialog(Activity context, int theme, String url) {
		super(context, theme, url);
	}
}
