package com.zenlanor.security.junk;

/**
 * A scan or clean task, run with scan() and reporting through its callback.
 */
public interface IScanTask {

    boolean scan(IScanTaskController controller);

    String getTaskDesc();

    interface ICallback {
        void cleanScanCallBack(int what, int arg1, int arg2, Object obj);
    }

    abstract class BaseScanTask implements IScanTask {

        protected ICallback mCB;

        public void bindCallbackObj(ICallback cb) {
            mCB = cb;
        }
    }
}
