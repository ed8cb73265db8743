/*
 * Callback pair that receives the marker whose info window opened or closed.
 */
package com.d2.tripnbuy.jeju.map.component;

public interface MapMarkerListener {
	public void onOpen(Object item);
	public void onClose(Object item);
}
