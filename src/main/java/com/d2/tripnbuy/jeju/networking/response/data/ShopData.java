/*
 * Describes a shop entry bound from JSON by Jackson and passed between components as a Parcelable.
 * A shop is linked to one or more point-of-interest ids. getShopId takes the last path segment of
 * the detail_v2 URL. isCoupon matches a POI id against the comma-separated poi_list, or against
 * the single poi_id when that list is absent. poiData, poiDataList and distance have no JSON key
 * and are set by callers, and all fields go through the Parcel in one fixed order.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ShopData implements Parcelable {

    @JsonProperty("list") private String listImage;
    @JsonProperty("list2") private String listImage2;
    @JsonProperty("detail") private String detailUrl;
    @JsonProperty("detail_v2") private String detailUrl_v2;

    @JsonProperty("poi_id") private int poiId;
    @JsonProperty("grouping") private String group;
    @JsonProperty("latitude") private String latitude;
    @JsonProperty("longitude") private String longitude;
    @JsonProperty("poi_name") private String poiName;
    @JsonProperty("fixedtop") private int fixedTop;
    @JsonProperty("shop_brand") private String shopBrand;
    @JsonProperty("shop_title") private String shopTitle;

    @JsonProperty("poi_list") private String poiList;
    @JsonProperty("grouping2") private String group_2;

    @JsonProperty("grouping3") private String group_3;
    @JsonProperty("regions2") private String regions;

    private PoiData poiData;
    private double distance;

    public String getListImage() {
        return listImage;
    }

    public String getListImage2() {
        return listImage2;
    }

    /**
     * Returns the detail_v2 URL. The plain detail value has no getter and is only carried through
     * the Parcel.
     */
    public String getDetailUrl() {
        return detailUrl_v2;
    }

    public int getPoiId() {
        return poiId;
    }

    public String getGroup() {
        return group;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
    
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    
    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public int getFixedTop() {
        return fixedTop;
    }

    public String getShopBrand() {
        return shopBrand;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getPoiList() {
        return poiList;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getGroup_2() {
        return group_2;
    }

    public String getGroup_3() {
        return group_3;
    }

    /**
     * Parses the regions2 string as an int. A null or empty value gives 0, and "3" gives 3.
     */
    public int getRegion() {
        int idx = 0;
        if (regions != null && !regions.isEmpty()) {
            idx = Integer.parseInt(regions);
        }
        return idx;
    }
    
    /**
     * Returns the text after the last "/" in detailUrl_v2. For example, "x/shop/123" gives "123",
     * a URL ending in "/" gives "", and a URL with no "/" is returned whole because lastIndexOf
     * gives -1 and -1 + 1 = 0. A null or empty URL gives "0".
     */
    public String getShopId() {
        String shopId = "0";
        if(detailUrl_v2 != null && !detailUrl_v2.isEmpty()){
            int idx = detailUrl_v2.lastIndexOf("/") + 1;
            int length = detailUrl_v2.length();
            shopId = detailUrl_v2.substring(idx, length);
        }
        return shopId;
    }
    
    /**
     * Uses exact string matches with no trimming: for poiList "10,20,30", "20" is true but " 20"
     * is false. When poiList is null or empty, the argument is compared with this shop's own
     * poiId. The argument must be non-null, because equals is called on it.
     */
    public boolean isCoupon(String poiId) {
        boolean isCoupon = false;
        if (poiList != null && !poiList.isEmpty()) {
            String[] array = poiList.split(",");
            for (String id : array) {
                if (poiId.equals(id)) {
                    return true;
                }
            }
        } else {
            isCoupon = poiId.equals(String.valueOf(this.poiId));
        }
        return isCoupon;
    }
    
    public void setPoiData(PoiData poiData) {
        this.poiData = poiData;
    }
    
    public PoiData getPoiData() {
        return poiData;
    }

    
    /**
     * The field initializer runs before any constructor body, so the list already exists when the
     * Parcel constructor fills it. The getter recreates the list if it was ever null.
     */
    private ArrayList<PoiData> poiDataList = new ArrayList<PoiData>();
    public ArrayList<PoiData> getPoiDataList() {
        if (poiDataList == null) {
            poiDataList = new ArrayList<PoiData>();
        }
        return poiDataList;
    }

    /**
     * No-argument constructor that Jackson uses before it assigns the annotated fields.
     */
    public ShopData() {
        poiDataList = new ArrayList<PoiData>();
    }

    /**
     * Must read in the same order as writeToParcel. Note that distance sits between poiList and
     * group_2 in both methods.
     */
    public ShopData(Parcel parcel) {
        listImage = parcel.readString();
        listImage2 = parcel.readString();
        detailUrl = parcel.readString();
        detailUrl_v2 = parcel.readString();

        poiId = parcel.readInt();
        group = parcel.readString();
        latitude = parcel.readString();
        longitude = parcel.readString();
        poiName = parcel.readString();
        fixedTop = parcel.readInt();
        shopBrand = parcel.readString();
        shopTitle = parcel.readString();

        poiList = parcel.readString();
        distance = parcel.readDouble();
        group_2 = parcel.readString();

        group_3 = parcel.readString();
        regions = parcel.readString();

        // Passes PoiData's class loader so the nested object can be rebuilt. A null poiData that
        // was written comes back as null.
        poiData = parcel.readParcelable(PoiData.class.getClassLoader());

        // Fills the already-created poiDataList using PoiData.CREATOR, and must stay the last read
        // to mirror writeTypedList.
        parcel.readTypedList(poiDataList, PoiData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listImage);
        dest.writeString(listImage2);
        dest.writeString(detailUrl);
        dest.writeString(detailUrl_v2);

        dest.writeInt(poiId);
        dest.writeString(group);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(poiName);
        dest.writeInt(fixedTop);
        dest.writeString(shopBrand);
        dest.writeString(shopTitle);

        dest.writeString(poiList);
        dest.writeDouble(distance);
        dest.writeString(group_2);

        dest.writeString(group_3);
        dest.writeString(regions);

        dest.writeParcelable(poiData, flags);
        dest.writeTypedList(poiDataList);
    }

    /**
     * Android uses this to rebuild ShopData instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<ShopData> CREATOR = new Creator<ShopData>() {
        @Override
        public ShopData createFromParcel(Parcel parcel) {
            return new ShopData(parcel);
        }

        @Override
        public ShopData[] newArray(int size) {
            return new ShopData[size];
        }
    };

}
