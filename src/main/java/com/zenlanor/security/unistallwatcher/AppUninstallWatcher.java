/*
 * Starts, from a background thread, a FileObserver on the app's data directory, at most once per
 * process. When that directory itself is deleted, it logs the event and stops the observer.
 */
package com.zenlanor.security.unistallwatcher;

import android.os.FileObserver;
import android.util.Log;

/**
 * Watches this app's data directory and logs when it is deleted, as it is on uninstall.
 */
public class AppUninstallWatcher {

    private static final String TAG = "AppUninstallWatcher";

    private static AppUninstallWatcher sInstance = new AppUninstallWatcher();

    /**
     * The observer is held in a field because a FileObserver stops reporting once it is
     * garbage-collected.
     */
    private FileObserver mObserver;

    public static AppUninstallWatcher getInstance() {
        return sInstance;
    }

    public void startWatchServerAsync() {
        new Thread("uninstall_watcher") {
            @Override
            public void run() {
                startWatch();
            }
        }.start();
    }

    private synchronized void startWatch() {
        // Because this check runs under the lock, every call after the first does nothing.
        if (mObserver != null) {
            return;
        }
        // AppContext must already be initialised, or this line throws.
        final String dataDir = AppContext.getContext().getApplicationInfo().dataDir;
        mObserver = new FileObserver(dataDir, FileObserver.DELETE_SELF) {
            @Override
            public void onEvent(int event, String path) {
                Log.i(TAG, dataDir + " was deleted: the app is uninstalled");
                stopWatching();
            }
        };
        mObserver.startWatching();
        Log.i(TAG, "watching " + dataDir);
    }
}
