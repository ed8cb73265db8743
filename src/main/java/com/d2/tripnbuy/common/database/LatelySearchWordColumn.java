/*
 * Maps the recent-search-word table's columns to their SQL names: a primary key, the search word
 * and a time stamp.
 */
package com.d2.tripnbuy.common.database;

public enum LatelySearchWordColumn
{
  FIELD_PKEY("_id"), SEARCH_WORD("search_word"), TIME_STAMP("time");

  private String columnName;

  private LatelySearchWordColumn(final String columnName)
  {
    this.columnName = columnName;
  }

  public String getColumnName()
  {
    return columnName;
  }
}
