/*
 * Lazily opens one read-write SQLite connection to the file at FileUtil.getCleanDbPath() and keeps
 * it for the whole process. Without CREATE_IF_NECESSARY the open throws if that file is not there
 * yet.
 */
package com.zenlanor.security.databases;

import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.security.utils.FileUtil;

/**
 * The clean path database copied out of the APK to files/cycleanbases.db.
 */
public class PathDatabase {

    private static PathDatabase sInst;

    private SQLiteDatabase mDb;

    private PathDatabase() {
        mDb = SQLiteDatabase.openDatabase(FileUtil.getCleanDbPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    public static synchronized PathDatabase getInst() {
        if (sInst == null) {
            sInst = new PathDatabase();
        }
        return sInst;
    }
}
