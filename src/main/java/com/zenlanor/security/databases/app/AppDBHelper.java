/*
 * Defines version 1 of app.db: one apps table keyed by package name, with a version code and name
 * per package. onUpgrade does nothing, so raising the version number alone would leave the table
 * as it is.
 */
package com.zenlanor.security.databases.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The installed apps database: one row per package.
 */
public class AppDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "app.db";
    public static final String TABLE_NAME = "apps";
    public static final String PKG_NAME = "pkg_name";
    public static final String VERSION_CODE = "version_code";
    public static final String VERSION_NAME = "version_name";

    public AppDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on pkg_name lets AppManager's replace-on-conflict insert overwrite a
        // package's earlier row instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + PKG_NAME + " TEXT PRIMARY KEY,"
                + VERSION_CODE + " INTEGER," + VERSION_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
