package com.zenlanor.security.databases.app;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the installed apps' rows.
 */
public class AppManager {

    private static AppManager sInstance = new AppManager();

    public static AppManager getInstance() {
        return sInstance;
    }

    /**
     * Writes the package's row, replacing an earlier one of the same package.
     */
    public void addAppInfo(PackageInfo info) {
        ContentValues values = new ContentValues();
        values.put(AppDBHelper.PKG_NAME, info.packageName);
        values.put(AppDBHelper.VERSION_CODE, info.versionCode);
        values.put(AppDBHelper.VERSION_NAME, info.versionName);
        AppDataBaseManager.getInstance().openDatabase().insertWithOnConflict(AppDBHelper.TABLE_NAME, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
