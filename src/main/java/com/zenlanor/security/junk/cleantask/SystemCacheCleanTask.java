/*
 * Frees system cache storage in one platform call, but only when a package manager is set and
 * every SystemCacheJunk in the supplied list is checked. It invokes
 * PackageManager.freeStorageAndNotify by reflection, asking for the whole data partition size less
 * one byte. It reports CLEAN_FINISH through mCB whether or not anything ran.
 */
package com.zenlanor.security.junk.cleantask;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.zenlanor.security.junk.IScanTask;
import com.zenlanor.security.junk.IScanTaskController;
import com.zenlanor.security.junk.systemcache.SystemCacheJunk;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 系统缓存清理任务, 这里需要持有PackageManager的那个方法
 * 
 * 
 */
public class SystemCacheCleanTask extends IScanTask.BaseScanTask {

	public static final int CTRL_MASK_CLEAN_ALL_WITHOUT_ROOT_PRIVACY = 1; // 不清root以及隐私内容
	public static final int CLEAN_ALL_SYSTEM_ITEM = 3;
	public static final int CLEAN_FINISH = 1;
	public static final int CLEAN_ITEM = 2;
	private int mCtrlMask = -1;
	private PackageManager mPM;
	private List<SystemCacheJunk> mSysScanItemInfos;

	public int getCtrlMask() {
		return mCtrlMask;
	}

	public void setPkgManager(PackageManager pm) {
		mPM = pm;
	}

	public void setCleanQueue(List<SystemCacheJunk> sciList) {
		mSysScanItemInfos = sciList;
	}

	@Override
	public boolean scan(IScanTaskController controller) {

		try {
			// A return inside the try still runs the finally block, so the finish callback is sent
			// even when nothing is cleaned.
			if (mPM == null) {
				return true;
			}

			// 只有全部项目都勾选时才一次性清理所有系统缓存
			for (SystemCacheJunk sci : mSysScanItemInfos) {
				// An empty list passes this check, so the clean request is made with no items at
				// all.
				if (!sci.isChecked()) {
					return true;
				}
			}
			try {
				// The method is looked up by name with a long size and an observer parameter; any
				// failure in lookup or invocation is printed and swallowed below, which leaves the
				// finish callback as the only signal.
				Method freeMethod = mPM.getClass().getMethod(
						"freeStorageAndNotify", Long.TYPE,
						IPackageDataObserver.class);
				// We assume that the amount of space which must be free is
				// equal to the total space size
				// in order to force the action to be performed
				long needSize = getEnvironmentSize() - 1;
				// Example: a partition of 1,000,000 blocks of 4096 bytes gives needSize
				// 4,095,999,999.
				freeMethod.invoke(mPM, needSize,
						new SystemCacheDataObersver());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} finally {
			if (mCB != null)
				mCB.cleanScanCallBack(CLEAN_FINISH, 0, 0, null);
		}
		return true;
	}

	/**
	 * Completion observer for the free request; it takes no action, so the task neither waits for
	 * nor inspects the per-package result.
	 */
	private class SystemCacheDataObersver extends IPackageDataObserver.Stub {

		@Override
		public void onRemoveCompleted(String packageName, boolean succeeded)
				throws RemoteException {
		}

	}

	private static long getEnvironmentSize() {
		File dataDir = Environment.getDataDirectory();
		long size;
		// Without a data directory the size is 0, which makes the requested size -1 in scan.
		if (dataDir == null)
			size = 0L;
		else {
			StatFs statFs = new StatFs(dataDir.getPath());
			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getBlockCount();
			// This is the total partition capacity in bytes; both factors are long, so the product
			// is computed without int overflow.
			size = blockCount * blockSize;
		}
		return size;
	}

	@Override
	public String getTaskDesc() {

		return "SystemCacheCleanTask";
	}
}
