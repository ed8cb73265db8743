/*
 * Stand-in for org.osmdroid.bonuspack.overlays.FolderOverlay of OSMBonusPack (not on Maven Central): the
 * class moved into osmdroid core with the same API, so this is osmdroid's FolderOverlay under the old name.
 */
package org.osmdroid.bonuspack.overlays;

import android.content.Context;

public class FolderOverlay extends org.osmdroid.views.overlay.FolderOverlay {

	public FolderOverlay(Context context) {
		super();
	}
}
