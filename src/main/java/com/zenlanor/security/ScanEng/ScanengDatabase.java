/*
 * Gives one shared reader over ScanDb, created lazily on the application context. getAllWhiteApp
 * turns every row of the white table into an AppModel, and closeDb closes the helper.
 */
package com.zenlanor.security.ScanEng;

import android.content.Context;
import android.database.Cursor;

import com.zenlanor.security.process.AppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the scan engine's database (ScanDb).
 */
public class ScanengDatabase {

    private static ScanengDatabase sInstance;

    private ScanDb mScanDb;

    private ScanengDatabase(Context context) {
        mScanDb = new ScanDb(context);
    }

    /**
     * Synchronized, so two threads making the first call at once still build only one instance.
     */
    public static synchronized ScanengDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScanengDatabase(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Every row of the white_apps table.
     */
    public List<AppModel> getAllWhiteApp() {
        List<AppModel> apps = new ArrayList<AppModel>();
        // No selection, grouping or order, so every row comes back in SQLite's own order, and an
        // empty table gives an empty list.
        Cursor cursor = mScanDb.getWritableDatabase().query(ScanDb.TABLE_NAME_WHITE, null, null, null, null, null,
                null);
        try {
            while (cursor.moveToNext()) {
                apps.add(AppModel.formCursor(cursor));
            }
        } finally {
            // Closed in finally, so the cursor is freed even when AppModel.formCursor throws.
            cursor.close();
        }
        return apps;
    }

    public void closeDb() {
        mScanDb.close();
    }
}
