package com.zenlanor.security.junk.apk;

import com.zenlanor.security.junk.JunkBase;

/**
 * An APK file found on storage, with what its package says of itself.
 */
public class ApkJunk extends JunkBase {

    private String mPath;
    private String mPkgName;
    private String mLable;
    private int mVersionCode;
    private boolean mBroken;

    /**
     * @param broken true when the file could not be parsed as a package
     */
    public ApkJunk(String path, String pkgName, String lable, int versionCode, boolean broken) {
        mPath = path;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof ApkJunk && mPath.equals(((ApkJunk) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }

    @Override
    public String toString() {
        return mPath;
    }
}
