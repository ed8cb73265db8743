package com.d2.tripnbuy.jeju.data.component;

public enum ListType {
	ALL("all"),
    SHOPPING("shopping"),
    FOOD("food"),
    CAFE("cafe"),
    HOTEL("hotel"),
    BEAUTY("beauty"),
    ENTERTAINMENT("entertainment"),
    SIGHTSEEING("sightseeing"),
    ETC("");
	
    private String mType = null;

    ListType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }
}
