/*
 * Stand-in for the upgrade library, which talks to an update server that can't be had here: init
 * only notes the app and its version and logs that no update server is reached.
 */
package com.zenlanor.client.UpAndAuLib;

import android.content.Context;
import android.util.Log;

public class UpgradeAndAuxiliaryLib {

    private static UpgradeAndAuxiliaryLib sInstance = new UpgradeAndAuxiliaryLib();

    public static UpgradeAndAuxiliaryLib getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        Log.i("UpgradeAndAuxiliaryLib", "init " + context.getPackageName() + ": no update server here");
    }
}
