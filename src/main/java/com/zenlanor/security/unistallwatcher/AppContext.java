package com.zenlanor.security.unistallwatcher;

import android.content.Context;

/**
 * Keeps the base context, set in attachBaseContext before the application's onCreate.
 */
public class AppContext {

    private static Context sContext;

    public static void init(Context base) {
        sContext = base;
    }

    public static Context getContext() {
        return sContext;
    }
}
