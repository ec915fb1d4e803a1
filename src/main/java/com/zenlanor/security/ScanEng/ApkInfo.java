/*
 * Holds one scanned app's details, filled either directly or from a row of the scan-result table
 * by formCursor, which reads columns by the names defined in ScanDb. Verdict queries (white,
 * black, virus name, virus type, engine type) go to the attached MalInfo and fall back to fixed
 * defaults when none is attached. Ignore status is a bit in app_flags, which is stored in the
 * app_pri column, and isBlack reports false for ignored apps. getIcon loads the icon from the
 * installed package or, for an uninstalled app, from the APK file at path.
 */
package com.zenlanor.security.ScanEng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public class ApkInfo implements Serializable{

	private static final long serialVersionUID = -7071800862973629085L;
	public String appName;
	public String pkgName;
	public boolean bInstalled =  true;
	//md5
	public String md5;
	/**
	 * The icon may be reclaimed under memory pressure, so callers must handle get() returning
	 * null. It is not serialized, so a serialized copy has no icon.
	 */
	public transient SoftReference<Drawable> icon;
	public String path;
	/**
	 * Defaults to INSTALL_APP; formCursor overwrites it when the app_type column is present.
	 */
	public int appType = ApkInfo.INSTALL_APP;
	protected MalInfo malInfo;
	protected boolean bEmpty = false;
	protected long lastTime = 0;
	protected long kvalVer = 0;
	protected boolean bShowAllVirusName = false;
	protected int app_flags=0;
	protected boolean bFile = false;
	protected String fileName = "";
	public static final int INSTALL_APP = 1;
	public static final int SDCARD_APP = 2;
	public static final int SYSTEM_HOLE = 3;
	public static final int APP_FLAGS_INGNORE = 1;
	private boolean mIsSystem = false;

	
	/**
	 * Returns null for a null cursor; otherwise reads the cursor's current row and sets only the
	 * fields whose columns are in the result, so a query selecting fewer columns leaves the rest
	 * at their defaults. A fresh MalInfo is always attached, so verdict getters on the result
	 * never take their null fallbacks.
	 */
	static public ApkInfo formCursor(Cursor cursor) {
		ApkInfo appinfo = null;
		if(cursor == null) {
			return appinfo;
		}
		
		appinfo = new ApkInfo();
		appinfo.malInfo = new MalInfo();
		int column = -1;

		// getColumnIndex returns -1 for a column missing from the result set, so every lookup is
		// guarded before reading.
		if((column = cursor.getColumnIndex(ScanDb.APP_NAME)) != -1) {
			appinfo.appName = cursor.getString(column);
		}
		if((column = cursor.getColumnIndex(ScanDb.APP_PATH)) != -1) {
			appinfo.path = cursor.getString(column);
		}
		if((column = cursor.getColumnIndex(ScanDb.APP_PKGNAME)) != -1) {
			appinfo.pkgName = cursor.getString(column);
		}
		if((column = cursor.getColumnIndex(ScanDb.APP_TYPE)) != -1) {
			appinfo.appType = cursor.getInt(column);
		}
		if((column = cursor.getColumnIndex(ScanDb.ENG_TYPE)) != -1) {
			appinfo.malInfo.engType = cursor.getInt(column);
		}
		if((column = cursor.getColumnIndex(ScanDb.SCAN_TIME)) != -1) {
			appinfo.lastTime = cursor.getLong(column);
		}
		if((column = cursor.getColumnIndex(ScanDb.VIRUS_TYPE)) != -1) {
			appinfo.malInfo.virusType = cursor.getInt(column);
		}
		if((column = cursor.getColumnIndex(ScanDb.VIRUS_NAME)) != -1) {
			appinfo.malInfo.virusName = cursor.getString(column);
		}
		if((column = cursor.getColumnIndex(ScanDb.KVAL_VER)) != -1) {
			appinfo.kvalVer = cursor.getLong(column);
		}

		// The app_pri column holds the flag bits that isIgnore tests.
		if((column = cursor.getColumnIndex(ScanDb.APP_PRI)) != -1) {
			appinfo.app_flags = cursor.getInt(column);
		}
		
		return appinfo;
	}
	
	
	public String getAppName() {
		return appName;
	}

	
	public String getPkgName() {
		return pkgName;
	}
	
	public boolean isInstalled() {
		return bInstalled;
	}
	
    //是否白应用
    public boolean isWhite() {
    	return malInfo==null?false:malInfo.isWhite();
    }

	public String getApkPath() {
		return path;
	}

	public String getVirusName() {
		return malInfo==null?null:malInfo.getVirusName();
	}


	public boolean isBlack() {
		// An ignored app is never reported black, even when its MalInfo says it is.
		return malInfo==null||isIgnore()?false:malInfo.isBlack();
	}
	
	
	public boolean bEmpty(){
		return bEmpty;
	}
	
	
    /**
     * Without malInfo the virus type falls back to unknown.
     */
    public int getVirusType() {
    	return malInfo==null?MalInfo.VIRUS_TYPE_UNKNOWN:malInfo.virusType;
    }

	public int getEngType() {
		return malInfo==null?0:malInfo.engType;
	}
	

	public boolean bShowAllVirusName() {
		return bShowAllVirusName;
	}
	
	public void setIsNeedShowAllVirusName(boolean isNeedShowAllVirusName) {
		bShowAllVirusName = isNeedShowAllVirusName;
	}
	
	//是否忽略
	public boolean isIgnore() {
		// Tests only the lowest bit; for example, app_flags 3 means ignored and app_flags 2 means
		// not ignored.
		return (app_flags & APP_FLAGS_INGNORE) != 0;
	}
	
	public void changeIgnoreStatus() {
		// XOR flips just the ignore bit, so 2 becomes 3 and 3 becomes 2, and other bits are kept.
		app_flags ^= APP_FLAGS_INGNORE;
	}
	
	public String getFileName(){
		return fileName;
	}

    /**
     * Returns null when the installed package or the archive cannot be resolved.
     */
    public Drawable getIcon(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		ApplicationInfo ai = null;
		if (bInstalled) {
			try {
				ai = pm.getApplicationInfo(pkgName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				ai = null;
			}
		} else {
		    // An uninstalled APK is parsed from its file, and pointing sourceDir and
		    // publicSourceDir at that path lets loadIcon read the icon resources from the file.
		    PackageInfo apkInfo = pm.getPackageArchiveInfo(path,
		            PackageManager.GET_ACTIVITIES);
		    ai = apkInfo == null ? null : apkInfo.applicationInfo;
		    if (ai != null) {
		        ai.sourceDir = path;
		        ai.publicSourceDir = path;
		    }
		}
		Drawable icon = null;
		if (ai != null) {
			icon = ai.loadIcon(pm);
		}

		return icon;
    }

    public boolean isSystemApp() {
        return mIsSystem;
    }

    public void setIsSystemApp(boolean isSystem) {
        mIsSystem = isSystem;
    }
}
