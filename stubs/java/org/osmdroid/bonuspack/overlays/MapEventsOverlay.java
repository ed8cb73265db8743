/*
 * Stand-in for org.osmdroid.bonuspack.overlays.MapEventsOverlay of OSMBonusPack (not on Maven Central):
 * the class moved into osmdroid core with the same API, so this is osmdroid's MapEventsOverlay under the
 * old name.
 */
package org.osmdroid.bonuspack.overlays;

import android.content.Context;

public class MapEventsOverlay extends org.osmdroid.views.overlay.MapEventsOverlay {

	public MapEventsOverlay(Context context, MapEventsReceiver receiver) {
		super(receiver);
	}
}
