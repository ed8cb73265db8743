/*
 * Lists the category filters, each paired with the string matched against a place's group. In the
 * loaders below, ALL turns group filtering off, and ETC carries an empty string.
 */
package com.d2.tripnbuy.jeju.data.component;

public enum ListType {
	ALL("all"),
    SHOPPING("shopping"),
    FOOD("food"),
    CAFE("cafe"),
    HOTEL("hotel"),
    SIGHTSEEING("sightseeing"),
    BEAUTY("beauty"),
    ENTERTAINMENT("entertainment"),
    ETC("");
	
    private String mType = null;

    ListType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }
}
