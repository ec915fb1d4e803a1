/*
 * Creates and upgrades the SQLite database that holds scan results and a table of whitelisted
 * apps. The column-name constants are shared with ApkInfo.formCursor, which reads rows by these
 * names. New databases get both tables at once in onCreate, while onUpgrade brings older ones
 * forward step by step. getWritableDatabase deletes and recreates the database file when opening
 * it fails.
 */
package com.zenlanor.security.ScanEng;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScanDb extends SQLiteOpenHelper {
	public static final String DB_NAME = "scan_db.db";
	/**
	 * Raising this makes existing databases run onUpgrade, so each new schema step needs an
	 * oldVersion check there and the same change in onCreate.
	 */
	public static final int VERSION = 3;
	public static final String APP_NAME = "app_name";
	public static final String APP_PKGNAME = "pkg_name";
	public static final String APP_PATH = "app_path";
	public static final String VIRUS_NAME = "virus_name";
	public static final String VIRUS_TYPE = "virus_type";
	public static final String SCAN_TIME = "last_time";
	public static final String ENG_TYPE = "eng_type";
	public static final String APP_TYPE = "app_type";
	public static final String KVAL_VER = "kval_ver";
	public static final String APP_PRI = "app_pri";
	
	public static final String TABLE_NAME = "scan_result";
	public static final String TABLE_NAME_WHITE = "white_apps";

	private SQLiteDatabase mDataBase;
	private Context mContext;

	public ScanDb(Context context) {
		super(context, DB_NAME, null, VERSION);
		mContext = context;
	}

	public ScanDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createApplistTable(db);
		createWhitelistAppTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps add up: a version 1 database gets the app_pri column and then the whitelist table,
		// while version 2 gets only the table.
		if(oldVersion<2){
			alterTable(db, TABLE_NAME, APP_PRI, "INTEGER");
		}
		if (oldVersion < 3) {
			createWhitelistAppTable(db);
		}
	}
	

	/** 
	 * 升级表
	 */
	private boolean alterTable(SQLiteDatabase db, String tableName, String columnName, String columnProperties) {
		boolean result = true;
		String sql = null;
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ").append(tableName).append(" ADD ").append(columnName);
		sb.append(" ").append(columnProperties);
		sql = sb.toString();
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}


	@Override
	public SQLiteDatabase getWritableDatabase() {
		// If opening throws, for example on a damaged file, the file is deleted and opened again,
		// which reruns onCreate and discards all stored results; a second failure is not caught.
		try {
			mDataBase = super.getWritableDatabase();
		} catch (Exception e) {
			mContext.deleteDatabase(DB_NAME);
			mDataBase = super.getWritableDatabase();
		}
		return mDataBase;
	}
	
	/* 扫描结果表   */
	public void createApplistTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(");
		sql.append(APP_PKGNAME + " TEXT,");
		sql.append(APP_NAME + " TEXT,");
		sql.append(APP_PATH + " TEXT,");
		sql.append(VIRUS_NAME + " TEXT,");
		sql.append(VIRUS_TYPE + " INTEGER,");
		sql.append(SCAN_TIME + " INTEGER,");
		sql.append(ENG_TYPE + " INTEGER,");
		sql.append(APP_TYPE + " INTEGER,");
		sql.append(KVAL_VER + " INTEGER,");
		sql.append(APP_PRI + " INTEGER");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	/**
	 * Called both from onCreate and from the version 3 upgrade step, and IF NOT EXISTS keeps
	 * either call from failing when the table is already there.
	 */
	public void createWhitelistAppTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME_WHITE).append("(");
		sql.append(APP_PKGNAME + " TEXT,");
		sql.append(APP_TYPE + " INTEGER,");
		sql.append(APP_PRI + " INTEGER");
		sql.append(")");
		db.execSQL(sql.toString());
	}
}
