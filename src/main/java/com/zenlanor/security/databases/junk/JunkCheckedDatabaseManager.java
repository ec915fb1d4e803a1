package com.zenlanor.security.databases.junk;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands out the one connection to the junk checked-state database.
 */
public class JunkCheckedDatabaseManager {

    private static JunkCheckedDatabaseManager sInstance;

    private SQLiteOpenHelper mHelper;

    /**
     * Only the first helper is kept, so the connection it opened stays the only one.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (sInstance == null) {
            sInstance = new JunkCheckedDatabaseManager();
            sInstance.mHelper = helper;
        }
    }

    public static synchronized JunkCheckedDatabaseManager getInstance() {
        return sInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        return mHelper.getWritableDatabase();
    }
}
