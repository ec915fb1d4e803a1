/*
 * Holds one shared set of junk scan results and turns them into clean queues. Scanners hand found
 * items to the onFoundItem overloads, which append to per-type lists or replace the thumbnail and
 * empty-folder objects. They also call the onFinish methods, which clear bits in mActiveTaskMask
 * until isFinishScan reports true. The onFilter methods drop whitelisted entries, and the
 * clean-queue getters copy items into new LinkedList queues for the clean tasks. Checked states
 * are persisted through JunkCheckedDaoImpl, either directly or through its writer handler.
 */
package com.zenlanor.security.junk.datamanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.security.SecurityApplication;
import com.zenlanor.security.databases.junk.JunkCheckedDaoImpl;
import com.zenlanor.security.databases.whiteList.JunkWhiteListDb;
import com.zenlanor.security.junk.JunkBase;
import com.zenlanor.security.junk.advfolder.AdvFolderJunk;
import com.zenlanor.security.junk.apk.ApkJunk;
import com.zenlanor.security.junk.apk.checkrule.ApkCheckedRule;
import com.zenlanor.security.junk.emptyfolders.EmptyFoldersJunk;
import com.zenlanor.security.junk.residual.ResidualJunk;
import com.zenlanor.security.junk.sdcache.SdcardCacheJunk;
import com.zenlanor.security.junk.systemcache.SystemCacheJunk;
import com.zenlanor.security.junk.thumbnail.ThumbnailJunk;
import com.zenlanor.security.process.ProcessModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class JunkStandardDataManager {
    
	/** active task mask */
	public static final int TASK_TYPE_SYS_CACHE = 1;
	/**
	 * Each task type is a distinct bit, so the types can be combined in mActiveTaskMask and
	 * cleared one at a time.
	 */
	public static final int TASK_TYPE_SD_CACHE = 2;
	public static final int TASK_TYPE_APK = 4;
	public static final int TASK_TYPE_RESIDUAL = 8;
	public static final int TASK_TYPE_ADV = 16;
	public static final int TASK_TYPE_MEMORY_BOOST = 32;
	/**
	 * Threshold in bytes for system cache items: one of 1024 bytes is dropped by onFoundItem,
	 * while one of 1025 is kept.
	 */
	public static final long filterSize = 1*1024;
	/**
	 * Created lazily by getInstance and shared by every caller until recycleSelf clears it.
	 */
	private static JunkStandardDataManager mInstance;
	/** 活动task的掩码,等于0的时候表示所有扫描任务都完成 */
	public int mActiveTaskMask = 0;
	/** 是否扫描完成 */
	private boolean mbScanFinish;
	
	public List<ApkJunk> mApkScanItemInfos = new ArrayList<ApkJunk>();
	public List<ResidualJunk> mResidualScanItemInfos = new ArrayList<ResidualJunk>();
	public List<AdvFolderJunk> mAdvFolderScanItemInfos = new ArrayList<AdvFolderJunk>();
	public List<SystemCacheJunk> mSysScanItemInfos = new ArrayList<SystemCacheJunk>();
	public List<SdcardCacheJunk> mSdScanItemInfos = new ArrayList<SdcardCacheJunk>();
	public ThumbnailJunk mThumbnailJunk = new ThumbnailJunk();
	public EmptyFoldersJunk mEmptyFoldersScanJunk = new EmptyFoldersJunk();
	
	// 内存加速
	public List<ProcessModel> mMemoryProcessInfos = new ArrayList<ProcessModel>();
	
	// 为true时视为扫描结束
	private boolean mStopFlag = false;
	
	private Map<ApkJunk, Integer> mCount_apks_map = new HashMap<ApkJunk, Integer>();
	
	private Context mContext;
	/**
	 * The application context is kept so the filter methods can open the whitelist database.
	 */
	private JunkStandardDataManager(){

		mContext = SecurityApplication.getInstance().getApplicationContext();
	};
	
	public static JunkStandardDataManager getInstance(){
		if (mInstance == null) {
			mInstance = new JunkStandardDataManager();
		}
		return mInstance;
	}
	/**
	 * Empties the five junk lists of the current instance and drops it, so the next getInstance
	 * builds a new manager with fresh lists and objects.
	 */
	public void recycleSelf(){
		mInstance.mApkScanItemInfos.clear();
		mInstance.mAdvFolderScanItemInfos.clear();
		mInstance.mResidualScanItemInfos.clear();
		mInstance.mSdScanItemInfos.clear();
		mInstance.mSysScanItemInfos.clear();
		mInstance = null;
	}
	
	
	/**
	 * Sums getSize over every item whatever its checked state, and an empty list gives 0.
	 */
	public static long getTotalSize(List<? extends JunkBase> mList){
		long size = 0;
		for (JunkBase junk : mList) {
			size += junk.getSize();
		}
		return size;
	}


	/**
	 * A null object returns false without touching the store; otherwise the store's own result is
	 * returned.
	 */
	public static boolean checkedItem(Object obj, boolean checked) {
		if (obj == null)
			return false;
		Context context = SecurityApplication.getInstance();
		return JunkCheckedDaoImpl.getIns(context).checkedItem(obj, checked);
	}

	/**
	 * Marks every process in the list as checked with one store write per item; a null list does
	 * nothing.
	 */
	public static void checkedCategroyItem(List<ProcessModel> mList) {
		if (mList != null) {
			Context context = SecurityApplication.getInstance();
			for (ProcessModel model : mList) {
				JunkCheckedDaoImpl.getIns(context).checkedItem(model , true);
			}
		}
	}

	/**
	 * The list object itself, not a copy, goes into the message with what MSG_WRITE_LIST and arg1
	 * set to type, and is written later by the handler.
	 */
	@SuppressWarnings("unchecked")
	public static boolean checkedCategroyItem(List<? extends Object> mList, int type) {

		JunkCheckedDaoImpl junkCheckedDaoImpl = JunkCheckedDaoImpl
				.getIns(SecurityApplication.getInstance());
		Handler mHandler = junkCheckedDaoImpl.getWriteableHandler();
		Message msg = mHandler.obtainMessage();
		msg.what = JunkCheckedDaoImpl.MSG_WRITE_LIST;
		msg.obj = mList;
		msg.arg1 = type;
		mHandler.sendMessage(msg);
		// 写库交给handler异步处理，这里总是返回true
		return true;
	}

	public static boolean emptyFolderisInWhiteList(){
		JunkWhiteListDb jdb = JunkWhiteListDb.getInstance(SecurityApplication.getInstance());
		// Any entry of this style counts, so the method returns true when at least one exists; the
		// database is closed before the result is examined.
		List<JunkBase> mList = jdb.queryWhiteJunkListWithStyle("style_empty_folder");
		jdb.closeDb();
		if (mList != null && mList.size() > 0) {
			return true;
		}
		return false;
	}

	public static boolean thumbnailisInWhiteList(){
		JunkWhiteListDb jdb = JunkWhiteListDb.getInstance(SecurityApplication.getInstance());
		// Same test as emptyFolderisInWhiteList, applied to the thumbnail style.
		List<JunkBase> mList = jdb.queryWhiteJunkListWithStyle("style_thumbnail");
		jdb.closeDb();
		if (mList != null && mList.size() > 0) {
			return true;
		}
		return false;
	}

	public void onFoundItem(ProcessModel item) {
		if(item == null || item.isChecked()){
		}else  {
		}
	}
	
	public void onFoundItem(ApkJunk item) {
		if (item == null)
			return;
		if(!item.isChecked() && item.isBroken()){
		}else {
		}
		// Every non-null APK item is stored whatever its checked or broken state.
		mApkScanItemInfos.add(item);
	}

	public void onFoundItem(ResidualJunk item) {
		if (item == null)
			return;
		if(item.isChecked()){
		}else {
		}
		mResidualScanItemInfos.add(item);
	}
	
	
	
	public void onFoundItem(AdvFolderJunk item) {
		if (item == null)
			return;
		if(item.isChecked()){										
		}else {
		}
		mAdvFolderScanItemInfos.add(item);
	}

	public void onFoundItem(SystemCacheJunk item) {
		// Items at or below filterSize are dropped here. There is no null test, so item must be
		// non-null.
		if(item.getSize() > filterSize){
			mSysScanItemInfos.add(item);
		}
	}
	
	public void onFoundItem(SdcardCacheJunk item) {
		mSdScanItemInfos.add(item);
	}
	public void onFoundItem(ThumbnailJunk item)
	{
		// Thumbnails and empty folders are each one aggregate object, so a found item replaces the
		// previous one instead of being appended.
		mThumbnailJunk = item;
	}
	public void onFoundItem(EmptyFoldersJunk item)
	{
		mEmptyFoldersScanJunk = item;
	}
	public void onMemoryDataLoadFinish(List<ProcessModel> infos) {
		// The list reference is adopted as given, and the memory-boost bit is cleared at once.
		mMemoryProcessInfos = infos;
		finishScanTask(TASK_TYPE_MEMORY_BOOST);
	}
	
	public long getTotalCheckedSize(List<? extends JunkBase> mList){
		long size = 0;
		for (JunkBase junk : mList) {
			// Example: items of 100, 200 and 300 bytes with only the first and last checked give
			// 400.
			if (junk.isChecked()) {
				size += junk.getSize();
			}
		}
		return size;
	}

	/**
	 * 将SD卡缓存、系统缓存、空文件夹和缩略图项设置为指定的checked状态
	 */
	public void changeAllCacheChecked(boolean checked) {
		for (SdcardCacheJunk mJunk : mSdScanItemInfos) {
			mJunk.setChecked(checked);
			mJunk.setCacheListIsChecked(mJunk);
		}
		for (SystemCacheJunk mJunk : mSysScanItemInfos) {
			mJunk.setChecked(checked);
		}
		// The system cache states are persisted as one list through the asynchronous handler with
		// type 10. The empty-folder and thumbnail states below are written one object at a time
		// through checkedItem.
		checkedCategroyItem(mSysScanItemInfos, 10);
		mEmptyFoldersScanJunk.setChecked(checked);
		checkedItem(mEmptyFoldersScanJunk, mEmptyFoldersScanJunk.isChecked());
		mThumbnailJunk.setChecked(checked);
		checkedItem(mThumbnailJunk, mThumbnailJunk.isChecked());
	}

	
	/**
	 * 从活动task掩码中移除该任务,所有任务完成或已停止时标记扫描完成
	 */
	private void finishScanTask(int taskID) {
		// Example: with mask 5 (SYS_CACHE | APK), finishing APK gives 5 & ~4 = 1, so the scan is
		// not finished yet; finishing SYS_CACHE then gives 0 and sets mbScanFinish.
		mActiveTaskMask &= ~taskID;
		if (mActiveTaskMask == 0 || mStopFlag == true) {
			mbScanFinish = true;
		}
	}

	/** 获取清理队列 */
	public Queue<ApkJunk> getAPKCleanQueue() {
		// The result is null when there are no APK items at all, but an empty queue when items
		// exist and none is checked, so callers must handle both cases; the same holds for the
		// other queue getters.
		Queue<ApkJunk> apkCleanQueue = null;
		if (!mApkScanItemInfos.isEmpty()) {
			apkCleanQueue = new LinkedList<ApkJunk>();
			for (ApkJunk mJunk : mApkScanItemInfos) {
				if (mJunk.isChecked()) {
					apkCleanQueue.offer(mJunk);
				}
			}
		}
		return apkCleanQueue;
	}
	
	public Queue<SdcardCacheJunk> getSdCacheCleanQueue(){
		Queue<SdcardCacheJunk> sdCacheCleanQueue = null;
		if (!mSdScanItemInfos.isEmpty()) {
			sdCacheCleanQueue = new LinkedList<SdcardCacheJunk>();
			for (SdcardCacheJunk mJunk : mSdScanItemInfos) {
				if (mJunk.isChecked()) {
					sdCacheCleanQueue.offer(mJunk);
				}
			}
		}
		return sdCacheCleanQueue;
	}
	
	public Queue<AdvFolderJunk> getAdvCleanQueue(){
		Queue<AdvFolderJunk> advCleanQueue = null;
		if(!mAdvFolderScanItemInfos.isEmpty()){
			advCleanQueue = new LinkedList<AdvFolderJunk>();
			for (AdvFolderJunk mJunk : mAdvFolderScanItemInfos) {
				if(mJunk.isChecked()){
					advCleanQueue.offer(mJunk);
				}
			}
		}
		return advCleanQueue;
	}
	
	public Queue<ResidualJunk> getResidualCleanQueue(){
		Queue<ResidualJunk> residualCleanQueue = null;
		if (!mResidualScanItemInfos.isEmpty()) {
			residualCleanQueue = new LinkedList<ResidualJunk>();
			for (ResidualJunk mJunk : mResidualScanItemInfos) {
				if(mJunk.isChecked()){
					residualCleanQueue.offer(mJunk);
				}
			}
		}
		return residualCleanQueue;
	}

	// 缩略图
	public Queue<String> getThumbnailCleanQueue() {
		Queue<String> cleanQueue = null;
		// Unlike the other queues, every thumbnail path is added without a checked test;
		// ThumbnailCleanTask uses the junk's own checked flag to decide whether to drain this
		// queue.
		if (!mThumbnailJunk.getmThumbnailPaths().isEmpty()) {
			cleanQueue = new LinkedList<String>();
			for (String mJunk : mThumbnailJunk.getmThumbnailPaths()) {
				cleanQueue.offer(mJunk);
			}
		}

		return cleanQueue;
	}

	// 空文件夹
	public Queue<String> getEmptyFolderCleanQueue() {
		Queue<String> cleanQueue = null;
		// All empty-folder paths go in unfiltered, and EmptyFolderCleanTask applies the checked
		// rule to the whole set.
		if (!mEmptyFoldersScanJunk.getEmptyPaths().isEmpty()) {
			cleanQueue = new LinkedList<String>();
			for (String mJunk : mEmptyFoldersScanJunk.getEmptyPaths()) {
				cleanQueue.offer(mJunk);
			}
		}

		return cleanQueue;
	}

	/**
	 * 管理器查询扫描是否完成
	 */
	public boolean isFinishScan() {
		return mbScanFinish;
	}

	/** 完成SystemCache扫描 */
	public void onFinishSysCacheScan() {
		this.finishScanTask(TASK_TYPE_SYS_CACHE);
	}

	/** 完成SDCacheScan */
	public void onFinishSdCacheScan() {
		this.finishScanTask(TASK_TYPE_SD_CACHE);
	}

	/** 完成APK扫描 */
	public void onFinishAPKScan() {
		// USE CUSTOMED RULES
		new ApkCheckedRule(mApkScanItemInfos).customCheck();
		// Requests the JDK's legacy merge sort before sorting. Any exception from the sort is
		// printed, and the APK bit is still cleared below.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		try {
			Collections.sort(mApkScanItemInfos, new ApkCompartor());
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.finishScanTask(TASK_TYPE_APK);
	}

	/** 完成残留文件扫描 */
	public void onFinishResidualScan() {
		this.finishScanTask(TASK_TYPE_RESIDUAL);
	}

	/** 完成ADV文件扫描 */
	public void onFinishAdvScan() {
		this.finishScanTask(TASK_TYPE_ADV);
	}

	public void onFinishMemoryScan() {
		this.finishScanTask(TASK_TYPE_MEMORY_BOOST);
	}
	/**
	 * Orders null entries last, then labels in ascending compareTo order. For equal labels the
	 * higher versionCode comes first, then the larger size, and the result is 0 only when version
	 * and size also tie. Example: equal labels with versions 3 and 2 compare as -1, which puts
	 * version 3 first.
	 */
	private class ApkCompartor implements Comparator<ApkJunk> {
		public int compare(ApkJunk a, ApkJunk b) {
			if (a == null || b == null) {
				return a == b ? 0 : (a == null ? 1 : -1);
			}
			int ret = a.getLable().compareTo(b.getLable());
			if (ret == 0) {
				int aVer = a.getVersionCode();
				int bVer = b.getVersionCode();
				if (aVer >= bVer) {
					if (aVer > bVer) {
						ret = -1;
					} else {
						// 比较SIZE
						long aSize = a.getSize();
						long bSize = b.getSize();
						if (aSize > bSize) {
							ret = -1;
						} else if (aSize < bSize) {
							ret = 1;
						}
					}
				} else {
					ret = 1;
				}

			}
			return ret;
		}
	}

	public void onFilterApkInWhiteList(){
		JunkWhiteListDb jdb = JunkWhiteListDb.getInstance(mContext);
		List<JunkBase> mList = jdb.queryWhiteJunkListWithStyle("style_apk");
		jdb.closeDb();
		for (JunkBase junk : mList) {
			// contains and indexOf use equals, so whitelist entries match scan items by equality,
			// and each whitelist entry removes only the first equal item.
			if (mApkScanItemInfos.contains(junk)) {
				mApkScanItemInfos.remove(mApkScanItemInfos.indexOf(junk));
			}
		}
	}

	public void onFilterResidual(){
		JunkWhiteListDb jdb = JunkWhiteListDb.getInstance(mContext);
		List<JunkBase> mList = jdb.queryWhiteJunkListWithStyle("style_residual");
		jdb.closeDb();
		// A null whitelist result leaves the residual list untouched.
		if(mList != null){
			for (JunkBase junk : mList) {
				if (mResidualScanItemInfos.contains(junk)) {
					mResidualScanItemInfos.remove(mResidualScanItemInfos.indexOf(junk));
				}
			}
		}
	}

	public void onFilterADV(){
		JunkWhiteListDb jdb = JunkWhiteListDb.getInstance(mContext);
		List<JunkBase> mList = jdb.queryWhiteJunkListWithStyle("style_adv_folder");
		jdb.closeDb();
		for (JunkBase junk : mList) {
			if (mAdvFolderScanItemInfos.contains(junk)) {
				mAdvFolderScanItemInfos.remove(mAdvFolderScanItemInfos.indexOf(junk));
			}
		}
	}

    public void onFilterSDCache(){
        for (SdcardCacheJunk sdCache : mSdScanItemInfos) {
            // The whitelist is queried per package name, so the database is opened and closed once
            // per SD cache item; a null database ends the whole loop.
            JunkWhiteListDb jdb = JunkWhiteListDb.getInstance(mContext);
            if(jdb == null){
                break;
            }
            List<SdcardCacheJunk.CacheItem> mCache = jdb.queryWhiteJunkList4SDCache(
                    "style_cache", sdCache.getPkgName());            
            jdb.closeDb();
            List<SdcardCacheJunk.CacheItem> mCacheList = sdCache.getCacheList();
            for (SdcardCacheJunk.CacheItem junk : mCache) {
                // Matching uses equals within this package's cache list, and each whitelisted
                // entry removes the first equal cache item.
                if (mCacheList.contains(junk)) {
                    mCacheList.remove(mCacheList.indexOf(junk));                        
                }
            }
        }
    }
}
