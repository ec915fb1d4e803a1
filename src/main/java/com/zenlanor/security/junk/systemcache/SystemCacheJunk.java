/*
 * Names the system cache of one package as a junk item, and its toString key is the package name.
 */
package com.zenlanor.security.junk.systemcache;

import com.zenlanor.security.junk.JunkBase;

/**
 * The system cache of one installed package.
 */
public class SystemCacheJunk extends JunkBase {

    private String mPkgName;

    public SystemCacheJunk(String pkgName) {
        mPkgName = pkgName;
    }

    public String getPkgName() {
        return mPkgName;
    }

    @Override
    public String toString() {
        return mPkgName;
    }
}
