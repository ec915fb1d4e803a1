/*
 * Holds a snapshot of the installed packages taken when init runs. Later installs or removals do
 * not show until init runs again, and before init the getter returns null.
 */
package com.zenlanor.security.cache;

import android.content.pm.PackageInfo;

import com.zenlanor.security.SecurityApplication;

import java.util.List;

/**
 * Keeps the installed packages' list, read once at start-up.
 */
public class PackageManagerWrapper {

    private static PackageManagerWrapper sInstance = new PackageManagerWrapper();

    private List<PackageInfo> mPkgInfoList;

    public static PackageManagerWrapper getInstance() {
        return sInstance;
    }

    public void init() {
        // Flag 0 asks for basic PackageInfo only, with no extra details.
        mPkgInfoList = SecurityApplication.getInstance().getPackageManager().getInstalledPackages(0);
    }

    public List<PackageInfo> getPkgInfoList() {
        return mPkgInfoList;
    }
}
