/*
 * Stand-in for the analytics service's sender, which can't be had here: it logs each event it is
 * given instead of sending it.
 */
package com.zenlanor.security.track;

import android.content.Context;
import android.util.Log;

public class BelugaTracker {

    private static final String TAG = "BelugaTracker";

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        Log.i(TAG, "init " + sContext.getPackageName());
    }

    public static void send(String event) {
        Log.i(TAG, "send " + event);
    }
}
