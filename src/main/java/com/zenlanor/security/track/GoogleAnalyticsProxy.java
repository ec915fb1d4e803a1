/*
 * Stand-in for Google Analytics, which can't be had here: it only logs that it was set up.
 */
package com.zenlanor.security.track;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsProxy {

    public static void initGoogleAnalytics(Context context) {
        Log.i("GoogleAnalyticsProxy", "init " + context.getPackageName());
    }
}
