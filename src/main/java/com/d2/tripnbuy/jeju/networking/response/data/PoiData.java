/*
 * Holds one point of interest, filled by Jackson from JSON keys, by the Cursor constructor from a
 * database row, or by the Parcel constructor. It carries per-language name, address and category
 * strings, map coordinates, distance, rating, budget, photo URLs and some UI flags. The language
 * getters pick a field by code ("ko", "en", "jp", otherwise the Chinese field). If the picked
 * value is null, empty or the literal text "null", they fall back to the Chinese value.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and
 * types, because a Parcel stores values by position, not by name.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.d2.tripnbuy.jeju.util.Util;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PoiData implements Parcelable {

    @JsonProperty("idx") private int poiId;
    @JsonProperty("longitude") private String longitude;
    @JsonProperty("latitude") private String latitude;

    @JsonProperty("name") private String nameCh;
    @JsonProperty("kname") private String nameKo;
    @JsonProperty("ename") private String nameEn;
    @JsonProperty("jname") private String nameJp;

    @JsonProperty("address") private String addressCh;
    @JsonProperty("kaddress") private String addressKo;
    @JsonProperty("eaddress") private String addressEn;
    @JsonProperty("jaddress") private String addressJp;
    
    @JsonProperty("grouping") private String groupping;
    @JsonProperty("grouping2") private String groupping2;
    
    @JsonProperty("categories") private String categories;
    @JsonProperty("category") private String categoryCh;
    @JsonProperty("category_ko") private String categoryKo;
    @JsonProperty("category_en") private String categoryEn;
    
    @JsonProperty("regions") private String regions;
    @JsonProperty("city") private int city;

    @JsonProperty("distance") private double distance;
    @JsonProperty("rating") private float rating;
    @JsonProperty("budget") private float budget;

    @JsonProperty("photo_url") private String photoUrl;
    @JsonProperty("s_photo_url") private String sPhotoUrl;

    @JsonProperty("shop_id") private String shopId;
    private boolean isCoupon;
    private boolean isSelected;
    private boolean isChecked;
    /**
     * Starts at 0. Neither the Cursor path nor the Parcel path sets it, so a copy rebuilt from a
     * Parcel always has 0 here.
     */
    private int markerIndex = 0;
    

    /**
     * No-argument constructor that Jackson uses before it assigns the annotated fields from JSON.
     */
    public PoiData() {
        // DO NOTHING
    }
    
    /**
     * Reads the cursor's current row, so the caller must position the cursor first. Category
     * fields, regions, distance, rating, budget, photo URLs, shopId and the flags have no column
     * here and keep their Java defaults.
     */
    public PoiData(Cursor cursor) {
        // The database column is "id", while the JSON key is "idx". A null or empty value gives
        // poiId 0.
        String tempData = getString(cursor, "id");
        poiId = (tempData == null || tempData.isEmpty()) ? 0 : Integer.parseInt(tempData);
        
        nameCh = getString(cursor, "name");
        nameKo = getString(cursor, "kname");
        nameEn = getString(cursor, "ename");
        nameJp = getString(cursor, "jname");
        
        addressCh = getString(cursor, "address");
        addressKo = getString(cursor, "kaddress");
        addressEn = getString(cursor, "eaddress");
        addressJp = getString(cursor, "jaddress");
        
        groupping = getString(cursor, "grouping");
        groupping2 = getString(cursor, "grouping2");
        
        categories = getString(cursor, "categories");

        tempData = getString(cursor, "city");
        // A missing city column or a null value gives city 0.
        city = tempData != null ? Integer.parseInt(tempData) : 0;
        
        latitude = getString(cursor, "latitude");
        longitude = getString(cursor, "longitude");
        
        // Must run after the address and categories fields are read, because it rewrites those
        // fields in place.
        decrypt(); // 클라이언트에서 디코딩
    }
    /**
     * Reads values in exactly the order writeToParcel writes them. A new field has to be added at
     * the same position in both methods, or every later value is read into the wrong field.
     */
    public PoiData(Parcel parcel) {
        poiId = parcel.readInt();
        
        nameCh = parcel.readString();
        nameKo = parcel.readString();
        nameEn = parcel.readString();
        nameJp = parcel.readString();
        
        addressCh = parcel.readString();
        addressKo = parcel.readString();
        addressEn = parcel.readString();
        addressJp = parcel.readString();

        groupping = parcel.readString();
        groupping2 = parcel.readString();

        categories = parcel.readString();
        
        categoryCh = parcel.readString();
        categoryKo = parcel.readString();
        categoryEn = parcel.readString();
        
        regions = parcel.readString();
        city = parcel.readInt();
        
        latitude = parcel.readString();
        longitude = parcel.readString();
        distance = parcel.readDouble();
        rating = parcel.readFloat();
        budget = parcel.readFloat();
        
        photoUrl = parcel.readString();
        sPhotoUrl = parcel.readString();

        // The array has length 1 to match the one-element array written by writeToParcel.
        boolean[] couponFlag = new boolean[1];
        parcel.readBooleanArray(couponFlag);
        isCoupon = couponFlag[0];
        
        shopId = parcel.readString();
        // Both flags travel as ints, where 1 means true and any other value reads as false.
        isSelected = parcel.readInt() == 1;
        isChecked = parcel.readInt() == 1;
    }
    
    public int getMarkerIndex() {
        return markerIndex;
    }

    public void setMarkerIndex(int markerIndex) {
        this.markerIndex = markerIndex;
    }

    public int getPoiId() {
        return poiId;
    }
    
    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }
    
    /**
     * Codes other than "ko", "en" and "jp", including null, return the Chinese name. For example,
     * getName("ko") with nameKo set to "null" returns nameCh.
     */
    public String getName(String selectedLanguage) {
        String placeName = nameCh;
        if ("ko".equals(selectedLanguage)) {
            placeName = nameKo;
        } else if ("en".equals(selectedLanguage)) {
            placeName = nameEn;
        } else if ("jp".equals(selectedLanguage)) {
            placeName = nameJp;
        }
        
        // The Chinese name is the final fallback, so the result can still be null if nameCh is
        // null.
        if ("".equals(placeName) || placeName == null || "null".equals(placeName)) {
            placeName = nameCh;
        }
        return placeName;
    }
    
    public String getNameKo() {
        return nameKo;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameCh() {
        return nameCh;
    }

    /**
     * Uses the same selection and fallback rules as getName, applied to the four address fields.
     */
    public String getAddress(String selectedLanguage) {
        String address = addressCh;
        if ("ko".equals(selectedLanguage)) {
            address = addressKo;
        } else if ("en".equals(selectedLanguage)) {
            address = addressEn;
        } else if ("jp".equals(selectedLanguage)) {
            address = addressJp;
        }
        
        if ("".equals(address) || address == null || "null".equals(address)) {
            address = addressCh;
        }
        return address;
    }

    public String getAddressCh() {
        return addressCh;
    }

    public String getAddressKo() {
        return addressKo;
    }

    public String getAddressEn() {
        return addressEn;
    }
    
    /**
     * Replaces a null value with "" and stores it, so callers never get null and later calls
     * return the same empty string.
     */
    public String getGroupping() {
        if(groupping == null) groupping = "";
        return groupping;
    }

    public String getGroupping2() {
        if(groupping2 == null) groupping2 = "";
        return groupping2;
    }

    public String getCategories() {
        return categories;
    }
    
    /**
     * There is no Japanese category, so "jp" falls through to categoryCh, the same as any unknown
     * code.
     */
    public String getCategory(String selectedLanguage) {
        String category = categoryCh;
        if ("ko".equals(selectedLanguage)) {
            category = categoryKo;
        } else if ("en".equals(selectedLanguage)) {
            category = categoryEn;
        }

        if ("".equals(category) || category == null || "null".equals(category)) {
            category = categoryCh;
        }
        return category;
    }
    
    public String getCategoryCh() {
        return categoryCh;
    }

    public String getCategoryKo() {
        return categoryKo;
    }

    public String getCategoryEn() {
        return categoryEn;
    }

    public String getRegions() {
        return regions;
    }
    
    public int getCity() {
        return city;
    }
    
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Rounds the stored double to the nearest whole number, with halves rounding up. For example,
     * 12.5 becomes 13 and 1234.4 becomes 1234.
     */
    public int getDistance() {
        return (int) Math.round(distance);
    }
    
    public void setDistance(double distance) {
        this.distance = distance;
    }
    
    public float getRating() {
        return rating;
    }
    
    public float getBudget() {
        return budget;
    }
    
    public String getsPhotoUrl() {
        return sPhotoUrl;
    }
    
    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
    
    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }
    
    public void setCategoryKo(String categoryKo) {
        this.categoryKo = categoryKo;
    }
    
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isCoupon() {
        return isCoupon;
    }

    public void setCoupon(boolean isCoupon) {
        this.isCoupon = isCoupon;
    }

    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * getColumnIndex returns -1 when the column does not exist, and this method turns that into
     * null instead of reading an invalid index.
     */
    private String getString(Cursor cursor, String col) {
        int idx = cursor.getColumnIndex(col);
        return idx >= 0 ? cursor.getString(idx) : null;
    }
    /**
     * Runs each address field and categories through Util.decrypt. A field is replaced only when
     * the call returns non-null; otherwise the stored text is kept. Names, groupings, city and
     * coordinates are not passed through it.
     */
    private void decrypt() {
        String data = Util.decrypt(addressCh);
        if (data != null) addressCh = data;
        
        data = Util.decrypt(addressKo);
        if (data != null) addressKo = data;
        
        data = Util.decrypt(addressEn);
        if (data != null) addressEn = data;
        
        data = Util.decrypt(addressJp);
        if (data != null) addressJp = data;

        data = Util.decrypt(categories);
        if (data != null) categories = data;
    }
    
    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(poiId);
        
        dest.writeString(nameCh);
        dest.writeString(nameKo);
        dest.writeString(nameEn);
        dest.writeString(nameJp);
        
        dest.writeString(addressCh);
        dest.writeString(addressKo);
        dest.writeString(addressEn);
        dest.writeString(addressJp);
        
        dest.writeString(groupping);
        dest.writeString(groupping2);
        
        dest.writeString(categories);

        dest.writeString(categoryCh);
        dest.writeString(categoryKo);
        dest.writeString(categoryEn);
        
        dest.writeString(regions);
        dest.writeInt(city);
        
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeDouble(distance);
        dest.writeFloat(rating);
        dest.writeFloat(budget);
        
        dest.writeString(photoUrl);
        dest.writeString(sPhotoUrl);
        
        // The single boolean is written as a one-element array, so the reader must supply an array
        // of length 1.
        dest.writeBooleanArray(new boolean[] {isCoupon});

        dest.writeString(shopId);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(isChecked ? 1 : 0);
    }

    /**
     * Android uses this to rebuild instances from a Parcel. ShopData also passes it to
     * readTypedList when it restores its list of PoiData.
     */
    public static final Creator<PoiData> CREATOR = new Creator<PoiData>() {
        @Override
        public PoiData createFromParcel(Parcel parcel) {
            return new PoiData(parcel);
        }

        @Override
        public PoiData[] newArray(int size) {
            return new PoiData[size];
        }
    };

}
