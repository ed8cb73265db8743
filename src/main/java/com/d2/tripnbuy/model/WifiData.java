package com.d2.tripnbuy.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.util.db.CursorUtil;

/**
 * Wi-Fi spot built from a database row or a parcel; bssid and useCount are not written to the
 * parcel, so they come back as null and 0.
 */
public class WifiData implements Parcelable {
    private String id;
    private String ssid;
    private String password;
    private String name;
    private String alias;
    private String region;
    private String brand;
    private String type;
    private int flags;
    private String latitude;
    private String longitude;
    private String address;
    private String memo;
    private String kname;

    private String bssid;
    private int priority = 0;
    private boolean cleaned = false;
    private int useCount = 0;



    public WifiData() {
    }

    /**
     * Only the listed columns are read; alias, region, brand, memo, flags and the rest keep their
     * defaults.
     */
    public WifiData(Cursor c) {
        ssid = CursorUtil.getString(c, "s_ssid");
        password = CursorUtil.getString(c, "s_wifipw");
        name = CursorUtil.getString(c, "s_name");
        kname = CursorUtil.getString(c, "s_kname");
        type = CursorUtil.getString(c, "s_type");
        address = CursorUtil.getString(c, "s_addr");
        latitude = CursorUtil.getString(c, "s_lati");
        longitude = CursorUtil.getString(c, "s_longi");
        id = CursorUtil.getString(c, "id");
    }

    /**
     * The read order must match writeToParcel: thirteen strings, then priority, flags and cleaned.
     */
    public WifiData(Parcel in) {
        id = in.readString();
        ssid = in.readString();
        password = in.readString();
        name = in.readString();
        alias = in.readString();
        region = in.readString();
        brand = in.readString();
        type = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        address = in.readString();
        memo = in.readString();
        kname = in.readString();
        priority = in.readInt();
        flags = in.readInt();
        cleaned = in.readInt() == 1;

    }

    public static final Creator<WifiData> CREATOR = new Creator<WifiData>() {
        @Override
        public WifiData createFromParcel(Parcel in) {
            return new WifiData(in);
        }

        @Override
        public WifiData[] newArray(int size) {
            return new WifiData[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    /**
     * Each field is replaced only when cleanText returns non-null, otherwise the old value stays;
     * cleaned is set to true even when nothing changed.
     */
    public void normalize() {
        String val = AppUtils.cleanText(ssid);
        if(val != null)
            this.ssid = val;
        val = AppUtils.cleanText(password);
        if(val != null)
            this.password = val;
        val = AppUtils.cleanText(name);
        if(val != null)
            this.name = val;
        val = AppUtils.cleanText(kname);
        if(val != null)
            this.kname = val;
        val = AppUtils.cleanText(type);
        if(val != null)
            this.type = val;
        val = AppUtils.cleanText(address);
        if(val != null)
            this.address = val;

        cleaned = true;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBssid() {
        return bssid;
    }

    public int getPriority() {
        return priority;
    }

    public String getId() {
        return id;
    }

    public boolean isCleaned() {
        return cleaned;
    }

    /**
     * Stores "0" in place of null or empty, so later reads and writeToParcel see "0" too.
     */
    public String getLatitude() {
        if(latitude == null || latitude.isEmpty())
            latitude = "0";
        return latitude;
    }

    /**
     * Same fallback as latitude, and it also changes the stored value.
     */
    public String getLongitude() {
        if(longitude == null || longitude.isEmpty())
            longitude = "0";
        return longitude;
    }

    public int getUseCount() {
        return useCount;
    }

    public String getName() {
        return name;
    }

    public String getSsid() {
        return ssid;
    }

    public String getType() {
        return type;
    }

    /**
     * Stores "" in place of null, so the password is never null after this call.
     */
    public String getPassword() {
        if(password == null)
            password = "";
        return password;
    }

    public String getMemo() {
        return memo;
    }

    public String getKname() {
        return kname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(ssid);
        parcel.writeString(password);
        parcel.writeString(name);
        parcel.writeString(alias);
        parcel.writeString(region);
        parcel.writeString(brand);
        parcel.writeString(type);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(address);
        parcel.writeString(memo);
        parcel.writeString(kname);
        parcel.writeInt(priority);
        parcel.writeInt(flags);
        // Written as 1 or 0 and read back by comparing the int with 1.
        parcel.writeInt(cleaned ? 1 : 0);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }
}
