/*
 * Deletes queued thumbnail paths and reports each result and a final completion through mCB.
 * Whether the queue is used at all depends on the config mask and the checked flag of the attached
 * ThumbnailJunk. Callers must set the queue and the junk before scan, because a missing junk in
 * checked-only mode means nothing is deleted.
 */
package com.zenlanor.security.junk.cleantask;

import com.zenlanor.security.junk.IScanTask;
import com.zenlanor.security.junk.IScanTaskController;
import com.zenlanor.security.junk.thumbnail.ThumbnailJunk;
import com.zenlanor.security.utils.FileUtil;

import java.util.Queue;

public class ThumbnailCleanTask extends IScanTask.BaseScanTask {

	public static final int CTRL_CLEAN_CHECKED_STATUS = 1; // 如果设置,则只清理checked状态为true的项
	public static final int CLEAN_ITEM = 201;
	public static final int CLEAN_ALL_FINISH = 200; // 表明要清理的项目已经清理完毕,至此本task完成,可能仍然会留有filter掉的项

	/**
	 * The default -1 keeps every bit on, including CTRL_CLEAN_CHECKED_STATUS, so by default
	 * cleaning waits on the junk's checked flag.
	 */
	private int mCleanCfgMask = -1;
	private Queue<String> mCleanPathQueue;

	public int getCleanCfgMask() {
		return mCleanCfgMask;
	}

	public void setCleanCfgMask(int cleanCfgMask) {
		this.mCleanCfgMask = cleanCfgMask;
	}

	private ThumbnailJunk junk;

	public void setCleanQueue(Queue<String> queue) {
		mCleanPathQueue = queue;
	}

	public void setThumbnailList(ThumbnailJunk Junk) {
		junk = Junk;
	}

	@Override
	public boolean scan(IScanTaskController controller) {
        try {
            // Example: mask 3 gives 3 & 1 = 1, so the checked-only branch runs; mask 2 gives 0, so
            // the queue is cleaned regardless.
            boolean bCtrlChecked = ((mCleanCfgMask & CTRL_CLEAN_CHECKED_STATUS) != 0);
            if ((bCtrlChecked == true)) { 
                // 根据外层的check判断是否执行清理
                if((junk != null) && (junk.isChecked())){
                    // 从队列是去出数据,进行清理
                    cleanBatch();
                }
            }else {
                cleanBatch();
            }
        }finally {
            // The finally block sends CLEAN_ALL_FINISH after the batch, also when cleanBatch
            // throws or is skipped.
            mCB.cleanScanCallBack(CLEAN_ALL_FINISH, 0, 0, null);
        }
	    return true;
	}

    /**
     *  从队列中批量取出数据,进行清理动作,每一项的清理结果都通过callback回传,得到界面更新
     */
    private void cleanBatch() {
        String cleanFile = null;
        if(mCleanPathQueue != null) {
            // Each poll removes the path it returns, and a null from poll ends the loop once the
            // queue is empty.
            cleanFile=mCleanPathQueue.poll();
            while(cleanFile != null) {
                cleanPath(cleanFile);
                cleanFile=mCleanPathQueue.poll();
            }
        }
    }

	public void cleanPath(String path) {
		// The failure code (third argument 1) is sent per path, so one failed delete does not stop
		// the rest of the batch.
		boolean ret = FileUtil.deleteFileWithFolder(path);
		if (ret) {
			mCB.cleanScanCallBack(CLEAN_ITEM, 0, 0, path);
		} else {
			mCB.cleanScanCallBack(CLEAN_ITEM, 0, 1, path);
		}
	}

	@Override
	public String getTaskDesc() {

		return "ThumbnailCleanTask";
	}

}
