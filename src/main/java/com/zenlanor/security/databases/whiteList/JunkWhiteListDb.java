/*
 * A lazily built singleton helper that reads the white list back as junk objects.
 * queryWhiteJunkListWithStyle turns each path stored under a style into that style's junk class.
 * queryWhiteJunkList4SDCache also filters by package and returns cache items. Both go through
 * queryPaths, which returns only the path column.
 */
package com.zenlanor.security.databases.whiteList;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.security.junk.JunkBase;
import com.zenlanor.security.junk.advfolder.AdvFolderJunk;
import com.zenlanor.security.junk.apk.ApkJunk;
import com.zenlanor.security.junk.emptyfolders.EmptyFoldersJunk;
import com.zenlanor.security.junk.residual.ResidualJunk;
import com.zenlanor.security.junk.sdcache.SdcardCacheJunk;
import com.zenlanor.security.junk.thumbnail.ThumbnailJunk;

import java.util.ArrayList;
import java.util.List;

/**
 * The junk white list: junk the user chose to keep, one row per style and path (SD card cache
 * rows also name their package).
 */
public class JunkWhiteListDb extends SQLiteOpenHelper {

    public static final String DB_NAME = "junk_white_list.db";
    public static final String TABLE_NAME = "junk_white_list";
    public static final String STYLE = "style";
    public static final String PATH = "path";
    public static final String PKG_NAME = "pkg_name";

    private static JunkWhiteListDb sInstance;

    private JunkWhiteListDb(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized JunkWhiteListDb getInstance(Context context) {
        if (sInstance == null) {
            // Uses the application context, so the singleton does not hold on to the first
            // caller's activity.
            sInstance = new JunkWhiteListDb(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so the same style and path can be stored
        // twice, and each copy comes back as its own object.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + STYLE + " TEXT," + PATH + " TEXT,"
                + PKG_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each row of the style as the junk type of that style.
     */
    public List<JunkBase> queryWhiteJunkListWithStyle(String style) {
        List<JunkBase> list = new ArrayList<JunkBase>();
        // The style is passed as a bound argument, so quotes or other SQL characters in it cannot
        // change the query.
        for (String path : queryPaths(STYLE + "=?", new String[] { style })) {
            // The style is fixed for the whole call, so every row takes the same branch. An
            // unknown style, for example "style_video", matches no branch and returns an empty
            // list even when rows exist.
            if ("style_apk".equals(style)) {
                // Only the path comes from the row; the other constructor arguments are fixed
                // null, 0 and false values.
                list.add(new ApkJunk(path, null, null, 0, false));
            } else if ("style_residual".equals(style)) {
                list.add(new ResidualJunk(path));
            } else if ("style_adv_folder".equals(style)) {
                list.add(new AdvFolderJunk(path));
            } else if ("style_empty_folder".equals(style)) {
                // These two branches ignore the path, so each matching row still yields one new
                // object, built without it.
                list.add(new EmptyFoldersJunk());
            } else if ("style_thumbnail".equals(style)) {
                list.add(new ThumbnailJunk());
            }
        }
        return list;
    }

    public List<SdcardCacheJunk.CacheItem> queryWhiteJunkList4SDCache(String style, String pkgName) {
        List<SdcardCacheJunk.CacheItem> list = new ArrayList<SdcardCacheJunk.CacheItem>();
        // A row must match both the style and the package. Android rejects a null bind argument,
        // so a null pkgName throws instead of matching rows with no package.
        for (String path : queryPaths(STYLE + "=? AND " + PKG_NAME + "=?", new String[] { style, pkgName })) {
            list.add(new SdcardCacheJunk.CacheItem(path));
        }
        return list;
    }

    private List<String> queryPaths(String selection, String[] args) {
        List<String> paths = new ArrayList<String>();
        // Only PATH is selected, so column 0 in queryPaths is always that path.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[] { PATH }, selection, args, null,
                null, null);
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so the cursor is freed even if reading a row throws.
            cursor.close();
        }
        return paths;
    }

    public void closeDb() {
        // Closes the helper's open database; a later query reopens it through getReadableDatabase.
        close();
    }
}
