/*
 * Sends verbose messages straight to Android's Log under the caller's tag.
 */
package com.zenlanor.monetization.cyads.utils;

import android.util.Log;

public class LogUtils {

    public static void LogV(String tag, String msg) {
        Log.v(tag, msg);
    }
}
