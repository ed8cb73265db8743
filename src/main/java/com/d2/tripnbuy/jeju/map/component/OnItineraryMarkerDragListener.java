package com.d2.tripnbuy.jeju.map.component;

import org.osmdroid.views.overlay.Marker;

/**
 * Drag listener of the map's markers. MapActivity turns dragging off on every marker, so the markers
 * stay where their data puts them and these callbacks have nothing to do.
 */
public class OnItineraryMarkerDragListener implements Marker.OnMarkerDragListener {

	/**
	 * If dragging were enabled, a marker would move on screen but its new position would be stored
	 * nowhere.
	 */
	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

}
