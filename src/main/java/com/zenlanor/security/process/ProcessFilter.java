/*
 * Answers yes/no questions about packages: whether one is installed, user-installed, a home
 * launcher, an input method, whitelisted, or in an ignore list. The launcher and input-method
 * checks query PackageManager once per instance and cache the package names, so later calls are
 * only list lookups.
 */
package com.zenlanor.security.process;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.zenlanor.security.SecurityApplication;
import com.zenlanor.security.junk.JunkBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessFilter {
	/**
	 * Filled on first use and never refreshed afterwards, so packages installed later are missed
	 * by this instance.
	 */
	private List<String> mLaunchers, mInputs, mDesks;

	/**
	 * 检测app是否在机器上已安装
	 * 
	 * @param context
	 * @param packageName 包名
	 * @return boolean
	 */
	public static boolean isInstalled(Context context, String packageName) {
		boolean installed = false;
		// A null or empty name returns false without calling PackageManager;
		// GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data.
		if (packageName == null || "".equals(packageName))
			return installed;

		PackageManager pm = context.getPackageManager();
		try {
			pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}
	/**
	 * 判断一个程序是否为用户安装的程序而不是系统预装的程序
	 */
	public static boolean isUserApp(Context ctx,String pkgName) {
		PackageInfo pInfo = null;
		boolean userApp = false;
		final PackageManager pm = ctx.getPackageManager();
		try {
			pInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A package that cannot be found counts as not a user app.
			return userApp;
		}
		ApplicationInfo appInfo = pInfo.applicationInfo;
		if (appInfo != null) {
			// Any package with FLAG_SYSTEM set, including an updated preinstalled app, is treated
			// as a system app.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
				userApp = true;
			}
		}
		return userApp;
	}

	public boolean isLauncher(String pkgname) {
		if (mLaunchers == null) {
			mLaunchers = new ArrayList<String>();
			PackageManager pm = SecurityApplication.getInstance()
					.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// Every activity in the home category is collected, so all installed launchers count,
			// not just the default one.
			List<ResolveInfo> resList = pm.queryIntentActivities(intent, 0);
			if (resList != null && resList.size() > 0) {
				for (ResolveInfo info : resList) {
					if (info.activityInfo != null
							&& !TextUtils.isEmpty(info.activityInfo.packageName)) {
						mLaunchers.add(info.activityInfo.packageName);
					}
				}
			}
		}
		return mLaunchers.contains(pkgname);
	}

	public boolean isInputMethod(String pkgname) {
		if (mInputs == null) {
			mInputs = new ArrayList<String>();
			PackageManager pm = SecurityApplication.getInstance()
					.getPackageManager();
			Intent intent = new Intent();
			// Input methods are found as services that handle the input-method action.
			intent.setAction("android.view.InputMethod");
			List<ResolveInfo> resList = pm.queryIntentServices(intent,
					PackageManager.GET_SERVICES);
			if (resList != null && resList.size() > 0) {
				for (ResolveInfo info : resList) {
					if (info.serviceInfo != null
							&& !TextUtils.isEmpty(info.serviceInfo.packageName)) {
						mInputs.add(info.serviceInfo.packageName);
					}
				}
			}
		}
		return mInputs.contains(pkgname);
	}

	public boolean isInWhiteList(List<JunkBase> whiteAppList, String pkgName) {
		// Starts as true, so a null or empty name counts as whitelisted; each entry is cast to
		// ProcessModel, so the list must hold only ProcessModel objects.
		boolean inWhiteList = true;
		if (!TextUtils.isEmpty(pkgName)) {
			inWhiteList = false;
			for (JunkBase junkBase : whiteAppList) {
				ProcessModel processModel = (ProcessModel) junkBase;
				if (pkgName.equals(processModel.getPkgName())) {
					inWhiteList = true;
					break;
				}
			}
		}
		return inWhiteList;
	}

	public boolean isIn20sIgnoreList(HashMap<String, AppModel> ignoreListMap, String pkgName, boolean is20sProcess) {
		// Outside 20s mode the result is always false; in 20s mode an empty name gives true, and
		// any other name gives whether the map has that package as a key.
		return is20sProcess ? TextUtils.isEmpty(pkgName) ? true : ignoreListMap.containsKey(pkgName) : false;
	}
}
