package com.d2.tripnbuy.jeju.theme.component;

import android.location.Location;

/**
 * A point of a theme, with its group (poi_grouping) and region code, and a distance in metres
 * that is set after construction; the distance is 0 until setDistance is called.
 */
public class ThemePoiData {

    private int poiId;
    private Location location;
    private String group;
    private int distance;
    private int region;

    public ThemePoiData(Location location, String group, int poiId, int region) {
        this.location = location;
        this.group = group;
        this.poiId = poiId;
        this.region = region;
    }

    public Location getLocation() {
        return location;
    }

    public String getGroup() {
        return group;
    }

    public int getRegion() {
        return region;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
