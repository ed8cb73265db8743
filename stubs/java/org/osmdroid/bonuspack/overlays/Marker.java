/*
 * Stand-in for org.osmdroid.bonuspack.overlays.Marker of OSMBonusPack (not on Maven Central): the class
 * moved into osmdroid core with the same API, so this is osmdroid's Marker under the old name.
 */
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.views.MapView;

public class Marker extends org.osmdroid.views.overlay.Marker {

	public Marker(MapView mapView) {
		super(mapView);
	}
}
