/*
 * Names the favorites columns, declared in the same order as the table's columns.
 */
package com.d2.tripnbuy.jeju.database;

public enum FavoritesColumn {
    FIELD_PKEY("_id"),
    POI_ID("poi_id");

    private String columnName;

    private FavoritesColumn(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }
}
