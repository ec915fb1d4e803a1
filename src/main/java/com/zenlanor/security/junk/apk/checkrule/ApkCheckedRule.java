package com.zenlanor.security.junk.apk.checkrule;

import android.content.pm.PackageManager;

import com.zenlanor.security.SecurityApplication;
import com.zenlanor.security.junk.apk.ApkJunk;

import java.util.List;

/**
 * Checks the APKs that are safe to delete: broken ones, and those whose package is already
 * installed at the same or a newer version. The others are unchecked.
 */
public class ApkCheckedRule {

    private List<ApkJunk> mApks;

    public ApkCheckedRule(List<ApkJunk> apks) {
        mApks = apks;
    }

    public void customCheck() {
        PackageManager pm = SecurityApplication.getInstance().getPackageManager();
        for (ApkJunk apk : mApks) {
            boolean checked = apk.isBroken();
            if (!checked) {
                try {
                    checked = pm.getPackageInfo(apk.getPkgName(), 0).versionCode >= apk.getVersionCode();
                } catch (Exception e) {
                    checked = false;
                }
            }
            apk.setChecked(checked);
        }
    }
}
