/*
 * Process-wide singleton that loads a native library at most once. It tries LibLoadUtils first,
 * and if that fails it falls back to System.loadLibrary.
 */
package com.zenlanor.security.jni;

/**
 * 提供库加载统一接口
 * 
 */
public class LibLoader {

    public final static String LIB_NAME = "csecurity"; // 安全模块的so

    private static LibLoader mInst = new LibLoader();

    private LibLoadUtils mUtils = null;
    private boolean mLoaded = false;
    private LibLoader() {
    }

    public static LibLoader getInstance() {
        return mInst;
    }

    /**
     * 加载指定的so
     * 
     * @return 是否已加载
     */
    public boolean loadLibrary(String file) {
        // A later call skips loading when a load has already happened and either no helper was
        // kept or the kept helper reports the library ok.
        if (mLoaded && (mUtils == null || mUtils.isLibraryOk())) {
            return true;
        }
        mLoaded = false;
        boolean keepLib = true;
        mUtils = new LibLoadUtils(file);
        // If the helper cannot load, the system loader is used and the helper is dropped below. If
        // System.loadLibrary throws, mLoaded stays false.
        if (mUtils != null && !mUtils.load()) {
            System.loadLibrary(file);
            keepLib = false;
        }
        mLoaded = true;
        if (mUtils != null) {
            mUtils.close();
        }
        if (!keepLib) {
            mUtils = null;
        }
        return mLoaded;
    }

}
