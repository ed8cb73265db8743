/*
 * Holds a city name and its list of RegionData read from JSON, plus a selection flag that has no
 * JSON key and that callers set through setSelected.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class CityData {

    @JsonProperty("name")
    private String name;

    @JsonProperty("regions")
    private ArrayList<RegionData> regionList;

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RegionData> getRegionList() {
        return regionList;
    }

    public void setRegionList(ArrayList<RegionData> regionList) {
        this.regionList = regionList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
