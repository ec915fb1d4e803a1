/*
 * Application subclass that wires up process-wide services at startup. The constructor stores the
 * instance in a static field, so getInstance can supply a Context from anywhere. attachBaseContext
 * starts the uninstall watcher before onCreate runs. onCreate sets up crash reporting first, then
 * the package wrapper, databases and ad SDK in a fixed order. Slow work (upgrade library,
 * whitelist, installed-app fill, trackers) runs on background threads, and the service and alarms
 * start last.
 */
package com.zenlanor.security;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.zenlanor.client.UpAndAuLib.UpgradeAndAuxiliaryLib;
import com.zenlanor.monetization.cyads.CyAds;
import com.zenlanor.security.alarm.AlarmUtil;
import com.zenlanor.security.cache.PackageManagerWrapper;
import com.zenlanor.security.crash.MyCrashHandler;
import com.zenlanor.security.databases.PathDatabase;
import com.zenlanor.security.databases.app.AppDBHelper;
import com.zenlanor.security.databases.app.AppDataBaseManager;
import com.zenlanor.security.databases.app.AppManager;
import com.zenlanor.security.databases.junk.JunkCheckDBHelper;
import com.zenlanor.security.databases.junk.JunkCheckedDatabaseManager;
import com.zenlanor.security.databases.whiteList.MemoryWhiteListDb;
import com.zenlanor.security.jni.LibLoader;
import com.zenlanor.security.monetization.UuidFetcher;
import com.zenlanor.security.process.ProcessScanner;
import com.zenlanor.security.service.SecurityService;
import com.zenlanor.security.track.BelugaTracker;
import com.zenlanor.security.track.GoogleAnalyticsProxy;
import com.zenlanor.security.track.Tracker;
import com.zenlanor.security.unistallwatcher.AppContext;
import com.zenlanor.security.unistallwatcher.AppUninstallWatcher;
import com.zenlanor.security.utils.AssetsUtil;
import com.zenlanor.security.utils.FileUtil;
import com.zenlanor.security.utils.ManifestUtil;
import com.zenlanor.security.utils.SharedPreferenceUtil;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.List;

public class SecurityApplication extends Application {
    /**
     * mContext is set here, so getInstance is non-null at once, but Context methods only work
     * after attachBaseContext has supplied the base context.
     */
    public SecurityApplication() {
        super();
        mContext = this;
    }

    public static Context getInstance() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so AppContext is ready before any code in
        // onCreate.
        AppContext.init(base);
        AppUninstallWatcher.getInstance().startWatchServerAsync();
    }
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("AppChangedReceiver", "onCreate");
        // Crashlytics starts first, so failures in the rest of startup are reported.
        Fabric.with(this, new Crashlytics());
        new Thread() {
            @Override
            public void run() {
                UpgradeAndAuxiliaryLib.getInstance().init(getInstance());
            }
        }.start();
        initPackageManagerWrapper();
        initData();
        initGcDB();
        initJunkCheckedDB();
        initAppDB();
        // The channel id is turned into a string here; CyAds then adds its "A" prefix.
        CyAds.getInstance().initCyAds(getApplicationContext(), UuidFetcher.getUuid(), "" + ManifestUtil.getChannelID(this));
        // Records the first-launch time only once; later launches find a positive value and leave
        // it unchanged.
        if (SharedPreferenceUtil.getKeyLong("package_launch_time", 0L) <= 0L) {
            SharedPreferenceUtil.putKeyLong("package_launch_time",
                    System.currentTimeMillis());
        }
        LibLoader.getInstance();
        MyCrashHandler.getInstance().register(this);
        Intent intent = new Intent(this, SecurityService.class);
        startService(intent);
        AlarmUtil.startAnalyticsAlarm(this);
        ProcessScanner.initRunningAppsInfoInThread();
        AlarmUtil.startUpgradeAlarm(this);
        initBelugaTrackerAsync();
        GoogleAnalyticsProxy.initGoogleAnalytics(this);
    }

    private void initAppDB() {
        AppDataBaseManager.initializeInstance(new AppDBHelper(this));
        if (!SharedPreferenceUtil.hasCreatedAppDB()){
            new Thread(){
                @Override
                public void run() {
                    // The table is filled from every installed package, one addAppInfo call per
                    // PackageInfo.
                    List<PackageInfo> lists = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_GIDS);
                    for (PackageInfo packageInfo : lists) {
                        AppManager.getInstance().addAppInfo(packageInfo);
                    }
                    // Set once the fill is done, so a fill cut short is repeated on the next launch.
                    SharedPreferenceUtil.setCreatedAppDBFlag(true);
                }
            }.start();
        }
    }

    private void initPackageManagerWrapper() {
        PackageManagerWrapper.getInstance().init();
    }

    private void initJunkCheckedDB() {
        JunkCheckedDatabaseManager.initializeInstance(new JunkCheckDBHelper(this));
    }

    private void initData() {
        Thread initThread = new Thread() {
            public void run() {
                MemoryWhiteListDb.initWhiteData(getApplicationContext());
            }
        };
        initThread.start();
    }

    /**
     * The bundled asset is copied only when the clean database file is missing. The existence
     * check uses FileUtil.getCleanDbPath, while the copy target is the files directory plus
     * "cycleanbases.db". PathDatabase is opened only after a successful copy.
     */
    public void initGcDB() {
        String dbPath = FileUtil.getCleanDbPath();
        File cleanDB = new File(dbPath);
        if (!cleanDB.exists()) {
            String assetsName = "cycleanbases";
            String cleanDBPath = mContext.getFilesDir().getAbsolutePath();
            String cleanDBName = "cycleanbases.db";
            cleanDBPath = FileUtil.addSlash(cleanDBPath) + cleanDBName;
            boolean flag = AssetsUtil.copyFileFromApk(assetsName, cleanDBPath);
            if (flag) {
                PathDatabase.getInst();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initBelugaTrackerAsync() {
        // The tracker init and event flush run in AsyncTask's background so the main thread isn't
        // blocked.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                BelugaTracker.init(SecurityApplication.this);
                // The onCreate event is tracked only after BelugaTracker.init and before the
                // pending events are sent.
                Tracker.DefaultTracker.trackOnCreate(SecurityApplication.this);
                Tracker.DefaultTracker.trackPendingEvents();
                return null;
            }
        }.execute();
    }
}
