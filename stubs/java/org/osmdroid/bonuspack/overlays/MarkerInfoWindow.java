/*
 * Stand-in for org.osmdroid.bonuspack.overlays.MarkerInfoWindow of OSMBonusPack (not on Maven Central):
 * the class moved into osmdroid core with the same API, so this is osmdroid's MarkerInfoWindow under the
 * old name.
 */
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.views.MapView;

public class MarkerInfoWindow extends org.osmdroid.views.overlay.infowindow.MarkerInfoWindow {

	public MarkerInfoWindow(int layoutResId, MapView mapView) {
		super(layoutResId, mapView);
	}
}
