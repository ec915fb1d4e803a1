package com.zenlanor.security.databases.app;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands out the one connection to the installed apps database.
 */
public class AppDataBaseManager {

    private static AppDataBaseManager sInstance;

    private SQLiteOpenHelper mHelper;

    /**
     * Only the first helper is kept, so the connection it opened stays the only one.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (sInstance == null) {
            sInstance = new AppDataBaseManager();
            sInstance.mHelper = helper;
        }
    }

    public static synchronized AppDataBaseManager getInstance() {
        return sInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        return mHelper.getWritableDatabase();
    }
}
