/*
 * Maps the favorite-themes table's columns to their SQL names: a primary key and a theme id.
 */
package com.d2.tripnbuy.common.database;

public enum FavoritesThemeColumn
{
  FIELD_PKEY("_id"), THEME_ID("theme_id");

  private String columnName;

  private FavoritesThemeColumn(final String columnName)
  {
    this.columnName = columnName;
  }

  public String getColumnName()
  {
    return columnName;
  }
}
