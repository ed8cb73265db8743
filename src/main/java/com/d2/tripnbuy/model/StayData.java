/*
 * Holds adult, child, infant and room counts, a PoiData place and a note, plus a sequence number
 * and a selected flag. It moves between Android components as a Parcelable, with writeToParcel and
 * the Parcel constructor handling six values in the same order. sequence and selected are not
 * written, so a copy rebuilt from a Parcel has sequence 0 and selected false.
 */
package com.d2.tripnbuy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StayData implements Parcelable{
    private int sequence;
    /**
     * infantCount has no setter; only the two counting constructors or a Parcel set it.
     */
    private int adultCount, childCount, infantCount, roomCount;
    private boolean selected;
    private PoiData poi;
    private String note;

    public String getNote() { return note; }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getInfantCount() { return infantCount; }
    public int getSequence() { return sequence; }
    public PoiData getPoi() { return poi; }
    public int getAdultCount() { return adultCount; }
    public int getRoomCount() { return roomCount; }
    public int getChildCount() { return childCount; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    public void setNote(String note) { this.note = note; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public void setPoi(PoiData poi) { this.poi = poi; }
    public void setAdultCount(int adultCount) { this.adultCount = adultCount; }
    public void setRoomCount(int roomCount) { this.roomCount = roomCount; }
    public void setChildCount(int childCount) { this.childCount = childCount; }

    /**
     * Leaves every count and sequence at 0 and poi and note null.
     */
    public StayData () { }
    public StayData(int adult, int child, int infant, int room) {
        adultCount = adult;
        childCount = child;
        infantCount = infant;
        roomCount = room;
    }
    public StayData(int adult, int child, int infant, int room, PoiData poi) {
        adultCount = adult;
        childCount = child;
        infantCount = infant;
        roomCount = room;
        this.poi = poi;
    }

    /**
     * Order must match writeToParcel: the four counts, then poi, then note. PoiData's class loader
     * lets readParcelable rebuild the place, and a null poi written by writeParcelable reads back
     * as null.
     */
    public StayData(Parcel in) {
        adultCount = in.readInt();
        childCount = in.readInt();
        infantCount = in.readInt();
        roomCount = in.readInt();
        poi = in.readParcelable(PoiData.class.getClassLoader());
        note = in.readString();
    }

    public static final Parcelable.Creator<StayData> CREATOR = new Parcelable.Creator<StayData>() {
        @Override
        public StayData createFromParcel(Parcel in) {
            return new StayData(in);
        }

        @Override
        public StayData[] newArray(int size) {
            return new StayData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(adultCount);
        parcel.writeInt(childCount);
        parcel.writeInt(infantCount);
        parcel.writeInt(roomCount);
        parcel.writeParcelable(poi, i);
        parcel.writeString(note);
    }
}
