/*
 * Collects the running app processes from ActivityManager and groups them by package into
 * ProcessModel entries, with user apps placed ahead of system apps. It skips this app itself,
 * packages in a recently used ignore list, launchers, input methods and apps in the memory
 * whitelist database. Static state is shared across calls: an ignore list that setIgnoreList
 * replaces or merges within a 60-second window, an ApplicationInfo cache that a background thread
 * fills under sLock, and counters that getRunningList, appSort and getProcessModelByPkgName
 * update. The other public methods reorder process or app lists in place by size, descending, in
 * grouped buckets.
 */
package com.zenlanor.security.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.security.ScanEng.ScanengDatabase;
import com.zenlanor.security.SecurityApplication;
import com.zenlanor.security.cache.PackageManagerWrapper;
import com.zenlanor.security.databases.whiteList.MemoryWhiteListDb;
import com.zenlanor.security.junk.JunkBase;
import com.zenlanor.security.utils.AppUtil;
import com.zenlanor.security.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * ProcessScanner
 * @desc 进程扫描类
 */
public class ProcessScanner {

    /**
     * The window is 60,000 ms, measured from the clean time stored through SharedPreferenceUtil.
     * Both getRunningList and setIgnoreList compare the current time against it.
     */
    private static final long INTERVAL_TIME = 1000 * 60; // 手动清理后60s时间内认为一键清理项是忽略的(忽略列表不清理)

    /**
     * getRunningList resets this to 0 on each scan that opens the database. It then adds the
     * recorded size of every ignored package it skips.
     */
    public static long sIgnoreAppMem = 0;
    /**
     * getRunningList increments this once per newly added package, and getProcessModelByPkgName
     * increments it per lookup. Nothing in this class resets it, so the count builds up across
     * calls.
     */
    public static int sUserAppsCount = 0;
    public static int sSysAppsCount = 0;
    /**
     * appSort overwrites this with the size of its user and system groups.
     */
    public static int sUserWhiteListAppsCount = 0;
    public static int sSystemWhiteListAppsCount = 0;

    /**
     * Keyed by package name. setIgnoreList may swap this reference for the caller's map, so
     * readers should fetch it through getIgnoreList each time.
     */
    private static HashMap<String, AppModel> sIgnoreList = new HashMap<String, AppModel>(); // 忽略列表-存放上次一键清理时忽略的应用
    /**
     * Keyed by process name rather than package name. initRunningAppsInfo fills it and
     * getRunningList reads it, always while holding sLock.
     */
    private static HashMap<String, ApplicationInfo> sRunningApplictionInfoMap = new HashMap<String, ApplicationInfo>();
    private static Object sLock = new Object();

    /**
     * 获取系统所有进程
     * @param c 上下文
     * @return List<ProcessModel>
     */
    public static List<ProcessModel> getRunningList(Context c) {
        Log.i("scanner_debug", "getRunningList--------");
        // Services come from the application instance. The parameter c is used only to open the
        // whitelist database.
        Context context = SecurityApplication.getInstance();
        ActivityManager activityMgr = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = activityMgr.getRunningAppProcesses();
        // The service list is capped at 256 entries. It is used only to attach service pids and
        // services to each package's model.
        List<ActivityManager.RunningServiceInfo> serviceList = activityMgr.getRunningServices(256);

        Map<String, ProcessModel> map = new HashMap<String, ProcessModel>();
        Map<String, Integer> typeMap = new HashMap<String, Integer>();
        ProcessFilter pf = new ProcessFilter();

        // 如果在间隔时间之内手动清理过，则认为之前是忽略了的项(所以在这段时间内进程扫描就不得扫描忽略列表里面的应用)
        HashMap<String, AppModel> ignoreListMap = getIgnoreList();
        // If the database instance is null, the whole scan is skipped and the method returns null
        // rather than an empty list.
        MemoryWhiteListDb db = MemoryWhiteListDb.getInstance(c.getApplicationContext());
        List<ProcessModel> appList = null;
        if (db != null) {
            List<JunkBase> apps = db.getIngoreListInDb();
            boolean isIgnore = false;
            // Example: a clean stored 30 s ago gives 30,000 <= 60,000, so isIgnore is true and the
            // ignore list is consulted by the filter below.
            if (System.currentTimeMillis() - SharedPreferenceUtil.getAppCleanTime() <= INTERVAL_TIME) {
                isIgnore = true;
            }

            sIgnoreAppMem = 0;
            for (ActivityManager.RunningAppProcessInfo item : processList) {
                if (item != null) {
                    String[] pkgs = item.pkgList;
                    // The first entry of pkgList is treated as the package that owns the process.
                    String packageName = pkgs[0];
                    // The comparison ignores case, and this app's own processes never appear in
                    // the result.
                    if (packageName.equalsIgnoreCase(context.getPackageName())) {
                        continue;
                    }

                    // 在忽略列表里的就要把忽略的内存累加
                    if (pf.isIn20sIgnoreList(ignoreListMap, packageName, isIgnore)) {
                        sIgnoreAppMem += ignoreListMap.get(packageName).getSize();
                        continue;
                    }

                    try {
                        ApplicationInfo appInfo = null;
                        // The lock is needed because initRunningAppsInfo may be rebuilding the
                        // cache on another thread.
                        synchronized (sLock) {
                            appInfo = sRunningApplictionInfoMap.get(item.processName);
                        }
                        // On a cache miss the method asks PackageManager directly. If the package
                        // cannot be found, the exception is caught below and this process is
                        // dropped.
                        if (appInfo == null) {
                            PackageManager packageMgr = context.getPackageManager();
                            PackageInfo packageInfo = packageMgr.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                            appInfo = packageInfo.applicationInfo;
                        }

                        if (!pf.isLauncher(packageName) && !pf.isInputMethod(packageName) && !pf.isInWhiteList(apps, packageName)) {
                            ProcessModel pm = null;
                            // A package that runs several processes reuses one model. Each process
                            // adds its name and pid to the shared entry.
                            if (map.containsKey(packageName)) {
                                pm = map.get(packageName);
                            }
                            if (pm == null) {
                                pm = new ProcessModel();
                            }
                            pm.setLabel(appInfo.loadLabel(context.getPackageManager()).toString());
                            pm.setPkgName(packageName);
                            pm.addProcessName(item.processName);
                            pm.addPid(item.pid);

                            // Services, the system flag and the counter are set only the first
                            // time a package is seen. Later processes of the same package only add
                            // names and pids above.
                            if (!map.containsKey(packageName)) { // 由于有些应用的图标一样，名字一样，包名不一样。故每个package只记录一次
                                setupRunningServicesInfo(pm, item, serviceList);
                                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                                    sSysAppsCount++;
                                    pm.setIsSystem(true);
                                } else {
                                    sUserAppsCount++;
                                    pm.setIsSystem(false);
                                }
                                map.put(packageName, pm);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            appList = new ArrayList<ProcessModel>();
            List<ProcessModel> userProcess = new ArrayList<ProcessModel>();
            List<ProcessModel> systemProcess = new ArrayList<ProcessModel>();

            // When isEmpty is true, system models are appended and user models are inserted at
            // index 0. For example, iterating user A, system S, then user B gives [A], then [A,S],
            // then [B,A,S]. Order within each group follows HashMap iteration.
            boolean isEmpty = typeMap.isEmpty();
            for (String pkg : map.keySet()) {
                if (isEmpty) {
                    if (map.get(pkg).isSystem()) {
                        appList.add(map.get(pkg));
                    } else {
                        appList.add(0, map.get(pkg));
                    }
                } else {
                    if (typeMap.containsKey(pkg)) {
                        map.get(pkg).setChecked(false);
                        if (typeMap.get(pkg) == 3) {
                            systemProcess.add(map.get(pkg));
                        } else {
                            userProcess.add(map.get(pkg));
                        }

                    } else {
                        if (map.get(pkg).isSystem()) {
                            systemProcess.add(0, map.get(pkg));
                        } else {
                            userProcess.add(0, map.get(pkg));
                        }
                    }
                }
            }

            if (!isEmpty) {
                appList.addAll(userProcess);
                appList.addAll(systemProcess);
            }
            // The temporary lists are cleared and the database is closed before returning. The
            // returned appList is a separate list and is unaffected.
            processList.clear();
            serviceList.clear();
            db.closeDb();
            map.clear();
        }

        return appList;
    }

    /**
     * 进程列表排序
     * @param c 上下文
     * @param appList 要排序的进程列表
     */
    public static void processSort(Context c, List<ProcessModel> appList) {
        // Sorting uses four buckets: user apps without a whitelist type, user apps with type 3 or
        // 4, system apps without a type, and system apps with one. The list is rebuilt in that
        // bucket order.
        List<ProcessModel> userCheckedList = new ArrayList<ProcessModel>();
        List<ProcessModel> userUncheckedList = new ArrayList<ProcessModel>();
        List<ProcessModel> sysCheckedList = new ArrayList<ProcessModel>();
        List<ProcessModel> sysUncheckedList = new ArrayList<ProcessModel>();
        Map<String, Integer> typeMap = new HashMap<String, Integer>();
        ScanengDatabase scanengDatabase = ScanengDatabase.getInstance(c.getApplicationContext());

        List<AppModel> apps = scanengDatabase.getAllWhiteApp();
        // The database is closed right after reading. Only the in-memory typeMap is used
        // afterwards.
        scanengDatabase.closeDb();
        for (AppModel appModel : apps) {
            if (appModel.getAppType() == 3
                || appModel.getAppType() == 4) {
                typeMap.put(appModel.getPkgName(), appModel.getAppType());
            }
        }
        String pkgName = "";
        for (ProcessModel processModel : appList) {
            pkgName = processModel.getPkgName();
            // The four conditions cover every combination of isSystem and typeMap membership, so
            // each model lands in exactly one bucket.
            if (processModel.isSystem() == false && typeMap.containsKey(pkgName) == false) {
                userCheckedList.add(processModel);
            } else if (typeMap.containsKey(pkgName) == true && processModel.isSystem() == false) {
                userUncheckedList.add(processModel);
            } else if (typeMap.containsKey(pkgName) == false && processModel.isSystem() == true) {
                sysCheckedList.add(processModel);
            } else if (typeMap.containsKey(pkgName) == true && processModel.isSystem() == true) {
                sysUncheckedList.add(processModel);
            }
        }

        sortProcess(userCheckedList);
        sortProcess(userUncheckedList);
        sortProcess(sysCheckedList);
        sortProcess(sysUncheckedList);
        // Reordering happens in place, so the caller's list object itself ends up in bucket order.
        appList.clear();
        appList.addAll(userCheckedList);
        appList.addAll(userUncheckedList);
        appList.addAll(sysCheckedList);
        appList.addAll(sysUncheckedList);
    }

    /**
     * 根据大小对应用进行高到底排序
     * @param c 上下文
     * @param appList 要排序的列表
     */
    public static void appSort(Context c, List<AppModel> appList) {
        // System status comes from AppUtil.isSystemApp for each package name, not from any flag
        // stored on the model.
        List<AppModel> userAppList = new ArrayList<AppModel>();
        List<AppModel> sysAppList = new ArrayList<AppModel>();

        for (AppModel appModel : appList) {
            if (AppUtil.isSystemApp(appModel.getPkgName())) {
                sysAppList.add(appModel);
            } else {
                userAppList.add(appModel);
            }
        }
        sortApp(userAppList);
        sortApp(sysAppList);
        sUserWhiteListAppsCount = userAppList.size();
        sSystemWhiteListAppsCount = sysAppList.size();
        appList.clear();
        appList.addAll(userAppList);
        appList.addAll(sysAppList);
    }

    /**
     * 根据大小对进程进行高到底排序
     */
    private static void sortProcess(List<ProcessModel> processList) {
        // An exchange sort with O(n²) comparisons that puts larger getSize first. Example: [3,7,5]
        // becomes [7,3,5] at i=0, then [7,5,3] at i=1. Equal sizes are never swapped with each
        // other.
        if (processList == null || processList.isEmpty()) {
            return;
        }
        int size = processList.size();
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                if (processList.get(i).getSize() < processList.get(j).getSize()) {
                    ProcessModel temp = processList.get(i);
                    processList.set(i, processList.get(j));
                    processList.set(j, temp);
                }
            }
        }
    }

    /**
     * Uses the same descending exchange sort as sortProcess, applied to AppModel sizes.
     */
    private static void sortApp(List<AppModel> appList) {
        if (appList == null || appList.isEmpty()) {
            return;
        }
        int size = appList.size();
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                if (appList.get(i).getSize() < appList.get(j).getSize()) {
                    AppModel temp = appList.get(i);
                    appList.set(i, appList.get(j));
                    appList.set(j, temp);
                }
            }
        }
    }

    /**
     * 初始化进程服务信息
     * 
     * @param model
     * @param item
     * @param runningServiceList
     */
    private static void setupRunningServicesInfo(ProcessModel model, ActivityManager.RunningAppProcessInfo item, List<ActivityManager.RunningServiceInfo> runningServiceList) {
        // For each running service, the method searches the process's pkgList for the service's
        // package. On the first match it records the service pid and stops searching that service.
        for (int j = 0; j < runningServiceList.size(); j++) {
            String[] pkgNameList = item.pkgList;
            for (int i = 0; i < pkgNameList.length; i++) {
                ActivityManager.RunningServiceInfo serviceInfo = runningServiceList.get(j);
                if (pkgNameList[i].equalsIgnoreCase(serviceInfo.service.getPackageName())) {
                    model.addPid(serviceInfo.pid);
                    ServiceInfo sinfo = null;

                    try {
                        // If the service lookup fails, sinfo stays null and the service is not
                        // added. Its pid was still recorded above.
                        sinfo = SecurityApplication.getInstance().getPackageManager().getServiceInfo(serviceInfo.service, 0);
                    } catch (Exception e) {
                    }
                    // A service is added only if it is foreground, exported and declares no
                    // permission.
                    if (serviceInfo.foreground && sinfo != null && sinfo.exported && TextUtils.isEmpty(sinfo.permission)) {
                        model.addService(serviceInfo.service);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the live shared map, so changes made by callers affect later scans.
     */
    public static HashMap<String, AppModel> getIgnoreList() {
        return sIgnoreList;
    }

    /**
     * 设置忽略列表,有更新时才进行更新
     *@param ignoreList 忽略列表
     */
    public static void setIgnoreList(HashMap<String, AppModel> ignoreList) {
        // Case examples with a clean at time t: a call at t+40 s merges, keeping existing values
        // for duplicate keys and leaving the stored time unchanged; a call at t+90 s replaces the
        // list and stores the current time. The window therefore runs from the last replacement.
        if (ignoreList == null || sIgnoreList == null) {
            return;
        }

        long lastCleanTime = SharedPreferenceUtil.getAppCleanTime();
        if (lastCleanTime == 0) { // 尚未记录清理时间
            sIgnoreList.clear();
            // The caller's map object becomes the shared ignore list, and the old map is emptied
            // first.
            sIgnoreList = ignoreList;
            SharedPreferenceUtil.setAppCleanTime(System.currentTimeMillis());
        } else if (System.currentTimeMillis() - lastCleanTime <= INTERVAL_TIME) { // 间隔时间内则把新的忽略项合并进忽略列表
            for (Map.Entry<String, AppModel> entry : ignoreList.entrySet()) {
                if (!sIgnoreList.containsKey(entry.getKey())) {
                    sIgnoreList.put(entry.getKey(), entry.getValue());
                }
            }
        } else {
            sIgnoreList.clear();
            sIgnoreList = ignoreList;
            SharedPreferenceUtil.setAppCleanTime(System.currentTimeMillis());
        }
    }

    /**
     * 起子线程初始进程信息
     */
    public static void initRunningAppsInfoInThread() {
        // The thread is fire-and-forget. Until the cache is filled, getRunningList falls back to
        // PackageManager for processes not yet in it.
        new Thread() {
            public void run() {
                initRunningAppsInfo();
            }
        }.start();
    }

    private static void initRunningAppsInfo() {
        Context context = SecurityApplication.getInstance();
        if (context == null) {
            return;
        }
        ActivityManager activityMgr = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = activityMgr.getRunningAppProcesses();

        // The whole clear-and-rebuild runs under the lock, so getRunningList waits for the rebuild
        // to finish rather than reading a partly filled map.
        synchronized (sLock) {
            sRunningApplictionInfoMap.clear();
            for (ActivityManager.RunningAppProcessInfo item : processList) {
                if (item != null) {
                    String[] pkgs = item.pkgList;
                    String packageName = pkgs[0];
                    ApplicationInfo appInfo = null;
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        // Every process of a package gets its own entry under its process name. A
                        // package lookup failure only logs and skips that process.
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
                        appInfo = packageInfo.applicationInfo;
                        sRunningApplictionInfoMap.put(item.processName, appInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获得系统所有app名称
     * @param context 上下文
     * @return List<String> 返回所有的AppName
     */
    public static List<String> getAllAppsName(Context context) {
        // A null context returns null, while a null PackageManager returns an empty list. Labels
        // come from PackageManagerWrapper's cached package list, and duplicate labels are kept.
        if (context == null) {
            return null;
        }

        List<String> lableList = new ArrayList<String>();
        PackageManager pManager = context.getPackageManager();
        if (pManager == null) {
            return lableList;
        }

        List<PackageInfo> paklist = PackageManagerWrapper.getInstance().getPkgInfoList();
        if (paklist != null) {
            for (PackageInfo pkgInfo : paklist) {
                ApplicationInfo application = pkgInfo.applicationInfo;
                if (application != null) {
                    // loadLabel is called twice here: once for the null check and once for the
                    // value.
                    if (application.loadLabel(pManager) != null) {
                        String labelName = application.loadLabel(pManager).toString();
                        lableList.add(labelName);
                    }
                }
            }
        }
        return lableList;
    }

    /**
     * 初始化白名单数据
     * @param context 上下文
     */
    public static void initWhiteData(Context context) {
        // Delegates directly to MemoryWhiteListDb.
        MemoryWhiteListDb.initWhiteData(context);
    }

    /**
     * Builds a single model with label, package name and system flag, but no pids, process names
     * or services. It also increments the shared app counters, and returns null if the package is
     * not installed.
     */
    public static ProcessModel getProcessModelByPkgName(Context context, String packageName) {
        ProcessModel pm = null;
        PackageManager packageMgr = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageMgr.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            pm = new ProcessModel();
            pm.setLabel(appInfo.loadLabel(context.getPackageManager()).toString());
            pm.setPkgName(packageName);
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                sSysAppsCount++;
                pm.setIsSystem(true);
            } else {
                sUserAppsCount++;
                pm.setIsSystem(false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pm;
    }
}
