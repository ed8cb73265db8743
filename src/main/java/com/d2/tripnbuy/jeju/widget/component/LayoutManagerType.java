/*
 * Lists three layout manager kinds: linear, grid and staggered grid.
 */
package com.d2.tripnbuy.jeju.widget.component;

public enum LayoutManagerType {
    LINEAR,
    GRID,
    STAGGERED_GRID,
}
