/*
 * Seven map categories; declaration order fixes each constant's ordinal.
 */
package com.d2.tripnbuy.jeju.map.component;

public enum MapType {
	WIFI,
	TOUR,
	THEME,
	ONE_TOUR,
	FAVORITES_TOUR,
	COUPON,
	FAVORITES_GROUP_TOUR;
}
