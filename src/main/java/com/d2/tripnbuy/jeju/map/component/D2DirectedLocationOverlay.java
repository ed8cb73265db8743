package com.d2.tripnbuy.jeju.map.component;

import android.content.Context;

import org.osmdroid.views.overlay.mylocation.DirectedLocationOverlay;

/**
 * Overlay that marks the current location on the map; MapActivity sets it from GpsInfo and moves the
 * map to it.
 */
public class D2DirectedLocationOverlay extends DirectedLocationOverlay {

	/**
	 * Only passes the context on; drawing and positioning are the osmdroid overlay's own.
	 */
	public D2DirectedLocationOverlay(Context context) {
		super(context);
	}

}
