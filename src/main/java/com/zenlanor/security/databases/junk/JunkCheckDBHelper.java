/*
 * Defines version 1 of junk_checked.db. Checked states are stored as 1 or 0, at most one row per
 * type and item pair. onUpgrade does nothing, so a version change alone alters no schema.
 */
package com.zenlanor.security.databases.junk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The junk items' checked states: one row per type and item.
 */
public class JunkCheckDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "junk_checked.db";
    public static final String TABLE_NAME = "junk_checked";
    public static final String TYPE = "type";
    public static final String ITEM = "item";
    public static final String CHECKED = "checked";

    public JunkCheckDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The compound key on type and item makes JunkCheckedDaoImpl's replace-on-conflict write
        // overwrite an item's earlier state instead of adding rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + TYPE + " TEXT," + ITEM + " TEXT,"
                + CHECKED + " INTEGER, PRIMARY KEY(" + TYPE + "," + ITEM + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
