/*
 * Theme model filled by Gson from JSON and handed between Android components as a Parcelable. The
 * point-of-interest data arrive as parallel lists that share one index (ids, latitudes,
 * longitudes, groupings, regions). getThemePois zips them into ThemePoiData objects. getNearestPoi
 * measures each of those against the device position from LocationHelper and returns the closest.
 * The Parcel constructor and writeToParcel must move fields in the same order, so a new field
 * needs a read and a write at the same position in both.
 */
package com.d2.tripnbuy.model;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.util.LocationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ThemeData implements Parcelable {

    @SerializedName("list") private String list;
    @SerializedName("main") private String main;
    @SerializedName("main_title") private String mainTitle;
    @SerializedName("detail") private ArrayList<String> details = new ArrayList<>();
    /**
     * Entry i of poiIds, poiLatitudes, poiLongitudes, poiGroupings and poiRegions describe the
     * same point; coordinates and regions stay text until getThemePois parses them.
     */
    @SerializedName("poi_id") private ArrayList<Integer> poiIds = new ArrayList<>();
    @SerializedName("detail_title") private ArrayList<String> detailTitles = new ArrayList<>();
    @SerializedName("poi_latitude") private ArrayList<String> poiLatitudes = new ArrayList<>();
    @SerializedName("poi_longitude") private ArrayList<String> poiLongitudes = new ArrayList<>();
    @SerializedName("poi_grouping") private ArrayList<String> poiGroupings = new ArrayList<>();
    @SerializedName("poi_regions2") private ArrayList<String> poiRegions = new ArrayList<>();
    @SerializedName("detail_json") private ArrayList<String> detailJson = new ArrayList<>();
    @SerializedName("views") private int views;
    @SerializedName("likes") private int likes;

    /**
     * Not named by SerializedName keys; these are filled through setters or the Parcel, and they
     * travel in the Parcel after the JSON fields.
     */
    private ArrayList<PoiData> pois = new ArrayList<>();
    private ArrayList<ThemeSummaryData> summaries = new ArrayList<>();
    private ArrayList<ThemeDetailData> detailDataList = new ArrayList<>();
    private String info;




    public ThemeData() {

    }

    /**
     * Reads back exactly in writeToParcel's order, with likes before views, so both methods must
     * change together or later fields read the wrong bytes.
     */
    public ThemeData(Parcel in) {
        list = in.readString();
        main = in.readString();
        mainTitle = in.readString();
        in.readStringList(details);
        in.readList(poiIds, Integer.class.getClassLoader());
        in.readStringList(detailTitles);
        in.readStringList(poiLatitudes);
        in.readStringList(poiLongitudes);
        in.readStringList(poiGroupings);
        in.readStringList(poiRegions);
        in.readStringList(detailJson);
        likes = in.readInt();
        views = in.readInt();
        in.readTypedList(pois, PoiData.CREATOR);
        in.readTypedList(summaries, ThemeSummaryData.CREATOR);
        in.readTypedList(detailDataList, ThemeDetailData.CREATOR);
        info = in.readString();
    }

    public static final Creator<ThemeData> CREATOR = new Creator<ThemeData>() {
        @Override
        public ThemeData createFromParcel(Parcel in) {
            return new ThemeData(in);
        }

        @Override
        public ThemeData[] newArray(int size) {
            return new ThemeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(list);
        parcel.writeString(main);
        parcel.writeString(mainTitle);
        parcel.writeStringList(details);
        parcel.writeList(poiIds);
        parcel.writeStringList(detailTitles);
        parcel.writeStringList(poiLatitudes);
        parcel.writeStringList(poiLongitudes);
        parcel.writeStringList(poiGroupings);
        parcel.writeStringList(poiRegions);
        parcel.writeStringList(detailJson);
        parcel.writeInt(likes);
        parcel.writeInt(views);
        parcel.writeTypedList(pois);
        parcel.writeTypedList(summaries);
        parcel.writeTypedList(detailDataList);
        parcel.writeString(info);
    }

    /**
     * Builds a Location from LocationHelper's stored latitude and longitude and returns
     * Location.distanceTo, the distance in metres; the provider string is only a label.
     */
    private double distanceFromCurrent(Context context, Location location) {
        Location currentLoc = new Location("point A");
        currentLoc.setLatitude(LocationHelper.getInstance(context).getLatitude());
        currentLoc.setLongitude(LocationHelper.getInstance(context).getLongitude());
        return currentLoc.distanceTo(location);
    }

    /**
     * Returns an empty list if any of the five parallel lists is null or empty; otherwise it makes
     * one ThemePoiData per latitude entry.
     */
    public ArrayList<ThemePoiData> getThemePois() {
        ArrayList<ThemePoiData> themePoiDataList = new ArrayList<>();
        if(poiLatitudes == null || poiLatitudes.isEmpty() || poiLongitudes == null || poiLongitudes.isEmpty() || poiGroupings == null || poiGroupings.isEmpty() || poiIds == null || poiIds.isEmpty() || poiRegions == null || poiRegions.isEmpty())
            return themePoiDataList;
        for(int i = 0; i < poiLatitudes.size(); i++) {
            double latitude = 0;
            double longitude = 0;
            String groupType = "";
            int poiId = 0;
            String region = "";
            // If a value fails to parse or a shorter list lacks index i, the exception is caught
            // and the fields not yet read keep their defaults (0, 0, "", 0, ""), so the point is
            // still added. For example, latitude "33.5", longitude "126.5" and region "" give a
            // point at those coordinates with region code 0.
            try {
                latitude = Double.valueOf(poiLatitudes.get(i));
                longitude = Double.valueOf(poiLongitudes.get(i));
                groupType = poiGroupings.get(i);
                poiId = poiIds.get(i);
                region = poiRegions.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // an empty region maps to region 0
            int regionCode = "".equals(region) ? 0 : Integer.parseInt(region);
            Location poiLoc = new Location("theme");
            poiLoc.setLatitude(latitude);
            poiLoc.setLongitude(longitude);
            themePoiDataList.add(new ThemePoiData(poiLoc, groupType, poiId, regionCode));
        }
        return themePoiDataList;
    }

    /**
     * Distances are rounded to whole metres, e.g. 1234.6 becomes 1235, and stored on each point
     * before sorting; returns null when getThemePois yields no points.
     */
    public ThemePoiData getNearestPoi(Context context) {
        ArrayList<ThemePoiData> themePoiDataList = getThemePois();
        for(ThemePoiData poi : themePoiDataList) {
            poi.setDistance((int)Math.round(distanceFromCurrent(context, poi.getLocation())));
        }
        if(!themePoiDataList.isEmpty()) {
            // Sorts ascending by distance; Collections.sort is stable, so of two points at the
            // same rounded distance the one earlier in the JSON lists comes first.
            Collections.sort(themePoiDataList, new Comparator<ThemePoiData>() {
                @Override
                public int compare(ThemePoiData o1, ThemePoiData o2) {
                    return o1.getDistance() < o2.getDistance() ? -1 : o1.getDistance() > o2.getDistance() ? 1 : 0;
                }
            });
            return themePoiDataList.get(0);
        }
        else
            return null;
    }



    public String getList() {
        return list;
    }

    public String getMain() {
        return main;
    }

    public String getMainTitle() {
        return mainTitle;
    }


    public ArrayList<String> getDetails() {
        return details;
    }

    public ArrayList<String> getDetailTitles() {
        return detailTitles;
    }

    public ArrayList<PoiData> getPois() {
        return pois;
    }

    public ArrayList<Integer> getPoiIds() {
        return poiIds;
    }

    /**
     * Joins the ids with commas and no spaces, e.g. [3, 7, 9] gives "3,7,9"; a null or empty list
     * gives "".
     */
    public String getPoiIdsString() {
        String poiIdsString = "";
        if(poiIds != null) {
            for(int i = 0; i < poiIds.size(); i++) {
                String poiId = String.valueOf(poiIds.get(i));
                // The comma goes before every id except the first, so the string never ends with a
                // comma.
                if(i > 0 && i < poiIds.size())
                    poiIdsString += ",";
                poiIdsString += poiId;
            }
        }
        return poiIdsString;
    }

    public void setPois(ArrayList<PoiData> pois) {
        this.pois = pois;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Replaces a null list with a new empty one and keeps it, so callers always get a list they
     * can iterate or add to.
     */
    public ArrayList<ThemeSummaryData> getSummaries() {
        if(summaries == null)
            summaries = new ArrayList<>();
        return summaries;
    }
}
