/*
 * Tests the process scanner: the running-process list, its sorting, the ignore list with its
 * sixty-second window, the app sort, and lookups by package. setUp installs five packages into the
 * shadow package manager, one of them flagged as system. It also stores one package as the memory
 * white list and loads it with initWhiteData. Each test then fakes the running processes through
 * the shadow activity manager and reads the scanner's static fields directly. The first test also
 * passes its result to the junk data manager to check the checked states it stores.
 */
package com.zenlanor.security.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.zenlanor.security.ScanEng.ScanDb;
import com.zenlanor.security.databases.junk.JunkCheckedDatabaseManager;
import com.zenlanor.security.databases.whiteList.MemoryWhiteListDb;
import com.zenlanor.security.junk.datamanager.JunkStandardDataManager;
import com.zenlanor.security.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessScannerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.user.one", 0);
        install("com.user.two", 0);
        install("com.system.app", ApplicationInfo.FLAG_SYSTEM);
        install("com.white.app", 0);
        install("com.ignored.app", 0);
        // initWhiteData reads the white list from this preference, so the preference must be
        // written first.
        SharedPreferenceUtil.putKeyString(SharedPreferenceUtil.MEMORY_CLEAN_WHITE_LIST, "com.white.app");
        ProcessScanner.initWhiteData(app);
    }

    /** The scan clears the process list it was given, so each scan gets it anew. */
    private List<ProcessModel> runningList() {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        // Pids count up from 100 in this order. The list starts with this app's own package, which
        // the scan must leave out.
        int pid = 100;
        for (String pkg : new String[] { app.getPackageName(), "com.system.app", "com.user.one", "com.white.app",
                "com.ignored.app", "com.user.two" }) {
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, pid++, new String[] { pkg }));
        }
        // The shadow activity manager hands the scanner exactly these processes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        return ProcessScanner.getRunningList(app);
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> pkgs(List<ProcessModel> list) {
        List<String> pkgs = new ArrayList<String>();
        for (ProcessModel model : list) {
            pkgs.add(model.getPkgName());
        }
        return pkgs;
    }

    private static AppModel appModel(String pkg, long size) {
        AppModel model = new AppModel();
        model.setPkgName(pkg);
        model.setSize(size);
        return model;
    }

    @Test
    public void runningListLeavesOutThisAppTheWhiteListAndTheIgnoredAndSortsWhiteAppsLast() {
        // The ignored package's size, 4096, is the value the scanner must report in sIgnoreAppMem
        // once it leaves that process out.
        HashMap<String, AppModel> ignore = new HashMap<String, AppModel>();
        ignore.put("com.ignored.app", appModel("com.ignored.app", 4096));
        ProcessScanner.setIgnoreList(ignore);

        List<ProcessModel> list = runningList();

        // Of the six processes, this app, the white-listed one and the ignored one are dropped,
        // leaving three. The two user apps come first in either order, and the system app comes
        // last and is marked as system.
        assertEquals(3, list.size());
        assertTrue(pkgs(list.subList(0, 2)).containsAll(Arrays.asList("com.user.one", "com.user.two")));
        assertEquals("com.system.app", list.get(2).getPkgName());
        assertTrue(list.get(2).isSystem());
        assertEquals(4096, ProcessScanner.sIgnoreAppMem);

        // a type 3 white app goes behind the other user apps; each group by size, largest first
        ContentValues white = new ContentValues();
        // A row of type 3 in the scan database's white table marks com.user.one.
        white.put(ScanDb.APP_PKGNAME, "com.user.one");
        white.put(ScanDb.APP_TYPE, 3);
        new ScanDb(app).getWritableDatabase().insert(ScanDb.TABLE_NAME_WHITE, null, white);
        for (ProcessModel model : list) {
            model.setSize(model.getPkgName().equals("com.system.app") ? 900 : 10);
        }
        // com.user.one gets size 500, com.user.two keeps 10, and the system app has 900.
        list.get(list.indexOf(find(list, "com.user.one"))).setSize(500);
        // The expected order shows that the type-3 row outranks size. com.user.two comes first,
        // then com.user.one, then the system app despite its 900.
        ProcessScanner.processSort(app, list);
        assertEquals(Arrays.asList("com.user.two", "com.user.one", "com.system.app"), pkgs(list));

        // the boost screen takes the result, and its checked states are stored
        JunkStandardDataManager.getInstance().onMemoryDataLoadFinish(list);
        JunkStandardDataManager.checkedCategroyItem(list);
        Cursor cursor = JunkCheckedDatabaseManager.getInstance().openDatabase().rawQuery(
                "SELECT item FROM junk_checked WHERE type = ? AND checked = 1", new String[] { "ProcessModel" });
        assertEquals(3, cursor.getCount());
        cursor.close();
        // Receiving the memory results also completes the manager's scan state.
        assertTrue(JunkStandardDataManager.getInstance().isFinishScan());
    }

    /**
     * Returns the first model with that package, or null if there is none.
     */
    private static ProcessModel find(List<ProcessModel> list, String pkg) {
        for (ProcessModel model : list) {
            if (model.getPkgName().equals(pkg)) {
                return model;
            }
        }
        return null;
    }

    @Test
    public void ignoreListMergesWithinSixtySecondsAndIsReplacedAfter() {
        // Within the window the second list merges with the first, giving two entries, and the
        // newly added com.user.one is left out of the running list.
        HashMap<String, AppModel> first = new HashMap<String, AppModel>();
        first.put("com.ignored.app", appModel("com.ignored.app", 1));
        ProcessScanner.setIgnoreList(first);
        HashMap<String, AppModel> second = new HashMap<String, AppModel>();
        second.put("com.user.one", appModel("com.user.one", 2));
        ProcessScanner.setIgnoreList(second);
        assertEquals(2, ProcessScanner.getIgnoreList().size());
        assertFalse(pkgs(runningList()).contains("com.user.one"));

        // past the window the ignored apps come back, and a new list replaces the old one
        SharedPreferenceUtil.setAppCleanTime(System.currentTimeMillis() - 61 * 1000);
        assertTrue(pkgs(runningList()).containsAll(Arrays.asList("com.ignored.app", "com.user.one")));
        HashMap<String, AppModel> third = new HashMap<String, AppModel>();
        third.put("com.user.two", appModel("com.user.two", 3));
        // Past the window, a new list replaces the old one instead of merging, leaving one entry.
        ProcessScanner.setIgnoreList(third);
        assertEquals(1, ProcessScanner.getIgnoreList().size());
    }

    @Test
    public void appSortPutsUserAppsFirstBySizeAndCountsEachGroupAndModelsAreBuiltByPackage() {
        // The sizes are chosen so that size alone would put the system app first.
        List<AppModel> apps = new ArrayList<AppModel>(Arrays.asList(appModel("com.system.app", 90),
                appModel("com.user.one", 10), appModel("com.user.two", 20)));
        // User apps come before system apps, each group by size, largest first: com.user.two at
        // 20, com.user.one at 10, then com.system.app despite its 90.
        ProcessScanner.appSort(app, apps);
        assertEquals("com.user.two", apps.get(0).getPkgName());
        assertEquals("com.user.one", apps.get(1).getPkgName());
        assertEquals("com.system.app", apps.get(2).getPkgName());
        // appSort also stores the group counts in static fields: two user apps and one system app.
        assertEquals(2, ProcessScanner.sUserWhiteListAppsCount);
        assertEquals(1, ProcessScanner.sSystemWhiteListAppsCount);
        // The lookup reads the package manager's data: the system flag carries over, and a package
        // that is not installed gives null.
        assertTrue(ProcessScanner.getProcessModelByPkgName(app, "com.system.app").isSystem());
        assertNull(ProcessScanner.getProcessModelByPkgName(app, "com.not.installed"));
        // The name list includes this app's own label.
        assertTrue(ProcessScanner.getAllAppsName(app).contains("Security"));
    }
}
