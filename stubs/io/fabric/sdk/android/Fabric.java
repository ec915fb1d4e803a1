/*
 * Stand-in for the crash-report service's SDK (Fabric), which can't be had here: with() only
 * records the kits it was given and logs them. Nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getSimpleName() + " set up for " + context.getPackageName());
        }
        return new Fabric();
    }
}
