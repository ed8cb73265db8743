package com.d2.tripnbuy.jeju.wifi.component;

/**
 * 와이파이를 찾은뒤 호출되는 이벤트 리스너
 */
public interface WifiFindListener {
    /**
     * object is the nearest WifiData, or null when none was found.
     */
    public void complete(Object object, boolean isLocationChanged);
}
