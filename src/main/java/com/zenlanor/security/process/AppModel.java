/*
 * Holds one app's package name, label, size, type and priority, and can be built from the current
 * row of a database cursor.
 */
package com.zenlanor.security.process;

import android.database.Cursor;

public class AppModel {
	
	private String mPkgName;
	private String mLabel;
	private long mSize;
	
	private int mAppType;
	private int mAppPri;
	
	/**
	 * Returns null for a null cursor; otherwise reads only the pkg_name, app_type and app_pri
	 * columns of the current row, so a missing column, the label and the size stay null or zero.
	 */
	public static AppModel formCursor(Cursor cursor) {
		if (cursor == null)
			return null;
		AppModel app = new AppModel();
		int index = cursor.getColumnIndex("pkg_name");
		if (index != -1)
			app.setPkgName(cursor.getString(index));
		index = cursor.getColumnIndex("app_type");
		if (index != -1)
			app.setAppType(cursor.getInt(index));
		index = cursor.getColumnIndex("app_pri");
		if (index != -1)
			app.setAppPri(cursor.getInt(index));
		return app;
	}
	
	public String getPkgName() {
		return mPkgName;
	}
	public void setPkgName(String pkgname) {
		this.mPkgName = pkgname;
	}
	public String getLabel() {
		return mLabel;
	}
	public void setLabel(String label) {
		this.mLabel = label;
	}
	public long getSize() {
		return mSize;
	}
	public void setSize(long size) {
		this.mSize = size;
	}

	public int getAppType() {
		return mAppType;
	}

	public void setAppType(int appType) {
		this.mAppType = appType;
	}

	public int getAppPri() {
		return mAppPri;
	}

	public void setAppPri(int appPri) {
		this.mAppPri = appPri;
	}
}
