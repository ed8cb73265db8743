/*
 * Pairs each SQLite file name with the schema version that DataBaseHelper passes to
 * SQLiteOpenHelper. JITOING's version is looked up through Config on each call.
 */
package com.d2.tripnbuy.jeju.database;

import android.content.Context;

import com.d2.tripnbuy.jeju.preferences.Config;

public enum DataBase {
    JITOING("jitong.sqlite", 1),
    TRIPNBUY("tripnbuy.db", 1);

    private String database;    //  db명
    private int version;        //  db버전

    private DataBase(String database, int version) {
        this.database = database;
        this.version = version;
    }

    /**
     * DB명 반환
     *
     * @return db명
     */
    public String getName() {
        return database;
    }

    /**
     * DB버전 반환
     *
     * @return db버전
     */
    public int getVersion(Context context) {
        // The Config result is stored back into the constant, so it becomes the default passed on
        // the next call.
        if (this == JITOING) {
            version = Config.getDatabaseVersion(context, version);
        }
        return version;
    }
}
