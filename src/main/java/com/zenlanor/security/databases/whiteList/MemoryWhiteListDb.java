/*
 * Keeps a SQLite table with one row per white-listed package name. initWhiteData copies the
 * settings' white list into the table, inserting only names the settings do not already record as
 * added, then closes the helper and records the whole list as added. getIngoreListInDb reads every
 * row back as a ProcessModel that carries only the package name. Both go through the single helper
 * from getInstance and lock on that same object, so an insert pass and a read never overlap.
 */
package com.zenlanor.security.databases.whiteList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.security.junk.JunkBase;
import com.zenlanor.security.process.ProcessModel;
import com.zenlanor.security.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The memory boost white list: packages whose processes are never offered for stopping.
 */
public class MemoryWhiteListDb extends SQLiteOpenHelper {

    public static final String DB_NAME = "memory_white_list.db";
    public static final String TABLE_NAME = "memory_white_list";
    public static final String PKG_NAME = "pkg_name";

    /**
     * The one helper for the process, created lazily by getInstance.
     */
    private static MemoryWhiteListDb sInstance;

    private MemoryWhiteListDb(Context context) {
        // Version 1 with an empty onUpgrade, so raising this number would run no migration and
        // leave the table unchanged.
        super(context, DB_NAME, null, 1);
    }

    public static synchronized MemoryWhiteListDb getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the long-lived singleton from holding on to whatever
            // Activity or Service was passed in.
            sInstance = new MemoryWhiteListDb(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key allows one row per package, and initWhiteData relies on it: with
        // CONFLICT_IGNORE, a repeated name is dropped instead of failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + PKG_NAME + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Puts the memory-clean white list into the table, each package only once: packages already
     * recorded as put in are skipped, and the list is recorded afterwards.
     */
    public static void initWhiteData(Context context) {
        ArrayList<String> whites = SharedPreferenceUtil.getWhiteList();
        List<String> inited = SharedPreferenceUtil.getInitedWhiteListVersion();
        MemoryWhiteListDb db = getInstance(context);
        synchronized (db) {
            for (String pkgName : whites) {
                // For example, with whites [a, b, c] and inited [a], only b and c are inserted.
                if (!inited.contains(pkgName)) {
                    ContentValues values = new ContentValues();
                    values.put(PKG_NAME, pkgName);
                    db.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            // The helper closes itself here, and the next getReadableDatabase or
            // getWritableDatabase call reopens it.
            db.closeDb();
        }
        // The list is recorded only after the insert pass, outside the lock.
        SharedPreferenceUtil.putInitedWhiteListVersion(context, whites);
    }

    /**
     * One ProcessModel per white-listed package.
     */
    public synchronized List<JunkBase> getIngoreListInDb() {
        List<JunkBase> list = new ArrayList<JunkBase>();
        // There is no selection and no ordering, so every row is returned in whatever order SQLite
        // gives.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[] { PKG_NAME }, null, null, null,
                null, null);
        try {
            while (cursor.moveToNext()) {
                ProcessModel model = new ProcessModel();
                model.setPkgName(cursor.getString(0));
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void closeDb() {
        close();
    }
}
