/*
 * Detects Google Play services by looking up its package and turning the lookup's not-found
 * exception into 0.
 */
package com.zenlanor.monetization.cyads.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils {

    public static final String GP_SERVICE_PACKAGE = "com.google.android.gms";

    /**
     * 1 when Google Play services' package is installed, else 0.
     */
    public static int hasGPService(Context context) {
        try {
            // Flag 0 asks for no extra details, since only whether the package exists matters.
            context.getPackageManager().getPackageInfo(GP_SERVICE_PACKAGE, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
