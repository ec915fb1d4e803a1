/*
 * Follows scan results through the junk data manager into clean queues and stored checked states,
 * and checks the clean tasks that consume those queues. Found items enter through onFoundItem. The
 * onFilter methods then drop any item whose path matches a white-list row of the same style, and
 * the checked items form the queues. Each task deletes files from disk and reports every step
 * through the shared callback, whose reports are compared as one ordered list. setUp recycles the
 * manager singleton so that each test starts from empty lists.
 */
package com.zenlanor.security.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.ContentValues;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.zenlanor.security.databases.junk.JunkCheckedDaoImpl;
import com.zenlanor.security.databases.junk.JunkCheckedDatabaseManager;
import com.zenlanor.security.databases.whiteList.JunkWhiteListDb;
import com.zenlanor.security.junk.advfolder.AdvFolderJunk;
import com.zenlanor.security.junk.apk.ApkJunk;
import com.zenlanor.security.junk.cleantask.EmptyFolderCleanTask;
import com.zenlanor.security.junk.cleantask.SystemCacheCleanTask;
import com.zenlanor.security.junk.cleantask.ThumbnailCleanTask;
import com.zenlanor.security.junk.datamanager.JunkStandardDataManager;
import com.zenlanor.security.junk.emptyfolders.EmptyFoldersJunk;
import com.zenlanor.security.junk.residual.ResidualJunk;
import com.zenlanor.security.junk.sdcache.SdcardCacheJunk;
import com.zenlanor.security.junk.systemcache.SystemCacheJunk;
import com.zenlanor.security.junk.thumbnail.ThumbnailJunk;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JunkStandardDataManagerTest {

    /**
     * The clean tasks delete real files, so every folder and file they touch is made here and
     * removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private JunkStandardDataManager dm;
    private final List<String> reports = new ArrayList<String>();
    /**
     * Records each callback as "what arg2 obj" and ignores arg1, so a whole run can be compared as
     * one list. For example, a deleted folder at /x is recorded as "201 0 /x".
     */
    private final IScanTask.ICallback callback = new IScanTask.ICallback() {
        @Override
        public void cleanScanCallBack(int what, int arg1, int arg2, Object obj) {
            reports.add(what + " " + arg2 + " " + obj);
        }
    };

    /** Records the PackageManager's requests to free storage, which Robolectric ignores. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class RecordingPackageManager extends ShadowApplicationPackageManager {
        /**
         * The counter is static, so it counts across all instances and is never reset. Only the
         * test that installs this shadow reads it, and it expects the count to start at zero.
         */
        static int sFreeRequests;

        @Implementation
        @Override
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            sFreeRequests++;
        }
    }

    @Before
    public void setUp() {
        // recycleSelf drops the previous singleton's state, and getInstance then builds a fresh
        // one, so lists and queues from another test do not carry over.
        app = RuntimeEnvironment.getApplication();
        JunkStandardDataManager.getInstance().recycleSelf();
        dm = JunkStandardDataManager.getInstance();
    }

    /**
     * Inserts straight into the white-list table. The style picks the kind of junk the row applies
     * to, the path is compared with the junk's path, and the package is null for every row except
     * the cache row.
     */
    private void whiteListRow(String style, String path, String pkgName) {
        ContentValues values = new ContentValues();
        values.put(JunkWhiteListDb.STYLE, style);
        values.put(JunkWhiteListDb.PATH, path);
        values.put(JunkWhiteListDb.PKG_NAME, pkgName);
        JunkWhiteListDb.getInstance(app).getWritableDatabase().insert(JunkWhiteListDb.TABLE_NAME, null, values);
    }

    /**
     * Sets the size and returns the same object, so a sized item can be built inline as an
     * argument.
     */
    private <T extends JunkBase> T sized(T junk, long size) {
        junk.setSize(size);
        return junk;
    }

    private Map<String, Integer> checkedRows() {
        // Checked states are written on the DAO's handler thread; idling its looper runs every
        // queued write first, otherwise the query could miss rows.
        shadowOf(JunkCheckedDaoImpl.getIns(app).getWriteableHandler().getLooper()).idle();
        Map<String, Integer> rows = new HashMap<String, Integer>();
        Cursor cursor = JunkCheckedDatabaseManager.getInstance().openDatabase().rawQuery(
                "SELECT type, item, checked FROM junk_checked", null);
        while (cursor.moveToNext()) {
            // The key joins type and item with a colon, for example 10:com.big; if a key repeats,
            // the last row read wins.
            rows.put(cursor.getString(0) + ":" + cursor.getString(1), cursor.getInt(2));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void scanResultsAreFilteredQueuedCleanedAndTheirCheckedStatesStored() throws Exception {
        // Each white-list row matches exactly one of the found items below, so each filter has one
        // item to drop and one to keep.
        whiteListRow("style_residual", "/sdcard/keep_residual", null);
        whiteListRow("style_adv_folder", "/sdcard/keep_adv", null);
        whiteListRow("style_cache", "/sdcard/a/cache/keep", "com.a");
        dm.onFoundItem(sized(new ResidualJunk("/sdcard/keep_residual"), 5));
        dm.onFoundItem(sized(new ResidualJunk("/sdcard/old_residual"), 7));
        dm.onFoundItem(new AdvFolderJunk("/sdcard/keep_adv"));
        dm.onFoundItem(new AdvFolderJunk("/sdcard/adv"));
        SdcardCacheJunk sd = new SdcardCacheJunk("com.a");
        sd.getCacheList().add(new SdcardCacheJunk.CacheItem("/sdcard/a/cache/keep"));
        sd.getCacheList().add(new SdcardCacheJunk.CacheItem("/sdcard/a/cache/tmp"));
        dm.onFoundItem(sd);
        // The two sizes, 1024 and 1025, lie on either side of one byte. The assertions expect only
        // one of these items in mSysScanItemInfos, and a checked row for com.big.
        dm.onFoundItem(sized(new SystemCacheJunk("com.small"), 1024));
        dm.onFoundItem(sized(new SystemCacheJunk("com.big"), 1025));
        EmptyFoldersJunk empty = new EmptyFoldersJunk();
        // Real folders and a real file are needed because the tasks delete from disk. The
        // thumbnail file sits inside a .thumbnails folder, which must survive the deletion of its
        // file.
        File emptyDir = folder.newFolder("empty");
        empty.getEmptyPaths().add(emptyDir.getPath());
        dm.onFoundItem(empty);
        ThumbnailJunk thumbnails = new ThumbnailJunk();
        File thumbDir = folder.newFolder(".thumbnails");
        File thumb = new File(thumbDir, "1.jpg");
        assertTrue(thumb.createNewFile());
        thumbnails.getmThumbnailPaths().add(thumb.getPath());
        dm.onFoundItem(thumbnails);

        // Each filter runs against the rows inserted above. The residual and adv folder lists keep
        // only the unlisted path. The cache container of com.a stays, but it loses the listed
        // entry from its item list.
        dm.onFilterResidual();
        dm.onFilterADV();
        dm.onFilterSDCache();
        assertEquals(Arrays.asList(new ResidualJunk("/sdcard/old_residual")), dm.mResidualScanItemInfos);
        assertEquals(Arrays.asList(new AdvFolderJunk("/sdcard/adv")), dm.mAdvFolderScanItemInfos);
        assertEquals(Arrays.asList(new SdcardCacheJunk.CacheItem("/sdcard/a/cache/tmp")), sd.getCacheList());
        assertEquals(1, dm.mSysScanItemInfos.size());
        // No row uses the empty-folder or thumbnail style, so both static checks return false.
        assertFalse(JunkStandardDataManager.emptyFolderisInWhiteList());
        assertFalse(JunkStandardDataManager.thumbnailisInWhiteList());

        // Only the remaining residual item is checked by hand. changeAllCacheChecked(true) checks
        // both the sd cache container and its items, and the adv item stays unchecked, so the adv
        // queue stays empty.
        dm.mResidualScanItemInfos.get(0).setChecked(true);
        dm.changeAllCacheChecked(true);
        assertEquals(1, dm.getResidualCleanQueue().size());
        assertTrue(dm.getAdvCleanQueue().isEmpty());
        assertEquals(sd, dm.getSdCacheCleanQueue().peek());
        assertTrue(sd.getCacheList().get(0).isChecked());
        // The total adds only checked items: the residual of size 7, because the white-listed one
        // of size 5 was already filtered out.
        assertEquals(7, dm.getTotalCheckedSize(dm.mResidualScanItemInfos));

        // Each task gets the manager's queue and scan object plus the shared callback, and
        // scan(null) runs it on the calling thread. The empty folder and thumbnail were never
        // checked by hand, yet they end up deleted.
        EmptyFolderCleanTask emptyTask = new EmptyFolderCleanTask();
        emptyTask.setCleanQueue(dm.getEmptyFolderCleanQueue());
        emptyTask.setEmptyFolderList(dm.mEmptyFoldersScanJunk);
        emptyTask.bindCallbackObj(callback);
        emptyTask.scan(null);
        ThumbnailCleanTask thumbTask = new ThumbnailCleanTask();
        thumbTask.setCleanQueue(dm.getThumbnailCleanQueue());
        thumbTask.setThumbnailList(dm.mThumbnailJunk);
        thumbTask.bindCallbackObj(callback);
        thumbTask.scan(null);
        assertFalse(emptyDir.exists());
        assertFalse(thumb.exists());
        assertTrue(thumbDir.exists());
        // Each task reports 201 once with the deleted path, then 200 with a null object; the
        // empty-folder reports come first because its scan returns only once it is done.
        assertEquals(Arrays.asList("201 0 " + emptyDir, "200 0 null", "201 0 " + thumb, "200 0 null"), reports);

        Map<String, Integer> rows = checkedRows();
        // The empty-folder and thumbnail groups are stored with their class name as both type and
        // item.
        assertEquals(Integer.valueOf(1), rows.get("EmptyFoldersJunk:EmptyFoldersJunk"));
        assertEquals(Integer.valueOf(1), rows.get("ThumbnailJunk:ThumbnailJunk"));
        assertEquals(Integer.valueOf(1), rows.get("10:com.big"));
    }

    @Test
    public void apksOutOfTheWhiteListAreCheckedByTheRuleAndSortedByLabelVersionAndSize() {
        // The installed package at version 5 is what the APK rule compares each file against.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed";
        installed.versionCode = 5;
        shadowOf(app.getPackageManager()).installPackage(installed);
        whiteListRow("style_apk", "/sdcard/kept.apk", null);
        // Five files: one white-listed, one with the installed version, one newer, one whose
        // package is not installed, and one with no package and its last constructor flag set.
        ApkJunk kept = new ApkJunk("/sdcard/kept.apk", "com.installed", "Alpha", 5, false);
        ApkJunk same = new ApkJunk("/sdcard/same.apk", "com.installed", "Alpha", 5, false);
        ApkJunk newer = sized(new ApkJunk("/sdcard/newer.apk", "com.installed", "Alpha", 6, false), 10);
        ApkJunk other = sized(new ApkJunk("/sdcard/other.apk", "com.absent", "Alpha", 6, false), 20);
        ApkJunk broken = new ApkJunk("/sdcard/broken.apk", null, "Beta", 0, true);
        for (ApkJunk apk : Arrays.asList(broken, kept, same, newer, other)) {
            dm.onFoundItem(apk);
        }
        // The mask names the tasks still running. With both APK and system cache set, finishing
        // the APK scan alone does not finish the whole scan.
        dm.mActiveTaskMask = JunkStandardDataManager.TASK_TYPE_APK | JunkStandardDataManager.TASK_TYPE_SYS_CACHE;

        // The white-list filter removes kept.apk; onFinishAPKScan then applies the checking rule
        // and sorts the rest.
        dm.onFilterApkInWhiteList();
        dm.onFinishAPKScan();

        // Sorting by label puts the three Alpha files before Beta. Among the Alpha files, version
        // 6 comes before 5, and of the two version-6 files the larger, 20 against 10, comes first.
        assertEquals(Arrays.asList(other, newer, same, broken), dm.mApkScanItemInfos);
        // The rule checks a file whose version equals the installed one, and the file with no
        // package. It leaves unchecked a newer version and a file whose package is not installed.
        assertTrue(same.isChecked());
        assertTrue(broken.isChecked());
        assertFalse(newer.isChecked());
        assertFalse(other.isChecked());
        // The clean queue holds the checked files in their sorted order.
        assertEquals(Arrays.asList(same, broken), new ArrayList<ApkJunk>(dm.getAPKCleanQueue()));
        // isFinishScan turns true only after every task named in the mask has reported its finish.
        assertFalse(dm.isFinishScan());
        dm.onFinishSysCacheScan();
        assertTrue(dm.isFinishScan());
    }

    @Test
    @Config(shadows = RecordingPackageManager.class)
    public void cleanTasksHonourTheCheckedStatesAndAlwaysReportTheFinish() throws Exception {
        // The scan object given here is a new, unchecked EmptyFoldersJunk, so under the default
        // config mask the first scan leaves the queued folder alone.
        File dir = folder.newFolder("unchecked");
        EmptyFolderCleanTask task = new EmptyFolderCleanTask();
        task.setCleanQueue(new java.util.LinkedList<String>(Arrays.asList(dir.getPath())));
        task.setEmptyFolderList(new EmptyFoldersJunk());
        task.bindCallbackObj(callback);
        task.scan(null);
        assertTrue(dir.exists());
        // With the config mask set to 0, the same queue entry is deleted even though nothing is
        // checked.
        task.setCleanCfgMask(0);
        task.scan(null);
        assertFalse(dir.exists());
        // The first run deleted nothing and still reports 200 with null.
        assertEquals(Arrays.asList("200 0 null", "201 0 " + dir, "200 0 null"), reports);

        reports.clear();
        // At first only com.a is checked, and no free-storage request follows. Once both caches
        // are checked, one request is made for the whole list.
        SystemCacheJunk checked = new SystemCacheJunk("com.a");
        checked.setChecked(true);
        List<SystemCacheJunk> caches = new ArrayList<SystemCacheJunk>(Arrays.asList(checked, new SystemCacheJunk("com.b")));
        SystemCacheCleanTask sysTask = new SystemCacheCleanTask();
        sysTask.setPkgManager(app.getPackageManager());
        sysTask.setCleanQueue(caches);
        sysTask.bindCallbackObj(callback);
        sysTask.scan(null);
        assertEquals(0, RecordingPackageManager.sFreeRequests);
        caches.get(1).setChecked(true);
        sysTask.scan(null);
        assertEquals(1, RecordingPackageManager.sFreeRequests);
        // Each scan reports what 1 exactly once, whether or not it made a request.
        assertEquals(Arrays.asList("1 0 null", "1 0 null"), reports);
    }
}
