/*
 * Checks the virus scan results as stored in ScanDb and read back as ApkInfo. It covers black and
 * white verdicts, the ignore flag and its toggle, icon lookup for an installed package, and a
 * serialization round trip. It also checks the upgrade of a version-1 database to version 3, and
 * the engine library load from the files directory after an initial failure.
 */
package com.zenlanor.security.ScanEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.zenlanor.security.jni.LibLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScanResultsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one scan_result row, using the package name as the app name too.
     */
    private static ContentValues row(String pkg, int virusType, String virusName, int appPri) {
        ContentValues values = new ContentValues();
        values.put(ScanDb.APP_PKGNAME, pkg);
        values.put(ScanDb.APP_NAME, pkg);
        values.put(ScanDb.VIRUS_TYPE, virusType);
        values.put(ScanDb.VIRUS_NAME, virusName);
        values.put(ScanDb.APP_PRI, appPri);
        return values;
    }

    @Test
    public void scanResultsReadBackWithTheirVerdictsAndIgnoreState() throws Exception {
        SQLiteDatabase db = new ScanDb(app).getWritableDatabase();
        db.insert(ScanDb.TABLE_NAME, null, row("com.bad", MalInfo.VIRUS_TYPE_BLACK, "Trojan.A", 0));
        db.insert(ScanDb.TABLE_NAME, null, row("com.good", MalInfo.VIRUS_TYPE_WHITE, null, 0));
        // The ignore flag is stored in the app_pri column.
        db.insert(ScanDb.TABLE_NAME, null, row("com.ignored", MalInfo.VIRUS_TYPE_BLACK, "Adware.B", ApkInfo.APP_FLAGS_INGNORE));
        Map<String, ApkInfo> infos = new HashMap<String, ApkInfo>();
        Cursor cursor = db.query(ScanDb.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // formCursor builds each result from the cursor's current row, so the map is keyed by
            // package.
            ApkInfo info = ApkInfo.formCursor(cursor);
            infos.put(info.getPkgName(), info);
        }
        cursor.close();

        ApkInfo bad = infos.get("com.bad");
        assertTrue(bad.isBlack());
        assertFalse(bad.isWhite());
        assertEquals("Trojan.A", bad.getVirusName());
        assertTrue(infos.get("com.good").isWhite());
        assertFalse(infos.get("com.good").isBlack());
        ApkInfo ignored = infos.get("com.ignored");
        assertTrue(ignored.isIgnore());
        // An ignored result does not report itself as black until changeIgnoreStatus is called,
        // and its stored virus type stays black throughout.
        assertFalse(ignored.isBlack());
        ignored.changeIgnoreStatus();
        assertTrue(ignored.isBlack());
        assertEquals(MalInfo.VIRUS_TYPE_BLACK, ignored.getVirusType());
        // A freshly constructed ApkInfo starts with the unknown verdict.
        assertEquals(MalInfo.VIRUS_TYPE_UNKNOWN, new ApkInfo().getVirusType());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.bad";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = "com.bad";
        // The package is registered with Robolectric's package manager so getIcon can find it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertNotNull(bad.getIcon(app));

        // a result with its icon set still passes as a serialized extra
        bad.icon = new SoftReference<Drawable>(bad.getIcon(app));
        // The result is written and read back through Java serialization, and the virus name must
        // survive.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(bad);
        ApkInfo copy = (ApkInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Trojan.A", copy.getVirusName());
    }

    @Test
    public void aVersionOneDatabaseUpgradesToHoldAppPriAndWhiteApps() {
        // Creates a bare version-1 scan_result table with only two columns, so that opening ScanDb
        // has to upgrade it.
        SQLiteDatabase old = app.openOrCreateDatabase(ScanDb.DB_NAME, 0, null);
        old.execSQL("CREATE TABLE scan_result(pkg_name TEXT, virus_type INTEGER)");
        old.setVersion(1);
        old.close();
        SQLiteDatabase db = new ScanDb(app).getWritableDatabase();
        // The row keeps package, virus type and app_pri. insert returns -1 on failure, so success
        // shows that the upgraded table accepts app_pri.
        ContentValues values = row("com.a", MalInfo.VIRUS_TYPE_WHITE, null, ApkInfo.APP_FLAGS_INGNORE);
        values.remove(ScanDb.APP_NAME);
        values.remove(ScanDb.VIRUS_NAME);
        assertTrue(db.insert(ScanDb.TABLE_NAME, null, values) != -1);
        ContentValues white = new ContentValues();
        white.put(ScanDb.APP_PKGNAME, "com.a");
        white.put(ScanDb.APP_TYPE, 3);
        // The white-app table must exist after the upgrade and accept a package with an app type.
        assertTrue(db.insert(ScanDb.TABLE_NAME_WHITE, null, white) != -1);
        // Opening the helper brings the stored schema version up to 3.
        assertEquals(3, db.getVersion());
    }

    @Test
    public void theEngineLibraryLoadsFromFilesAndElseFallsBackToTheSystemLoader() throws Exception {
        // With no library file in the files directory and none on the system path, loading throws
        // UnsatisfiedLinkError.
        try {
            LibLoader.getInstance().loadLibrary(LibLoader.LIB_NAME);
            fail("no library anywhere");
        } catch (UnsatisfiedLinkError expected) {
        }
        File lib = new File(app.getFilesDir(), "lib" + LibLoader.LIB_NAME + ".so");
        // Copies the JDK's own libzip.so into the files directory under the engine's file name, so
        // that a real native library is there to load.
        Files.copy(Paths.get(System.getProperty("java.home"), "lib", "libzip.so"), lib.toPath());
        assertTrue(LibLoader.getInstance().loadLibrary(LibLoader.LIB_NAME));
    }
}
