/*
 * Jackson fills index from idx and title from tag, and nothing here changes them afterwards;
 * selected starts false and changes only through setSelected.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tag entry of the tag search; selected is local state only.
 */
public class TagData {
    @JsonProperty("idx")
    private int index;

    @JsonProperty("tag")
    private String title;

    @JsonIgnore
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}
