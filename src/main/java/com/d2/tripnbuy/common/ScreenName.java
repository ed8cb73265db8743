package com.d2.tripnbuy.common;

/**
 * The tracker names of the later version's screens.
 */
public enum ScreenName {
    ChatBotScreen,
    MyPageScreen,
    WeatherScreen,
    WeatherDetailScreen;

    public String getValue() {
        // The constant's name is the tracker name, so renaming a constant changes what is tracked.
        return name();
    }
}
