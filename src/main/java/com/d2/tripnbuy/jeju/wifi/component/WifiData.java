package com.d2.tripnbuy.jeju.wifi.component;

import android.database.Cursor;

import com.d2.tripnbuy.jeju.util.Util;

import java.io.Serializable;

/**
 * Wi-Fi spot built from a row of the content database's wifi table, passed on as a Serializable extra. In the
 * table the text columns (s_ssid, s_wifipw, s_name, s_kname, s_type, s_addr, s_kaddr, s_bssid)
 * hold Util.encrypt values, read as they are and decrypted by toDataDecrypt; id, s_lati and
 * s_longi are plain, since the wifi queries compute with the coordinates.
 */
public class WifiData implements Serializable {
    private String id;
    private String ssid;
    private String password;
    private String name;
    private String kName;
    private String type;
    private String addr;
    private String kAddr;
    private String bssid;
    private String lati;
    private String longi;

    private int distance = 0;
    private boolean isDecrypted = false;

    public WifiData() {
    }

    public WifiData(Cursor c) {
        id = c.getString(c.getColumnIndex("id"));
        ssid = c.getString(c.getColumnIndex("s_ssid"));
        password = c.getString(c.getColumnIndex("s_wifipw"));
        name = c.getString(c.getColumnIndex("s_name"));
        kName = c.getString(c.getColumnIndex("s_kname"));
        type = c.getString(c.getColumnIndex("s_type"));
        addr = c.getString(c.getColumnIndex("s_addr"));
        kAddr = c.getString(c.getColumnIndex("s_kaddr"));
        bssid = c.getString(c.getColumnIndex("s_bssid"));
        lati = c.getString(c.getColumnIndex("s_lati"));
        longi = c.getString(c.getColumnIndex("s_longi"));
    }

    /**
     * Replaces each encrypted text value with its plain text; a value that does not decrypt
     * becomes null.
     */
    public void toDataDecrypt() {
        ssid = Util.decrypt(ssid);
        password = Util.decrypt(password);
        name = Util.decrypt(name);
        kName = Util.decrypt(kName);
        type = Util.decrypt(type);
        addr = Util.decrypt(addr);
        kAddr = Util.decrypt(kAddr);
        bssid = Util.decrypt(bssid);
        isDecrypted = true;
    }

    public boolean getIsDecrypted() {
        return isDecrypted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getkName() {
        return kName;
    }

    public void setkName(String kName) {
        this.kName = kName;
    }

    public String getType() {
        return type;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getkAddr() {
        return kAddr;
    }

    public void setkAddr(String kAddr) {
        this.kAddr = kAddr;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getLati() {
        return lati;
    }

    public void setLati(String lati) {
        this.lati = lati;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
