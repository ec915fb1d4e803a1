package com.zenlanor.monetization.cyads;

/**
 * The native ads of one page, as CyAds caches them per page id.
 */
public interface INativeAdsLoader {

    /** True when this loader may serve its page again. */
    boolean reuseIfCan();

    /** True when the loader may be dropped on an app restart. */
    boolean canDestory();

    void appRestarted();

    boolean isLoadingAds();

    void destoryAds();
}
