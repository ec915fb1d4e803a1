/*
 * Handles start intents for two alarm actions, each on its own new thread. The analytics action
 * sends the queued tracker events, and the upgrade action initialises the upgrade library. Any
 * other intent, or a null one, does nothing beyond keeping the service sticky.
 */
package com.zenlanor.security.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlanor.client.UpAndAuLib.UpgradeAndAuxiliaryLib;
import com.zenlanor.security.track.Tracker;

/**
 * The app's background service, started at launch; runs the work of the repeating alarms.
 */
public class SecurityService extends Service {

    public static final String ACTION_ANALYTICS = "com.zenlanor.security.action.ANALYTICS";
    public static final String ACTION_UPGRADE = "com.zenlanor.security.action.UPGRADE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system gets a null intent, so action becomes null and
        // no work is started.
        final String action = intent == null ? null : intent.getAction();
        if (ACTION_ANALYTICS.equals(action) || ACTION_UPGRADE.equals(action)) {
            // onStartCommand runs on the main thread, so the network and library work is moved off
            // it.
            new Thread() {
                @Override
                public void run() {
                    if (ACTION_ANALYTICS.equals(action)) {
                        Tracker.DefaultTracker.trackPendingEvents();
                    } else {
                        UpgradeAndAuxiliaryLib.getInstance().init(getApplicationContext());
                    }
                }
            }.start();
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
