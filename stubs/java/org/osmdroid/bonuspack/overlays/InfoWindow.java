/*
 * Stand-in for org.osmdroid.bonuspack.overlays.InfoWindow of OSMBonusPack (not on Maven Central): the
 * class moved into osmdroid core with the same API, so this is osmdroid's InfoWindow under the old name
 * (it gives closeAllInfoWindowsOn).
 */
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.views.MapView;

public abstract class InfoWindow extends org.osmdroid.views.overlay.infowindow.InfoWindow {

	public InfoWindow(int layoutResId, MapView mapView) {
		super(layoutResId, mapView);
	}
}
