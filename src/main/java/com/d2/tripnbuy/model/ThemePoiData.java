package com.d2.tripnbuy.model;

import android.location.Location;

/**
 * A point of a theme, with a distance in metres that is set after construction; the distance is 0
 * until setDistance is called.
 */
public class ThemePoiData {

    private int poiId;
    private Location location;
    private String name;
    private int distance;
    private int regionId;






    public ThemePoiData(Location location, String name, int poiId, int regionId) {
        this.location = location;
        this.name = name;
        this.poiId = poiId;
        this.regionId = regionId;
    }



    public Location getLocation() {
        return location;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
