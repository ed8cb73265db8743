package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A region of a city. value is the region code sent as "regions2"; isSelected has no JSON
 * annotation and holds view selection state, as in CityData.
 */
public class RegionData {

    @JsonProperty("name")
    private String name;

    @JsonProperty("value")
    private int value;

    /**
     * Starts false on each new instance and is not part of the server data.
     */
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
