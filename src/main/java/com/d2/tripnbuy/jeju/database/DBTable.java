/*
 * Names the favorites table used by the helper's schema and queries.
 */
package com.d2.tripnbuy.jeju.database;

interface DBTable {
    String FAVORITES_TABLE = "favorites";
}
