/*
 * Checks the preference helper's defaults, that each key keeps its own value, how lists are stored
 * as one bar-joined string and read back, and which settings hold only for the version number they
 * were saved with.
 */
package com.zenlanor.security.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilTest {

    @Test
    public void settingsKeepTheirDefaultsAndEachKeyItsOwnValue() {
        // Defaults before any write: the three flags read true, and the two strings read "0" and
        // "1".
        assertTrue(SharedPreferenceUtil.getSettingRemindUnistallFlag());
        assertTrue(SharedPreferenceUtil.isFirstScan());
        assertTrue(SharedPreferenceUtil.isCleanServiceOver());
        assertEquals("0", SharedPreferenceUtil.getJunkDBVersion());
        assertEquals("1", SharedPreferenceUtil.getCommunicateType());

        SharedPreferenceUtil.setFirstScan(false);
        assertFalse(SharedPreferenceUtil.isFirstScan());
        // The like-us time is stored under its own key, so the days-scan time next to it stays at
        // its default, 0.
        SharedPreferenceUtil.putLikeUsNotifyTime(5);
        assertEquals(5, SharedPreferenceUtil.getLikeUsNotifyTime());
        assertEquals(0, SharedPreferenceUtil.getDaysScanNotifyTime());
        // The library size is keyed by path, so it is read back with the same path.
        SharedPreferenceUtil.setLibSoSize("/data/data/app/files/libcsecurity.so", 1234);
        SharedPreferenceUtil.setSoVersion("2.1");
        // Setting an empty version string leaves the earlier 2.1 in place.
        SharedPreferenceUtil.setSoVersion("");
        assertEquals(1234, SharedPreferenceUtil.getLibSoSize("/data/data/app/files/libcsecurity.so"));
        assertEquals("2.1", SharedPreferenceUtil.getSoVersion());
    }

    @Test
    public void listsAreJoinedWithBarsAndReadBackWithoutRepeats() {
        // The list is stored as written, repeats included, as 1.0|1.1|1.0.
        SharedPreferenceUtil.putIgnoreVersions(null, new ArrayList<String>(Arrays.asList("1.0", "1.1", "1.0")));
        assertEquals("1.0|1.1|1.0", SharedPreferenceUtil.getKeyString("ignore_update_version", ""));
        // Reading back splits on the bar and keeps the first of each repeat, in order.
        assertEquals(Arrays.asList("1.0", "1.1"), SharedPreferenceUtil.getIgnoreVersions());
        // An empty list is stored and reads back as an empty list.
        SharedPreferenceUtil.putInitedWhiteListVersion(null, new ArrayList<String>());
        assertTrue(SharedPreferenceUtil.getInitedWhiteListVersion().isEmpty());
    }

    @Test
    public void upgradeAlertAndGuideRulesHoldOnlyForTheVersionTheyWereSavedWith() {
        // The alert flag saved for version 7 holds only for 7; version 8 still sees the default,
        // true.
        SharedPreferenceUtil.setUpgradeAlert(7, false);
        assertFalse(SharedPreferenceUtil.isUpgradeAlert(7));
        assertTrue(SharedPreferenceUtil.isUpgradeAlert(8));
        // The ignore count is also bound to its version: 2 for version 7, and the default 0 for
        // version 8.
        SharedPreferenceUtil.setAlertUpgradeIgnored(7, 2);
        assertEquals(2, SharedPreferenceUtil.getAlertUpgradeIngoredTime(7));
        assertEquals(0, SharedPreferenceUtil.getAlertUpgradeIngoredTime(8));
        // The plain alert flag follows the same rule as the upgrade alert.
        SharedPreferenceUtil.setAlert(7, false);
        assertFalse(SharedPreferenceUtil.isAlert(7));
        assertTrue(SharedPreferenceUtil.isAlert(8));
        // Before any sync the guide shows for version 0.
        assertTrue(SharedPreferenceUtil.isNeedShowGuide(0));
        // After synGuiVer(3) the guide shows for 3 and no longer for 0.
        SharedPreferenceUtil.synGuiVer(3);
        assertTrue(SharedPreferenceUtil.isNeedShowGuide(3));
        assertFalse(SharedPreferenceUtil.isNeedShowGuide(0));
    }
}
