/*
 * Data for one theme detail entry. Jackson reads it from JSON keys mapped onto private fields, and
 * it is passed between Android components as a Parcelable. Its photos are kept as PhotoData
 * objects but exposed through getPhotos as plain strings.
 */
package com.d2.tripnbuy.jeju.theme.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ThemeDetailData implements Parcelable{

    /**
     * 상세이미지 코드
     */
    @JsonProperty("idx")
    private int id;
    public int getId() {
        return id;
    }

    /**
     * 테마 상세정보 코드
     */
    @JsonProperty("detail_id")
    private int detailId;
    public int getDetailId() {
        return detailId;
    }

    /**
     * 중국 제목
     */
    @JsonProperty("title")
    private String titleCh;
    public String getTitleCh() {
        return titleCh;
    }

    /**
     * 한국 제목
     */
    @JsonProperty("ktitle")
    private String titleKo;
    public String getTitleKo() {
        return titleKo;
    }

    /**
     * 영문 제목
     */
    @JsonProperty("etitle")
    private String titleEn;
    public String getTitleEn() {
        return titleEn;
    }

    /**
     * 사진 리스트
     */
    @JsonProperty("photos")
    private ArrayList<PhotoData> photoList = new ArrayList<PhotoData>();
    /**
     * Builds a new list holding each PhotoData's string in order. If Jackson set photoList to
     * null, an empty list is returned.
     */
    public ArrayList<String> getPhotos() {
        ArrayList<String> item = new ArrayList<String>();
        if( photoList != null ) {
            for( PhotoData obj : photoList ) {
                item.add(obj.getPhoto());
            }
        }
        return item;
    }

    public ThemeDetailData() {
        super();
    }


    /**
     * Fields are read in the exact order writeToParcel writes them: id, detailId, the three
     * titles, then photos. photoList is already an empty list from its initializer, reached
     * through this(), so readTypedList has a list to fill.
     */
    public ThemeDetailData(Parcel p) {
        this();
        id = p.readInt();
        detailId = p.readInt();
        titleCh = p.readString();
        titleKo = p.readString();
        titleEn = p.readString();
        p.readTypedList(photoList, PhotoData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(detailId);
        dest.writeString(titleCh);
        dest.writeString(titleKo);
        dest.writeString(titleEn);
        // Writes the photos as a typed list so the reading side can rebuild them with
        // PhotoData.CREATOR.
        dest.writeTypedList(photoList);
    }

    public static final Parcelable.Creator<ThemeDetailData> CREATOR = new Parcelable.Creator<ThemeDetailData>() {

        @Override
        public ThemeDetailData createFromParcel(Parcel source) {
            return new ThemeDetailData(source);
        }

        @Override
        public ThemeDetailData[] newArray(int size) {
            return new ThemeDetailData[size];
        }

    };
}
