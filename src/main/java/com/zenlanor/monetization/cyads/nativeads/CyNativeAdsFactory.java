package com.zenlanor.monetization.cyads.nativeads;

import android.content.Context;

import com.zenlanor.monetization.cyads.INativeAdsLoader;

/**
 * Makes the native ads loader of a page.
 */
public class CyNativeAdsFactory {

    public static INativeAdsLoader getNativeAds(Context context, String pageID, String uuid) {
        return new PageAdsLoader(pageID, uuid);
    }

    /**
     * Keeps its page and its loading and destroyed state; loading the ads themselves is the ad
     * views' part.
     */
    private static class PageAdsLoader implements INativeAdsLoader {

        private final String mPageID;
        private final String mUuid;
        private boolean mLoading;
        private boolean mDestroyed;

        PageAdsLoader(String pageID, String uuid) {
            mPageID = pageID;
            mUuid = uuid;
        }

        @Override
        public boolean reuseIfCan() {
            return !mDestroyed;
        }

        @Override
        public boolean canDestory() {
            return !mLoading;
        }

        @Override
        public void appRestarted() {
            // a restart ends any load that was under way
            mLoading = false;
        }

        @Override
        public boolean isLoadingAds() {
            return mLoading;
        }

        @Override
        public void destoryAds() {
            mDestroyed = true;
        }
    }
}
