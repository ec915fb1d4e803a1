package com.zenlanor.security.junk.apk;

import com.zenlanor.security.junk.PathJunk;

/**
 * An APK file found on storage, with what its package says of itself.
 */
public class ApkJunk extends PathJunk {

    private String mPkgName;
    private String mLable;
    private int mVersionCode;
    private boolean mBroken;

    /**
     * @param broken true when the file could not be parsed as a package
     */
    public ApkJunk(String path, String pkgName, String lable, int versionCode, boolean broken) {
        super(path);
        mPkgName = pkgName;
        mLable = lable;
        mVersionCode = versionCode;
        mBroken = broken;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public String getLable() {
        return mLable;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public boolean isBroken() {
        return mBroken;
    }
}
