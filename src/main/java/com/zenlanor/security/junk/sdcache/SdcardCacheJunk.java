package com.zenlanor.security.junk.sdcache;

import com.zenlanor.security.junk.JunkBase;
import com.zenlanor.security.junk.PathJunk;

import java.util.ArrayList;
import java.util.List;

/**
 * The cache files one package keeps on the SD card.
 */
public class SdcardCacheJunk extends JunkBase {

    private String mPkgName;
    private List<CacheItem> mCacheList = new ArrayList<CacheItem>();

    public SdcardCacheJunk(String pkgName) {
        mPkgName = pkgName;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public List<CacheItem> getCacheList() {
        return mCacheList;
    }

    /**
     * Gives every cache item the checked state of the given junk.
     */
    public void setCacheListIsChecked(SdcardCacheJunk junk) {
        for (CacheItem item : mCacheList) {
            item.setChecked(junk.isChecked());
        }
    }

    @Override
    public String toString() {
        return mPkgName;
    }

    /**
     * One cache path of the package.
     */
    public static class CacheItem extends PathJunk {

        public CacheItem(String path) {
            super(path);
        }
    }
}
