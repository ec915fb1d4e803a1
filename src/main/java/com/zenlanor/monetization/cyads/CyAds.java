/*
 * Process-wide singleton that sets up the native ad module once, keeps one native-ads loader per
 * page id, and reports ad impressions and clicks to the ad server. initCyAds has to run first,
 * because it stores the application context and the uuid that loaders and report requests read
 * later. Loaders come from createNativeAdsLoader and are released through destroyNativeAdsLoader.
 * appRestarted prunes the loader cache and resets the per-session record of impressions already
 * reported. Show and click reports call TrackUtils.trackUrl directly, then post a Base64-encoded
 * JSON payload from a runnable handed to ThreadManager.
 */
package com.zenlanor.monetization.cyads;

import android.content.Context;

import com.zenlanor.monetization.cyads.abnormalmanager.AbnormalManager;
import com.zenlanor.monetization.cyads.entity.NativeAdsClickEntity;
import com.zenlanor.monetization.cyads.entity.NativeAdsImpressionEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;
import com.zenlanor.monetization.cyads.global.GlobalField;
import com.zenlanor.monetization.cyads.http.AdsHttpRequest;
import com.zenlanor.monetization.cyads.http.HttpRequestListener;
import com.zenlanor.monetization.cyads.http.RequestAdsParam;
import com.zenlanor.monetization.cyads.nativeads.CyNativeAdsFactory;
import com.zenlanor.monetization.cyads.thread.ThreadManager;
import com.zenlanor.monetization.cyads.utils.Base64Util;
import com.zenlanor.monetization.cyads.utils.CommonUtils;
import com.zenlanor.monetization.cyads.utils.JSONUtils;
import com.zenlanor.monetization.cyads.utils.LogUtils;
import com.zenlanor.monetization.cyads.utils.NetWorkUtil;
import com.zenlanor.monetization.cyads.utils.TrackUtils;
import com.zenlanor.monetization.cyads.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class CyAds {
    private static CyAds sInstance;
    /**
     * One loader per page id; an entry is replaced whenever its loader declines reuse or is
     * destroyed.
     */
    private Map<String, INativeAdsLoader> mNativeAdsCache = new HashMap<String, INativeAdsLoader>();
    private Context mAppContext;
    private boolean mHasInit;
    private String mMoboUUID;
    /**
     * Click ids whose impression was already reported, so each ad is reported shown once until
     * appRestarted clears the set.
     */
    private Set<String> mAdsShowClickId = new HashSet<String>();
    private static final String TAG = "CyAds";

    private CyAds() {
    }

    /**
     * Only the first call with a non-null context has any effect; later calls are ignored even
     * with a different uuid or channel. The channel gets an "A" prefix, so "7" becomes "A7". Ad
     * parameters for page "P001" are prefetched only when hasGPService returns 1 and the device is
     * online.
     */
    public void initCyAds(Context context, String moboUUID, String channelID) {
        if (!mHasInit && context != null) {
            GlobalField.channelID = "A" + channelID;
            mMoboUUID = moboUUID;
            mHasInit = true;
            // Keeping the application context rather than the caller's context avoids holding on
            // to an activity for the life of the process.
            mAppContext = context.getApplicationContext();
            AbnormalManager.getInstance().init(mAppContext);
            if (CommonUtils.hasGPService(context) == 1 && NetWorkUtil.isOnline(mAppContext)) {
                ThreadManager.getInstance().exexuteRunnable(new Runnable() {
                    @Override
                    public void run() {
                        RequestAdsParam.getRequestAdsParams(mAppContext, "P001", mMoboUUID);
                    }
                });
            }
        }
    }

    /**
     * Loaders that report they can be destroyed are dropped; the others are told about the restart
     * and stay cached.
     */
    public void appRestarted() {
        mAdsShowClickId.clear();
        AbnormalManager.getInstance().appRestarted();
        if (mNativeAdsCache.size() > 0) {
            // Iterating over a copy of the keys lets entries be removed inside the loop without a
            // ConcurrentModificationException.
            List<String> pageIDs = new ArrayList<String>(mNativeAdsCache.keySet());
            for (String pageID : pageIDs) {
                INativeAdsLoader item = mNativeAdsCache.get(pageID);
                if (item.canDestory()) {
                    mNativeAdsCache.remove(pageID);
                } else {
                    item.appRestarted();
                }
            }
        }
    }

    public static CyAds getInstance() {
        synchronized (CyAds.class) {
            if (sInstance == null) {
                sInstance = new CyAds();
            }
        }
        return sInstance;
    }

    /**
     * A cached loader is returned only if reuseIfCan agrees; otherwise the old entry is dropped,
     * and a fresh loader from the factory is cached under the same page id.
     */
    public INativeAdsLoader createNativeAdsLoader(String pageID) {
        INativeAdsLoader nativeAds = null;
        nativeAds = mNativeAdsCache.get(pageID);
        if (nativeAds != null && nativeAds.reuseIfCan()) {
            return nativeAds;
        } else {
            mNativeAdsCache.remove(pageID);
            nativeAds = null;
        }
        if (nativeAds == null) {
            nativeAds = CyNativeAdsFactory.getNativeAds(mAppContext, pageID, mMoboUUID);
        }
        mNativeAdsCache.put(pageID, nativeAds);
        return nativeAds;
    }

    /**
     * A loader that is still loading is neither destroyed nor removed, so it stays cached under
     * its page id.
     */
    public void destroyNativeAdsLoader(INativeAdsLoader nativeAds) {
        if (null != nativeAds) {
            if (!nativeAds.isLoadingAds()) {
                nativeAds.destoryAds();
                // the cache is keyed by page id, so drop the entry holding this loader
                mNativeAdsCache.values().remove(nativeAds);
            }
        }
    }

    /**
     * Clicks are not de-duplicated, so every call is reported. The trailing 1 passed to trackUrl
     * is where the show path passes 0.
     */
    public void handleNativeAdsClick(final NativeCommonAdsEntity adsEntity) {
        if (adsEntity == null){
            return;
        }
        if (NetWorkUtil.isOnline(mAppContext)) {
            TrackUtils.trackUrl(mAppContext, adsEntity.getUrl(), adsEntity.getImpUrl(), adsEntity.getJsCode(), adsEntity.getImpFun(), adsEntity.getClickFun(),
                    adsEntity.getTtype(), adsEntity.getCtype(), 1);
            Runnable runnable = new Runnable() {
				@Override
				public void run() {
	                NativeAdsClickEntity clickEntity = RequestAdsParam.getNativeClickParams(adsEntity, mMoboUUID);
	                String data = JSONUtils.clickEnity2JSON(clickEntity);
	                data = Base64Util.encode(data);
	                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	                params.add(new BasicNameValuePair("data", data));
	                // The listener ignores actions and only logs the raw response; parse returns
	                // null, so nothing is read back from the server.
	                AdsHttpRequest request = new AdsHttpRequest(mAppContext, UrlUtils.ADS_CLICK_DOMAIN, UrlUtils.ADS_CLICK_URL, params, new HttpRequestListener() {
	                    @Override
	                    public void action(int actionCode, Object object) {
	                    }

	                    @Override
	                    public Object parse(String json) {
	                        LogUtils.LogV(TAG, "handleNativeAdsClick : " + json);
	                        return null;
	                    }
	                }, true);
	                // run() is called directly because this runnable is already on the
	                // ThreadManager click/show executor.
	                request.run();
				}
            };
            ThreadManager.getInstance().executeClickShowRunnable(runnable);
        }
    }

    public void handleNativeAdsShow(final NativeCommonAdsEntity adsEntity) {
        if (adsEntity == null) {
            return;
        }
        // Offline impressions are not recorded in the set, so the same ad is reported once it is
        // shown while online.
        if (NetWorkUtil.isOnline(mAppContext) && !mAdsShowClickId.contains(adsEntity.getClickId())) {
            mAdsShowClickId.add(adsEntity.getClickId());
            TrackUtils.trackUrl(mAppContext, adsEntity.getUrl(), adsEntity.getImpUrl(), adsEntity.getJsCode(), adsEntity.getImpFun(), adsEntity.getClickFun(),
                    adsEntity.getTtype(), adsEntity.getCtype(), 0);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    NativeAdsImpressionEntity impressionEntity = RequestAdsParam.getNativeShowParams(adsEntity, mMoboUUID);
                    String data = JSONUtils.impressionEnity2JSON(impressionEntity);
                    data = Base64Util.encode(data);
                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("data", data));
                    AdsHttpRequest request = new AdsHttpRequest(mAppContext, UrlUtils.ADS_SHOW_DOMAIN, UrlUtils.ADS_SHOW_URL, params, new HttpRequestListener() {
                        @Override
                        public void action(int actionCode, Object object) {
                        }

                        @Override
                        public Object parse(String json) {
                            LogUtils.LogV(TAG, "handleNativeAdsClick : " + json);
                            return null;
                        }
                    }, true);
                    request.run();
                }
            };
            ThreadManager.getInstance().executeClickShowRunnable(runnable);
        }
    }

	/**
	 * Hands the click id and cid to AbnormalManager together with the caller's error type and
	 * message.
	 */
	public void handleNativeAdsClickError(NativeCommonAdsEntity adsEntity, String errorType, String errorMsg) {
		AbnormalManager.getInstance().reportAdsClickAbnormal(adsEntity.getClickId(), adsEntity.getCid(), errorType, errorMsg);
	}
}
