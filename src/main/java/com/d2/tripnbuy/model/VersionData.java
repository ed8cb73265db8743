/*
 * Pairs the app version reply with the database version reply, and each getter passes straight
 * through to one of them. Both replies must be non-null, since the getters call into them without
 * checking.
 */
package com.d2.tripnbuy.model;

import com.d2.tripnbuy.common.networking.response.AppVersionInfoResponse;
import com.d2.tripnbuy.common.networking.response.DatabaseVersionInfoResponse;

public class VersionData {

    private AppVersionInfoResponse appVersionInfo;
    private DatabaseVersionInfoResponse dbVersionInfo;

    public VersionData(DatabaseVersionInfoResponse dbVersionInfo, AppVersionInfoResponse appVersionInfo) {
        this.dbVersionInfo = dbVersionInfo;
        this.appVersionInfo = appVersionInfo;
    }

    public String getAppVersion() {
        return appVersionInfo.getVersion();
    }

    public String getAppVersionUrl() {
        return appVersionInfo.getUrl();
    }

    public String getDbVersion() {
        return dbVersionInfo.getVersion();
    }

    public int getDbVersionNumber() {
        return dbVersionInfo.getVersionNumber();
    }

}
