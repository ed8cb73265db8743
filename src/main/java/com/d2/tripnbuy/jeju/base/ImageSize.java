/*
 * Two fixed two-number image size presets, low and high.
 */
package com.d2.tripnbuy.jeju.base;

public interface ImageSize {
    int[] LOW = {800, 600};
    int[] HIGH = {1440, 1080};
}
