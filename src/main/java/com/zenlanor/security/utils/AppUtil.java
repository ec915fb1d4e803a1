package com.zenlanor.security.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenlanor.security.SecurityApplication;

public class AppUtil {

    /**
     * True for an installed package flagged as a system app; false for any other, or one not
     * installed.
     */
    public static boolean isSystemApp(String pkgName) {
        try {
            ApplicationInfo info = SecurityApplication.getInstance().getPackageManager()
                    .getApplicationInfo(pkgName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
