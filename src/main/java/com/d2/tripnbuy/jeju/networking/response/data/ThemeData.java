/*
 * Holds one theme as Jackson parses it from a JSON response, plus lists that callers attach later,
 * and carries it between Android components as a Parcelable. The poi_id and poi_* lists are
 * parallel arrays indexed by point. getLocationList zips them into ThemePoiData entries, and
 * getPoiData gives each a distance from the device's GPS position and returns the nearest. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.theme.component.ThemeDetailData;
import com.d2.tripnbuy.jeju.theme.component.ThemePoiData;
import com.d2.tripnbuy.jeju.theme.component.ThemeSummraryData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ThemeData implements Parcelable {
    @JsonProperty("list") private String listImage;
    @JsonProperty("main") private String mainUrl;

    @JsonProperty("main_title") private String title;
    @JsonProperty("detail") private ArrayList<String> detailUrlList = new ArrayList<>();
    /**
     * Point ids. Index i here lines up with index i in the latitude, longitude, grouping and
     * region lists, and this list's size is what getCount reports.
     */
    @JsonProperty("poi_id") private ArrayList<Integer> tourIdList = new ArrayList<>();

    @JsonProperty("detail_title") private ArrayList<String> detailTitleList = new ArrayList<>();
    /**
     * Coordinates arrive as strings and are parsed with Double.valueOf in getLocationList.
     */
    @JsonProperty("poi_latitude") private ArrayList<String> poiLatitudeList = new ArrayList<>();
    @JsonProperty("poi_longitude") private ArrayList<String> poiLongitudeList = new ArrayList<>();
    @JsonProperty("poi_grouping") private ArrayList<String> poiGroupping = new ArrayList<>();

    /**
     * Region codes as strings. An empty string becomes 0 in getLocationList; any other string is
     * parsed as an int.
     */
    @JsonProperty("poi_regions2") private ArrayList<String> poiRegionList = new ArrayList<>();
    @JsonProperty("detail_json") private ArrayList<String> mThemeDetail = new ArrayList<>();
    @JsonProperty("likes") private int likes;
    @JsonProperty("views") private int views;

    /**
     * These three lists are not read from JSON. Callers fill them through the setters, yet they
     * are still written to and read from the parcel.
     */
    @JsonIgnore private ArrayList<PoiData> mPoiList = new ArrayList<>();
    @JsonIgnore private ArrayList<ThemeSummraryData> mThemeSummraryData = new ArrayList<>();
    @JsonIgnore private ArrayList<ThemeDetailData> mThemeDetailList = new ArrayList<>();

    /**
     * Not part of the JSON. Callers set it, and it is the last value carried through the parcel.
     */
    @JsonIgnore private String mThemeId;

    public String getListImage() {
        return listImage;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getDetailUrlList() {
        return detailUrlList;
    }

    public ArrayList<Integer> getTourIdList() {
        return tourIdList;
    }

    public ArrayList<String> getDetailTitleList() {
        return detailTitleList;
    }

    public ArrayList<String> getPoiLatitudeList() {
        return poiLatitudeList;
    }

    public ArrayList<String> getPoiLongitudeList() {
        return poiLongitudeList;
    }

    public ArrayList<String> getPoiGroupping() {
        return poiGroupping;
    }

    public ArrayList<String> getPoiRegionList() {
        return poiRegionList;
    }

    public ArrayList<String> getThemeDetail() {
         return mThemeDetail;
    }

    public ArrayList<ThemePoiData> getLocationList() {
        ArrayList<ThemePoiData> arrayList = new ArrayList<>();

        // Builds nothing unless all five parallel lists are non-null and non-empty; otherwise the
        // returned list is empty.
        if(poiLatitudeList != null && !poiLatitudeList.isEmpty()
                && poiLongitudeList != null && !poiLongitudeList.isEmpty()
                && poiGroupping != null && !poiGroupping.isEmpty()
                && tourIdList != null && !tourIdList.isEmpty()
                && poiRegionList != null && !poiRegionList.isEmpty()) {
            // Loops over the latitude list's length and reads every other list at the same index.
            for(int i = 0; i < poiLatitudeList.size(); i++) {
                double latitude = 0.0, longitude = 0.0;
                String markerType = "";
                int themePoiId = 0;

                String regionCodeStr = "";
                // A failed read, such as a non-numeric coordinate or a shorter list, is printed
                // and leaves each value not yet read at its default. For example, if longitude
                // fails after latitude 33.5 parsed, the point is (33.5, 0.0) with marker "" and id
                // 0.
                try {
                    latitude = Double.valueOf(poiLatitudeList.get(i));
                    longitude = Double.valueOf(poiLongitudeList.get(i));
                    markerType = poiGroupping.get(i);
                    themePoiId = tourIdList.get(i);
                    regionCodeStr = poiRegionList.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Location location = new Location("theme");
                location.setLatitude(latitude);
                location.setLongitude(longitude);

                // An empty region string maps to code 0; otherwise the string is parsed, so "3"
                // becomes 3.
                arrayList.add(new ThemePoiData(location, markerType, themePoiId, "".equals(regionCodeStr) ? 0 :  Integer.parseInt(regionCodeStr)));
            }
        }

        return arrayList;
    }

    public int getLikes() {
        return likes;
    }

    public int getViews() {
        return views;
    }

    public ThemeData(){

    }

    /**
     * Counts points by the id list alone.
     */
    public int getCount(){
        return tourIdList.size();
    }

    public void setMainUrl(String url) {
        mainUrl = url;
    }

    public ArrayList<PoiData> getPoiList() {
        return mPoiList;
    }

    public void setPoiList(ArrayList<PoiData> poiList) {
        this.mPoiList = poiList;
    }

    /**
     * Recreates an empty list if the setter stored null, so callers get a list back.
     */
    public ArrayList<ThemeSummraryData> getThemeSummraryData() {
        if(mThemeSummraryData == null) {
            mThemeSummraryData = new ArrayList<>();
        }

        return mThemeSummraryData;
    }

    public void setThemeSummraryData(ArrayList<ThemeSummraryData> mThemeSummraryData) {
        this.mThemeSummraryData = mThemeSummraryData;
    }

    /**
     * Same null guard as the summary list.
     */
    public ArrayList<ThemeDetailData> getThemeDetailList() {
        if(mThemeDetailList == null) {
            mThemeDetailList = new ArrayList<>();
        }

        return mThemeDetailList;
    }

    public void setThemeDetailList(ArrayList<ThemeDetailData> mThemeDetailList) {
        this.mThemeDetailList = mThemeDetailList;
    }

    /**
     * Returns the theme point nearest the device, or null when getLocationList yields nothing.
     * Each call builds fresh ThemePoiData objects, so the distances set here are not kept on this
     * ThemeData.
     */
    public ThemePoiData getPoiData(Context context) {
        ArrayList<ThemePoiData> arrayList = getLocationList();

        for(ThemePoiData themePoiData : arrayList) {
            double distance = distanceTo(context, themePoiData.getLocation());
            // Location.distanceTo gives metres, and rounding turns 1234.6 m into 1235.
            themePoiData.setDistance((int)Math.round(distance));
        }

        ThemePoiData themePoiData = null;
        if(!arrayList.isEmpty()) {
            // Sorts by ascending distance, so index 0 is the closest. Collections.sort is stable,
            // so equal distances keep their list order.
            Collections.sort(arrayList, new Comparator<ThemePoiData>() {
                @Override
                public int compare(ThemePoiData obj1, ThemePoiData obj2) {
                    return obj1.getDistance() < obj2.getDistance() ? -1 : obj1.getDistance()  > obj2.getDistance() ? 1 : 0;
                }
            });

            themePoiData = arrayList.get(0);
        }

        return themePoiData;
    }

    public String getThemeId() {
        return mThemeId;
    }

    public void setThemeId(String mThemeId) {
        this.mThemeId = mThemeId;
    }

    /**
     * Measures in metres from the latitude and longitude currently held by the GpsInfo singleton
     * to the given point.
     */
    private double distanceTo(Context context, Location des) {
        Location p1 = new Location("point A");
        p1.setLatitude(GpsInfo.getInstance(context).getLatitude());
        p1.setLongitude(GpsInfo.getInstance(context).getLongitude());
        double distance = p1.distanceTo(des);
        return distance;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together.
     */
    public ThemeData(Parcel in){
        this();
        listImage = in.readString();
        mainUrl = in.readString();
        title = in.readString();

        // These reads fill the lists created by the field initializers in place, so those lists
        // must already exist.
        in.readStringList(detailUrlList);
        // The id list is written with writeList, so it is read back with readList and the Integer
        // class loader rather than as strings.
        in.readList(tourIdList, Integer.class.getClassLoader());
        in.readStringList(detailTitleList);
        in.readStringList(poiLatitudeList);
        in.readStringList(poiLongitudeList);
        in.readStringList(poiGroupping);
        in.readStringList(poiRegionList);
        in.readStringList(mThemeDetail);

        likes = in.readInt();
        views = in.readInt();

        // Each typed list relies on its element class's CREATOR matching that class's own
        // writeToParcel.
        in.readTypedList(mPoiList, PoiData.CREATOR);
        in.readTypedList(mThemeSummraryData, ThemeSummraryData.CREATOR);
        in.readTypedList(mThemeDetailList, ThemeDetailData.CREATOR);

        mThemeId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(listImage);
        out.writeString(mainUrl);
        out.writeString(title);

        out.writeStringList(detailUrlList);
        out.writeList(tourIdList);
        out.writeStringList(detailTitleList);
        out.writeStringList(poiLatitudeList);
        out.writeStringList(poiLongitudeList);
        out.writeStringList(poiGroupping);
        out.writeStringList(poiRegionList);
        out.writeStringList(mThemeDetail);

        out.writeInt(likes);
        out.writeInt(views);

        out.writeTypedList(mPoiList);
        out.writeTypedList(mThemeSummraryData);
        out.writeTypedList(mThemeDetailList);

        out.writeString(mThemeId);
    }

    /**
     * Android uses this to rebuild a ThemeData from a parcel through the parcel constructor.
     */
    public static final Parcelable.Creator<ThemeData> CREATOR = new Parcelable.Creator<ThemeData>(){
        @Override
        public ThemeData createFromParcel(Parcel in){
            return new ThemeData(in);
        }

        @Override
        public ThemeData[] newArray(int i) {
            return new ThemeData[i];
        }
    };
}
