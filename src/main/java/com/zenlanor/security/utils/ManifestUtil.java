/*
 * Reads the integer channel id from the app's own manifest meta-data.
 */
package com.zenlanor.security.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {

    public static final String CHANNEL_ID = "CHANNEL_ID";

    /**
     * The channel id from the manifest's meta-data; 0 when it is not there.
     */
    public static int getChannelID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent or holds a value of another type.
            return info.metaData == null ? 0 : info.metaData.getInt(CHANNEL_ID);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
