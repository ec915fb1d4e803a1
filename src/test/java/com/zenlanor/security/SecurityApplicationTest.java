/*
 * Drives the application's start-up under Robolectric and checks what it leaves behind: the
 * installed packages it caches, the app table, the copied clean database, the channel, the stored
 * launch time, the started service and two alarms. Parts of start-up finish on other threads, so
 * the test polls for the app-database flag, for a launch message in the tracker's log and for
 * white-list rows. The order of steps matters. The alarm intents are captured before the analytics
 * one is replayed against a new service. The app table is emptied before onCreate runs a second
 * time, so its final row count shows what that second start-up writes.
 */
package com.zenlanor.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.monetization.cyads.global.GlobalField;
import com.zenlanor.security.cache.PackageManagerWrapper;
import com.zenlanor.security.crash.MyCrashHandler;
import com.zenlanor.security.databases.app.AppDBHelper;
import com.zenlanor.security.databases.app.AppDataBaseManager;
import com.zenlanor.security.databases.whiteList.MemoryWhiteListDb;
import com.zenlanor.security.service.SecurityService;
import com.zenlanor.security.track.Tracker;
import com.zenlanor.security.utils.FileUtil;
import com.zenlanor.security.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches the app as its host does (the application from the manifest, attachBaseContext, then
 * onCreate), prints what start-up set up, and launches it a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityApplicationTest {

    /**
     * Polls the tracker's log tag up to 100 times, 50 ms apart, which is about five seconds, and
     * returns at the first message starting with the launch prefix. Every round reads the whole
     * log, so an earlier matching message passes at once; this is why the log is reset before the
     * second wait.
     */
    private static void waitForSentLaunch() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BelugaTracker")) {
                if (item.msg.startsWith("send launch:")) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        // An AssertionError stops the test with a plain message when no launch message was logged
        // in time.
        throw new AssertionError("no launch event sent");
    }

    @Test
    public void launchSetsUpTheAppAndASecondLaunchKeepsIt() throws Exception {
        // The runner builds the application from the manifest and runs its start-up before the
        // test body, so this cast fails if the manifest names another class.
        SecurityApplication app = (SecurityApplication) RuntimeEnvironment.getApplication();
        // The number of packages held by the wrapper is the row count the app table is expected to
        // reach.
        int installed = PackageManagerWrapper.getInstance().getPkgInfoList().size();
        // This one handle serves every later row count, including the one after the second
        // onCreate.
        SQLiteDatabase appDb = AppDataBaseManager.getInstance().openDatabase();
        // The app table is filled off the test thread. The loop waits up to about five seconds for
        // the preference flag and then goes on regardless, so a timeout shows up as a failed
        // row-count assertion.
        for (int i = 0; i < 100 && !SharedPreferenceUtil.hasCreatedAppDB(); i++) {
            Thread.sleep(50);
        }
        // Zero is the default when nothing was stored, so the later check launchTime > 0 shows
        // that start-up wrote a time.
        long launchTime = SharedPreferenceUtil.getKeyLong(SharedPreferenceUtil.PACKAGE_LAUNCH_TIME, 0);
        List<String> alarms = new ArrayList<String>();
        Intent analytics = null;
        // Each scheduled alarm's pending intent is unwrapped to the intent it was saved with.
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            alarms.add(intent.getAction());
            // The analytics intent is kept so it can be delivered by hand later; if several alarms
            // carry that action, the last one seen wins.
            analytics = SecurityService.ACTION_ANALYTICS.equals(intent.getAction()) ? intent : analytics;
        }
        // getNextStartedService takes the first queued service start, which must be the security
        // service.
        String service = shadowOf(app).getNextStartedService().getComponent().getClassName();

        // These prints are for reading the test output only; the assertions below check the same
        // values.
        System.out.println("installed packages cached: " + installed);
        System.out.println("app DB rows: " + DatabaseUtils.queryNumEntries(appDb, AppDBHelper.TABLE_NAME));
        System.out.println("clean DB copied: " + new File(FileUtil.getCleanDbPath()).isFile());
        System.out.println("channel: " + GlobalField.channelID);
        System.out.println("launch time: " + launchTime);
        System.out.println("service started: " + service);
        System.out.println("alarms set: " + alarms);

        assertTrue(installed > 0);
        assertEquals(installed, DatabaseUtils.queryNumEntries(appDb, AppDBHelper.TABLE_NAME));
        assertTrue(new File(FileUtil.getCleanDbPath()).isFile());
        assertEquals("A12", GlobalField.channelID);
        assertTrue(launchTime > 0);
        assertEquals(SecurityService.class.getName(), service);
        assertTrue(alarms.contains(SecurityService.ACTION_ANALYTICS));
        assertTrue(alarms.contains(SecurityService.ACTION_UPGRADE));

        // start-up sends its launch event; then the analytics alarm makes the service send the next
        waitForSentLaunch();
        // Clearing the log means the second wait matches only messages sent after this point.
        ShadowLog.reset();
        // Repeats the tracker's creation hook, then delivers the saved analytics intent through
        // onCreate and onStartCommand with start id 1, as the alarm would.
        Tracker.DefaultTracker.trackOnCreate(app);
        Robolectric.buildService(SecurityService.class, analytics).create().startCommand(0, 1);
        waitForSentLaunch();

        // an uncaught exception is written under files/ before the previous handler gets it
        assertSame(MyCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The handler is called directly rather than by throwing, so the test thread keeps running
        // and can then read the crash file from the app's files directory.
        MyCrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), MyCrashHandler.CRASH_FILE).toPath()))
                .contains("IllegalStateException: boom"));

        // second launch, with a memory-clean white list set meanwhile
        appDb.delete(AppDBHelper.TABLE_NAME, null, null);
        // The white list is written as a preference before onCreate runs again; the test expects
        // the second start-up to seed exactly this one package into the white-list database.
        SharedPreferenceUtil.putKeyString(SharedPreferenceUtil.MEMORY_CLEAN_WHITE_LIST, "com.example.keep");
        app.onCreate();
        MemoryWhiteListDb whiteDb = MemoryWhiteListDb.getInstance(app);
        // Seeding also runs off the test thread, so the loop waits up to about five seconds for
        // the table to become non-empty.
        for (int i = 0; i < 100 && whiteDb.getIngoreListInDb().isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("white list seeded: " + whiteDb.getIngoreListInDb().size());
        assertEquals(1, whiteDb.getIngoreListInDb().size());
        // The launch time must still equal the first one, so a second start-up keeps the stored
        // value rather than overwriting it.
        assertEquals(launchTime, SharedPreferenceUtil.getKeyLong(SharedPreferenceUtil.PACKAGE_LAUNCH_TIME, 0));
        // The emptied app table must stay empty, so the second start-up does not refill it.
        assertEquals(0, DatabaseUtils.queryNumEntries(appDb, AppDBHelper.TABLE_NAME));
    }
}
