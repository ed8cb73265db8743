/*
 * Info window for an osmdroid marker that reports opening and closing to a MapMarkerListener after
 * the base class handles them. onOpen records the marker so that onClose can report the same one.
 */
package com.d2.tripnbuy.jeju.map.component;

import android.content.Context;

import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.bonuspack.overlays.MarkerInfoWindow;
import org.osmdroid.views.MapView;

public class MapMarkerInfoWindow extends MarkerInfoWindow {

	private Marker mMarker = null;
	private MapMarkerListener mMapMarkerListener = null;
	private Context mContext = null;
	
	public MapMarkerInfoWindow(int layoutResId, MapView mapView, MapMarkerListener mapMarkerListener, Context context) {
		super(layoutResId, mapView);
		mMapMarkerListener = mapMarkerListener;
		mContext = context;
	}
	
	@Override 
	public void onOpen(Object item) {
		super.onOpen(item);
		
		mMarker = (Marker) item;
		
		if(mMarker != null && mMapMarkerListener != null) {
			mMapMarkerListener.onOpen(mMarker);
		}
	}
	
	@Override 
	public void onClose() {
		super.onClose();
		
		// mMarker is not cleared here, so it keeps the last opened marker.
		if(mMarker != null && mMapMarkerListener != null) {
			mMapMarkerListener.onClose(mMarker);
		}
	}

}
