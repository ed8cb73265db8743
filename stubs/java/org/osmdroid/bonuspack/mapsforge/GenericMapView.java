/*
 * Stand-in for org.osmdroid.bonuspack.mapsforge.GenericMapView of OSMBonusPack's mapsforge add-on (not on
 * Maven Central): a layout view that holds an osmdroid MapView and gives it the tile provider it is set.
 */
package org.osmdroid.bonuspack.mapsforge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.views.MapView;

public class GenericMapView extends FrameLayout {

	private final MapView mapView;

	public GenericMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mapView = new MapView(context);
		addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public MapView getMapView() {
		return mapView;
	}

	public void setTileProvider(MapTileProviderBase tileProvider) {
		mapView.setTileProvider(tileProvider);
	}
}
