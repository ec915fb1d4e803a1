/*
 * Each bad click is reported once: reportAdsClickAbnormal adds the click id to a shared set,
 * builds a JSON body with the shared channel, Base64-encodes it into a single "data" form field
 * and queues a POST on the ThreadManager pool. The listener only logs the answer, so the caller
 * never learns the outcome. appRestarted empties the set so those ids can be sent again. init has
 * to run first, because each request is built with the stored context.
 */
package com.zenlanor.monetization.cyads.abnormalmanager;

import android.content.Context;

import com.zenlanor.monetization.cyads.global.GlobalField;
import com.zenlanor.monetization.cyads.http.AdsHttpRequest;
import com.zenlanor.monetization.cyads.http.HttpRequestListener;
import com.zenlanor.monetization.cyads.thread.ThreadManager;
import com.zenlanor.monetization.cyads.utils.Base64Util;
import com.zenlanor.monetization.cyads.utils.LogUtils;
import com.zenlanor.monetization.cyads.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Reports ad clicks that went wrong to the ad server, each click id once until the app restarts.
 */
public class AbnormalManager {

    private static final String TAG = "AbnormalManager";

    /**
     * Built eagerly when the class loads, so getInstance never returns null; init still has to be
     * called before any report.
     */
    private static AbnormalManager sInstance = new AbnormalManager();

    private Context mContext;
    /**
     * Both methods that touch this set hold the instance lock, so the plain HashSet is never
     * changed by two threads at once.
     */
    private Set<String> mReportedClickIds = new HashSet<String>();

    public static AbnormalManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Keeps the application context, not the caller's, so this long-lived singleton does not
        // hold on to an activity or service.
        mContext = context.getApplicationContext();
    }

    public synchronized void appRestarted() {
        mReportedClickIds.clear();
    }

    public synchronized void reportAdsClickAbnormal(String clickId, String cid, String errorType, String errorMsg) {
        // add returns false for an id that is already present, so a repeat returns here. A null id
        // is a valid entry and is also sent only once. The id is marked before anything is sent,
        // so a report that fails later still blocks a resend until appRestarted.
        if (!mReportedClickIds.add(clickId)) {
            return;
        }
        final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            JSONObject json = new JSONObject().put("click_id", clickId).put("cid", cid)
                    .put("error_type", errorType).put("error_msg", errorMsg).put("channel", GlobalField.channelID);
            // AdsHttpRequest URL-encodes the value, so the Base64 characters +, / and = arrive
            // intact as form data.
            params.add(new BasicNameValuePair("data", Base64Util.encode(json.toString())));
        } catch (Exception e) {
            e.printStackTrace();
            // The id is already in the set, so this click is not tried again on a later call.
            return;
        }
        // Runs on the cached pool, so the lock is held only for the bookkeeping, not for the
        // network call; true makes it a POST.
        ThreadManager.getInstance().exexuteRunnable(new AdsHttpRequest(mContext, UrlUtils.ADS_SERVER,
                UrlUtils.ADS_ABNORMAL_URL, params, new HttpRequestListener() {
                    @Override
                    public void action(int actionCode, Object object) {
                    }

                    @Override
                    public Object parse(String json) {
                        LogUtils.LogV(TAG, "reportAdsClickAbnormal : " + json);
                        return null;
                    }
                }, true));
    }
}
