package com.d2.tripnbuy.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson tag entry; checked is local state only.
 */
public class TagData {
    @SerializedName("idx")
    private int index;
    @SerializedName("tag")
    private String tag;

    private boolean checked;
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public int getIndex() { return index; }
    public String getTag() { return tag; }
}
