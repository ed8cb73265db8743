/*
 * Maps the favorites table's columns to their SQL names: a primary key and a POI id.
 */
package com.d2.tripnbuy.common.database;

public enum FavoritesColumn
{
  FIELD_PKEY("_id"), POI_ID("poi_id");

  private String columnName;

  private FavoritesColumn(final String columnName)
  {
    this.columnName = columnName;
  }

  public String getColumnName()
  {
    return columnName;
  }
}
