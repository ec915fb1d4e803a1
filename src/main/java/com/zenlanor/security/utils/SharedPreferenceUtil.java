/*
 * Persists flags, timestamps, identifiers and small string lists through Android
 * SharedPreferences, using a static Context taken from the application singleton when the class
 * loads. The typed putKey and getKey helpers open a private preference file and commit or read one
 * entry in it. Most named accessors are one-line wrappers that fix a key and a default. Lists are
 * joined with a pipe on write, then split and de-duplicated on read. The version-scoped alert
 * methods store a version code next to a value, and the value only counts when the caller passes
 * that same code.
 */
package com.zenlanor.security.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlanor.security.SecurityApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static accessors over SharedPreferences. Every getter returns its default when nothing is
 * stored, and every setter writes to disk before returning. Each key lives in its own preference
 * file (library sizes share one), so values written by two calls never share one commit.
 */
public class SharedPreferenceUtil {

    /**
     * Holds the pipe-joined list written by putInitedWhiteListVersion through putWhiteListVersion
     * and read back as a list by getInitedWhiteListVersion.
     */
    public static final String INITED_WHITE_LIST_VERSION = "white_list_version";

    public static final String NEW_UNREAD_SMS_NUMBER = "new_unread_sms_number";

    public static final String NEW_UNREAD_CALLLOG_NUMBER = "new_unread_calllog_number";

    public static final String MAIN_ACTIVITY_UNREAD_FLAG = "main_activity_unread_falg";

    public static final String MAIN_ACTIVITY_NEW_FLAG = "main_activity_new_falg";

    public static final String REPORT_WHITE_LIST_TIME = "white_list_time";

    /**
     * Read as a pipe-separated list by getWhiteList; none of the named setters in this class
     * writes this key.
     */
    public static final String MEMORY_CLEAN_WHITE_LIST = "memory_clean_white_list";

    public static final String PROTECTED_MODE_BOOLEAN = "protected_mode_boolean";

    private static final String HAS_OPEN_DRAWER = "has_open_drawer";

    private static final String RUNNING_APP_CLEAN_TIME = "running_app_clean_time";

    private static final String GARBAGE_CLEAN_TIME = "gc_clean_time";

    private static final String CLICK_MORE_ITEM = "click_more_item";

    private static final String CLICK_LIKEUS_ITEM = "click_likeus_item";

    private static final String CLICK_SETTING_ITME = "click_setting_item";

    private static final String SETTING_REMIND_INSTALL = "setting_remind_install";

    private static final String SETTING_REMIND_UNISTALL = "setting_remind_unistall";

    private static final String INSTALL_APK_NOTIFY_TIME = "install_apk_notify_time";

    private static final String UNINSTALL_RESIDUAL_NOTIFY_TIME = "uninstall_residual_notify_time";

    private static final String HAS_INIT_DB = "has_init_db";

    private static final String LIKE_US_DIALOG_NOTIFY_TIME = "like_us_dialog_notify_time";

    private static final String IS_FIRST_SCAN = "is_first_scan";

    private static final String IS_CLICK_LIKE_US = "is_click_like_us";

    private static final String IGNORE_UPDATE_VERSION = "ignore_update_version";

    private static final String COUNTRY_SELECTED = "country_selected";

    private static final String IS_AUTO_SET_LANGUAGE = "is_auto_set_language";

    public static final String JUNK_DB_VERSION_KEY = "junk_db_version";

    public static final String JUNK_LAST_SCAN_TIME = "junk_last_scan_time";

    public static final String JUNK_DB_VERSION_TIME = "junk_update_db_time";

    public static final String VIRUS_DB_UPDATE_TIME = "virus_db_update_time";

    public static final String SCAN_STATUS = "main_scan_status";

    private static final String SHOWED_LIKE_US_CLEAN_JUNK_1G = "clean_junk_1g";

    private static final String SHOWED_LIKE_US_CLEAN_JUNK_5G = "clean_junk_5g";

    private static final String SHOWED_LIKE_US_CLEAN_JUNK_10G = "clean_junk_10g";

    public static final String CLEAN_SERVICE_FLAG = "clean_service_is_over";

    /**
     * This is a preference file name, not an entry key; getDefaultSharedPreferences opens it as
     * one file shared by many entries.
     */
    public static final String DEFAULT_SETTING_PREFERENCE = "default_setting_preference";

    public static final String IS_AUTO_UPDATE_DB_KEY = "auto_update_virus_db";

    private static final String DAYS_SCAN_NOTIFY_TIME = "days_scan_notify_time";

    public static final String PACKAGE_LAUNCH_TIME = "package_launch_time";

    public static final String LAST_DAY = "last_day";

    public static final String LAST_SCAN_TIME = "last_scan_time";

    private static final String CHECK_IN_KEY = "is_checked_in";

    public static final String IS_REAL_TIME_PROTECTED_KEY = "real_time_protected";

    private static final String IS_INIT_K_API = "is_init_k_api";

    private static final String UUID_KEY = "uuid_key";

    private static final String GPID_KEY = "gpid_key";

    private static final String COMMUNICATE_TYPE = "communicate_type";

    private static final String SMS_UPLOAD_TIME = "sms_upload_time";

    private static final String NEED_UPDATE_DB_INDEX = "need_update_db_index";

    private static final String IS_INSTALLED_SHORTCUT = "is_installed_shortcut";

    private static final String KEY_SO_VERSION = "so_version";
    /**
     * Also a file name: setLibSoSize and getLibSoSize keep every path's size as a separate entry
     * inside this single file.
     */
    private static final String LIB_SO_SIZE = "lib_so_size";
    private static final String RECOMMEND_APP_CLICKED = "recommend_app_clicked";

    private static final String GUIDE_VER = "guide_ver";

    /**
     * Assigned once during class initialization and never reassigned, so
     * SecurityApplication.getInstance() must already return the application when this class is
     * first used, or every helper below throws NullPointerException.
     */
    private static Context mContext = SecurityApplication.getInstance();

    public static void updateClickMoreITemFlag(boolean flag) {
        putKeyBoolean(CLICK_MORE_ITEM, flag);
    }

    public static boolean getClickMoreITemFlag() {
        return getKeyBoolean(CLICK_MORE_ITEM, false);
    }

    public static void updateClickLikeUsFlag(boolean flag) {
        putKeyBoolean(CLICK_LIKEUS_ITEM, flag);
    }

    public static boolean getClickLikeUsFlag() {
        return getKeyBoolean(CLICK_LIKEUS_ITEM, false);
    }

    public static void updateClickSettingFlag(boolean flag) {
        putKeyBoolean(CLICK_SETTING_ITME, flag);
    }

    public static boolean getClickSettingFlag() {
        return getKeyBoolean(CLICK_SETTING_ITME, false);
    }

    public static void updateSettingRemindUnistallFlag(boolean flag) {
        putKeyBoolean(SETTING_REMIND_UNISTALL, flag);
    }

    /**
     * Defaults to true, unlike the click flags above, so a fresh install reports this setting as
     * on until false is stored.
     */
    public static boolean getSettingRemindUnistallFlag() {
        return getKeyBoolean(SETTING_REMIND_UNISTALL, true);
    }

    public static void updateSettingRemindInstallFlag(boolean flag) {
        putKeyBoolean(SETTING_REMIND_INSTALL, flag);
    }

    public static boolean getSettingRemindInstallFlag() {
        return getKeyBoolean(SETTING_REMIND_INSTALL, true);
    }

    public static void putInstallApkNotifyTime(long notifyTime) {
        putKeyLong(INSTALL_APK_NOTIFY_TIME, notifyTime);
    }

    public static long getInstallApkNotifyTime() {
        return getKeyLong(INSTALL_APK_NOTIFY_TIME, 0);
    }

    public static void putUnistallResidualNotifyTime(long notifyTime) {
        putKeyLong(UNINSTALL_RESIDUAL_NOTIFY_TIME, notifyTime);
    }

    public static long getUnistallResidualNotifyTime() {
        return getKeyLong(UNINSTALL_RESIDUAL_NOTIFY_TIME, 0);
    }

    public static boolean hasCreatedAppDB() {
        return getKeyBoolean(HAS_INIT_DB, false);
    }

    public static void setCreatedAppDBFlag(boolean flag) {
        putKeyBoolean(HAS_INIT_DB, flag);
    }

    public static boolean hasStatOpenDrawer() {
        return getKeyBoolean(HAS_OPEN_DRAWER, false);
    }

    public static void setStatDrawerFlag(boolean flag) {
        putKeyBoolean(HAS_OPEN_DRAWER, flag);
    }

    public static void putJunkDBVersion(String dbVersion) {
        putKeyString(JUNK_DB_VERSION_KEY, dbVersion);
    }

    public static String getJunkDBVersion() {
        // The default is the string "0", not an empty string, so callers comparing versions get a
        // value even before anything is stored.
        return getKeyString(JUNK_DB_VERSION_KEY, "0");
    }

    public static void putLikeUsNotifyTime(long notifyTime) {
        putKeyLong(LIKE_US_DIALOG_NOTIFY_TIME, notifyTime);
    }

    public static long getLikeUsNotifyTime() {
        return getKeyLong(LIKE_US_DIALOG_NOTIFY_TIME, 0);
    }

    public static boolean isFirstScan() {
        // Defaults to true, so this reads true until setFirstScan(false) is stored.
        return getKeyBoolean(IS_FIRST_SCAN, true);
    }

    public static void setFirstScan(boolean isFristScan) {
        putKeyBoolean(IS_FIRST_SCAN, isFristScan);
    }

    public static boolean isClickLikeUs() {
        return getKeyBoolean(IS_CLICK_LIKE_US, false);
    }

    public static void updateClickLikeUs(boolean isClick) {
        putKeyBoolean(IS_CLICK_LIKE_US, isClick);
    }

    public static void updateJunkDBIndexFlag(boolean flag) {
        putKeyBoolean(NEED_UPDATE_DB_INDEX, flag);
    }

    public static boolean isNeedUpdateIndex() {
        return getKeyBoolean(NEED_UPDATE_DB_INDEX, false);
    }

    public static long getLastDay() {
        return getKeyLong(LAST_DAY, 0);
    }

    public static void setLastDay(long value) {
        putKeyLong(LAST_DAY, value);
    }

    public static void updateShowLikeUsCleanJunk1G(boolean showedLikeUsCleanJunk1G) {
        putKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_1G, showedLikeUsCleanJunk1G);
    }

    public static boolean isShowedLikeUsCleanJunk1G() {
        return getKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_1G, false);
    }

    public static void updateShowLikeUsCleanJunk5G(boolean showedLikeUsCleanJunk5G) {
        putKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_5G, showedLikeUsCleanJunk5G);
    }

    public static boolean isShowedLikeUsCleanJunk5G() {
        return getKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_5G, false);
    }

    public static void updateShowLikeUsCleanJunk10G(boolean showedLikeUsCleanJunk10G) {
        putKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_10G, showedLikeUsCleanJunk10G);
    }

    public static boolean isShowedLikeUsCleanJunk10G() {
        return getKeyBoolean(SHOWED_LIKE_US_CLEAN_JUNK_10G, false);
    }

    public static String getCountrySelected() {
        return getKeyString(COUNTRY_SELECTED, "");
    }

    public static void setCountrySelected(String country) {
        putKeyString(COUNTRY_SELECTED, country);
    }

    public static boolean isAutoSetLanguage() {
        return getKeyBoolean(IS_AUTO_SET_LANGUAGE, true);
    }

    public static void setAutoSetLanguage(boolean isAutoSetLanguage) {
        putKeyBoolean(IS_AUTO_SET_LANGUAGE, isAutoSetLanguage);
    }

    // Each key is stored in its own preference file named after the key.
    public static void putKeyInt(String key, int putValue) {
        // The key doubles as the file name, so each key gets its own file.
        SharedPreferences settingPre = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        // commit runs synchronously on the calling thread, so a call from the UI thread waits on
        // file I/O before returning.
        settingPre.edit().putInt(key, putValue).commit();
    }

    public static int getKeyInt(String key, int defaultValue) {
        SharedPreferences intPreference = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        // If this file holds the key with a different type, SharedPreferences throws
        // ClassCastException instead of returning defaultValue, so a key must keep one type for
        // its whole life.
        return intPreference.getInt(key, defaultValue);
    }

    public static void putKeyLong(String key, long putValue) {
        SharedPreferences settingPre = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        settingPre.edit().putLong(key, putValue).commit();
    }

    public static long getKeyLong(String key, long defaultValue) {
        SharedPreferences longPreference = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return longPreference.getLong(key, defaultValue);
    }

    public static void putKeyBoolean(String key, boolean putValue) {
        SharedPreferences settingPre = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        settingPre.edit().putBoolean(key, putValue).commit();
    }

    public static boolean getKeyBoolean(String key, boolean defaultValue) {
        SharedPreferences booleanPreference = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return booleanPreference.getBoolean(key, defaultValue);
    }

    public static void putKeyString(String key, String putValue) {
        SharedPreferences settingPre = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Android treats putString with a null value as a removal, so putKeyString(key, null)
        // deletes the entry and later reads return the caller's default.
        settingPre.edit().putString(key, putValue).commit();
    }

    public static String getKeyString(String key, String defaultValue) {
        SharedPreferences stringPreference = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return stringPreference.getString(key, defaultValue);
    }

    public static SharedPreferences getDefaultSharedPreferences(Context ctx) {
        // Unlike the per-key helpers, this returns one shared file opened through the caller's
        // Context, so the caller makes its own edits and can commit them through save.
        return ctx.getSharedPreferences(DEFAULT_SETTING_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static String getUuid() {
        return getKeyString(UUID_KEY, "");
    }

    public static void setUuid(String uuid) {
        putKeyString(UUID_KEY, uuid);
    }

    public static String getGpid() {
        return getKeyString(GPID_KEY, "");
    }

    public static void setGpid(String gpid) {
        putKeyString(GPID_KEY, gpid);
    }

    public static String getCommunicateType() {
        // Falls back to the string "1" when no type has been stored.
        return getKeyString(COMMUNICATE_TYPE, "1");
    }

    public static void setCommunicateType(String type) {
        putKeyString(COMMUNICATE_TYPE, type);
    }

    public static long getSmsUploadTime() {
        return getKeyLong(SMS_UPLOAD_TIME, 0);
    }

    /**
     * Takes no argument and stamps the wall-clock time of the call, so getSmsUploadTime returns
     * the moment of the last call, or 0 if it was never called.
     */
    public static void setSmsUploadTime() {
        long currentTime = System.currentTimeMillis();
        putKeyLong(SMS_UPLOAD_TIME, currentTime);
    }

    public static void updateCleanServiceFlag(boolean isCleanOver) {
        putKeyBoolean(CLEAN_SERVICE_FLAG, isCleanOver);
    }

    public static boolean isCleanServiceOver() {
        // Defaults to true, so this reads as over until updateCleanServiceFlag(false) is stored.
        return getKeyBoolean(CLEAN_SERVICE_FLAG, true);
    }

    public static boolean isDatabaseAutoUpdateOpen() {
        return getKeyBoolean(IS_AUTO_UPDATE_DB_KEY, true);
    }

    public static void setDatabaseAutoUpdate(boolean bOpen) {
        putKeyBoolean(IS_AUTO_UPDATE_DB_KEY, bOpen);
    }

    public static boolean isCheckIn() {
        return getKeyBoolean(CHECK_IN_KEY, false);
    }

    public static void setCheckIn(boolean bCheck) {
        putKeyBoolean(CHECK_IN_KEY, bCheck);
    }

    public static boolean isInstallShortcut() {
        return getKeyBoolean(IS_INSTALLED_SHORTCUT, false);
    }

    public static void setInstallShortcut(boolean isInstalled) {
        putKeyBoolean(IS_INSTALLED_SHORTCUT, isInstalled);
    }

    public static void putWhiteListVersion(String value) {
        putKeyString(INITED_WHITE_LIST_VERSION, value);
    }

    public static boolean isRealTimeProtected() {
        return getKeyBoolean(IS_REAL_TIME_PROTECTED_KEY, true);
    }

    public static void setRealTimeProtected(boolean isProtected) {
        putKeyBoolean(IS_REAL_TIME_PROTECTED_KEY, isProtected);
    }

    public static boolean isInitApi() {
        return getKeyBoolean(IS_INIT_K_API, false);
    }

    public static void setInitApi(boolean isInit) {
        putKeyBoolean(IS_INIT_K_API, isInit);
    }

    public static ArrayList<String> getWhiteList() {
        // A missing entry and an empty stored string both lead to an empty list, not null.
        String keyword = getKeyString(MEMORY_CLEAN_WHITE_LIST, "");
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(keyword)) {
            // The pipe is escaped because split takes a regex, where a bare pipe means
            // alternation; for example "a|b|a" splits to a, b, a, while trailing empty pieces such
            // as the one in "a|" are dropped.
            String[] keyArray = keyword.split("\\|");
            List<String> whites = Arrays.asList(keyArray);
            for (String pkgName : whites) {
                // Keeps only the first occurrence of each name in its original order, so "a|b|a"
                // becomes [a, b].
                if (!list.contains(pkgName)) {
                    list.add(pkgName);
                }
            }
        }
        return list;
    }

    public static long getGcCleanTime() {
        return getKeyLong(GARBAGE_CLEAN_TIME, 0);
    }

    public static void setGcCleanTime(long time) {
        putKeyLong(GARBAGE_CLEAN_TIME, time);
    }

    public static long getAppCleanTime() {
        return getKeyLong(RUNNING_APP_CLEAN_TIME, 0);
    }

    public static void setAppCleanTime(long time) {
        putKeyLong(RUNNING_APP_CLEAN_TIME, time);
    }

    private static int getGuideVer() {
        return getKeyInt(GUIDE_VER, 0);
    }

    public static void synGuiVer(int ver) {
        putKeyInt(GUIDE_VER, ver);
    }

    /**
     * Returns true only when ver equals the stored guide version; with nothing stored the stored
     * value is 0, so isNeedShowGuide(0) is true and isNeedShowGuide(2) is false until synGuiVer(2)
     * runs.
     */
    public static boolean isNeedShowGuide(int ver) {
        if (ver == getGuideVer())
            return true;
        else
            return false;
    }

    /**
     * Joins the list with a pipe before every element except the first, so [3, 5] is stored as
     * "3|5" and an empty list is stored as "", which getIgnoreVersions reads back as an empty
     * list. Entries must not contain a pipe, since the reader would split them into two.
     */
    public static void putIgnoreVersions(Context context, ArrayList<String> versions) {
        StringBuffer keyTemp = new StringBuffer("");
        for (int i = 0; i < versions.size(); i++) {
            String version = versions.get(i);
            if (i == 0) {
                keyTemp.append(version);
            } else {
                keyTemp.append("|").append(version);
            }
        }
        putKeyString(IGNORE_UPDATE_VERSION, keyTemp.toString());
    }

    public static ArrayList<String> getIgnoreVersions() {
        // Uses the same split-and-dedup steps as getWhiteList, so a stored "3|5|3" comes back as
        // [3, 5].
        String keyword = getKeyString(IGNORE_UPDATE_VERSION, "");
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(keyword)) {
            String[] keyArray = keyword.split("\\|");
            List<String> ignoreVer = Arrays.asList(keyArray);
            for (String version : ignoreVer) {
                if (!list.contains(version)) {
                    list.add(version);
                }
            }
        }
        return list;
    }

    /**
     * Sizes are kept in one preference file, keyed by the caller's path.
     */
    public static void setLibSoSize(String soPath, long soSize) {
        // The path is the entry key inside the shared size file, so each distinct path keeps its
        // own size and a repeat call overwrites it.
        mContext.getSharedPreferences(LIB_SO_SIZE, Context.MODE_PRIVATE).edit().putLong(soPath, soSize).commit();
    }

    public static long getLibSoSize(String soPath) {
        // Returns 0 for any path whose size has never been stored.
        return mContext.getSharedPreferences(LIB_SO_SIZE, Context.MODE_PRIVATE).getLong(soPath, 0L);
    }

    public static String getSoVersion() {
        return getKeyString(KEY_SO_VERSION, "");
    }
    public static void setSoVersion(String version) {
        // Null or empty input is ignored, so this method can only replace the stored version,
        // never clear it, and getSoVersion keeps returning the last non-empty value.
        if (!(version == null ||version.length() == 0)) {
            putKeyString(KEY_SO_VERSION, version);
        }
    }
    public static void putWhiteListReportTime(long time){
    	putKeyLong(REPORT_WHITE_LIST_TIME, time);
    }
    public static long getWhiteListReportTime(){
    	return getKeyLong(REPORT_WHITE_LIST_TIME, 0L);
    }
    /**
     * Joins the names with pipes like putIgnoreVersions and stores the result through
     * putWhiteListVersion; an empty list stores "", which the reader below returns as an empty
     * list.
     */
    public static void putInitedWhiteListVersion(Context context, ArrayList<String> whites) {
        StringBuffer keyTemp = new StringBuffer("");
        for (int i = 0; i < whites.size(); i++) {
            String pkgName = whites.get(i);
            if (i == 0) {
                keyTemp.append(pkgName);
            } else {
                keyTemp.append("|").append(pkgName);
            }
        }
        putWhiteListVersion(keyTemp.toString());
    }
    public static ArrayList<String> getInitedWhiteListVersion() {
        // Reads the same key that putWhiteListVersion writes and splits and de-duplicates it like
        // getWhiteList.
        String keyword = getKeyString(INITED_WHITE_LIST_VERSION, "");
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(keyword)) {
            String[] keyArray = keyword.split("\\|");
            List<String> whites = Arrays.asList(keyArray);
            for (String pkgName : whites) {
                if (!list.contains(pkgName)) {
                    list.add(pkgName);
                }
            }
        }
        return list;
    }
    /**
     * Stores the package list under RECOMMEND_APP_CLICKED in the same pipe-joined form, so [p1,
     * p2] becomes "p1|p2".
     */
    public static void putRecommendAppClicked(Context context, ArrayList<String> pkgs) {
        StringBuffer keyTemp = new StringBuffer("");
        for (int i = 0; i < pkgs.size(); i++) {
            String version = pkgs.get(i);
            if (i == 0) {
                keyTemp.append(version);
            } else {
                keyTemp.append("|").append(version);
            }
        }
        putKeyString(RECOMMEND_APP_CLICKED, keyTemp.toString());
    }

    public static ArrayList<String> getRecommendAppClicked() {
        // Reads back the list written by putRecommendAppClicked with duplicates removed in
        // first-seen order.
        String keyword = getKeyString(RECOMMEND_APP_CLICKED, "");
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(keyword)) {
            String[] keyArray = keyword.split("\\|");
            List<String> pkgs = Arrays.asList(keyArray);
            for (String pkg : pkgs) {
                if (!list.contains(pkg)) {
                    list.add(pkg);
                }
            }
        }
        return list;
    }
    public static void putChannelIDIsSubMit(String key){
    	// The caller's key serves as both the file name and the entry name, and only true is ever
    	// written, so once set the flag reads true until that file is changed by other means.
    	putKeyBoolean(key, true);
    }
    public static boolean getChannelIDSubMitFlag(String key){
    	return getKeyBoolean(key, false);
    }
    public static void putVirusScanTime(long scanTime){
    	putKeyLong(LAST_SCAN_TIME, scanTime);
    }
    public static long getVirusScanTime(){
    	// With nothing stored this returns the current time, so a caller computing now minus this
    	// value gets about 0, as if a scan had just run.
    	return getKeyLong(LAST_SCAN_TIME, System.currentTimeMillis());
    }
    public static void putDaysScanNotifyTime(long notifyTime){
    	putKeyLong(DAYS_SCAN_NOTIFY_TIME, notifyTime);
    }
    public static long getDaysScanNotifyTime(){
    	return getKeyLong(DAYS_SCAN_NOTIFY_TIME, 0L);
    }
    public static void putJunkScanTime(long scanTime){
    	putKeyLong(JUNK_LAST_SCAN_TIME, scanTime);
    }
    public static long getJunkScanTime(){
    	return getKeyLong(JUNK_LAST_SCAN_TIME, 0L);
    }
    /**
     *  save upgrade alert data
     * */
    public static void setUpgradeAlert(long versioncode, boolean isAlert) {
    	// The code and the flag are two separate entries, each committed on its own, and
    	// isUpgradeAlert only reads the flag when the caller passes the same code.
    	putKeyLong("is_alert_upgrade_versioncode", versioncode);
    	putKeyBoolean("is_alert_upgrade", isAlert);
    }
    /**
     * if alert upgrade dialog
     */
    public static boolean isUpgradeAlert(long versioncode){
    	// A stored code that differs from the caller's returns true without reading the flag.
    	// Example: after setUpgradeAlert(42, false), isUpgradeAlert(42) is false and
    	// isUpgradeAlert(43) is true; with nothing stored the stored code is 0, so only a call
    	// with 0 reads the flag, which then defaults to true.
    	long vc = getKeyLong("is_alert_upgrade_versioncode", 0L);
    	if(vc == versioncode){
    		return getKeyBoolean("is_alert_upgrade", true);
    	} else {
    		return true;
    	}
    }
    /**
     *  save the ignored-upgrade count for the given version code
     * */
    public static void setAlertUpgradeIgnored(long versioncode, int time) {
    	// Stores the version code and the ignore count as two separately committed entries.
    	putKeyLong("alert_upgrade_ignore_versioncode", versioncode);
    	putKeyInt("alert_upgrade_ignore_time", time);
    }
    public static int getAlertUpgradeIngoredTime(long versioncode){
    	// A matching code returns the stored count and a different code returns 0. Example: after
    	// setAlertUpgradeIgnored(42, 3), a call with 42 gives 3 and a call with 43 gives 0; with
    	// nothing stored, a call with 0 matches the default code 0 and returns the count's default
    	// of 1.
    	long vc = getKeyLong("alert_upgrade_ignore_versioncode", 0L);
    	if(vc == versioncode){
    		return getKeyInt("alert_upgrade_ignore_time", 1);
    	} else {
    		return 0;
    	}
    }
    /**
     *  save alert data
     * */
    public static void setAlert(long versioncode, boolean isAlert) {
    	putKeyLong("is_alert_versioncode", versioncode);
    	putKeyBoolean("is_alert", isAlert);
    }
    /**
     * if alert dialog
     */
    public static boolean isAlert(long versioncode){
    	// Same rule as isUpgradeAlert but with its own keys: a code that differs from the stored
    	// one returns true, and a matching code returns the stored flag, defaulting to true.
    	long vc = getKeyLong("is_alert_versioncode", 0L);
    	if(vc == versioncode){
    		return getKeyBoolean("is_alert", true);
    	} else {
    		return true;
    	}
    }
    public static void save(SharedPreferences.Editor edit) {
        // Commits synchronously on the calling thread, for editors taken from files such as the
        // one returned by getDefaultSharedPreferences.
        edit.commit();
    }
}
