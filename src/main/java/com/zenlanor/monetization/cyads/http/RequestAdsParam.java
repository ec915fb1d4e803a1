/*
 * Builds what the ad client sends. getRequestAdsParams posts id, uuid and channel to the param
 * endpoint on the caller's own thread. The two builders copy an ad's click id and cid, the
 * caller's uuid, the shared channel and the current time into a click or impression record.
 * JSONUtils turns those records into JSON.
 */
package com.zenlanor.monetization.cyads.http;

import android.content.Context;

import com.zenlanor.monetization.cyads.entity.NativeAdsClickEntity;
import com.zenlanor.monetization.cyads.entity.NativeAdsImpressionEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;
import com.zenlanor.monetization.cyads.global.GlobalField;
import com.zenlanor.monetization.cyads.utils.LogUtils;
import com.zenlanor.monetization.cyads.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Builds what the ad client sends to the ad server.
 */
public class RequestAdsParam {

    private static final String TAG = "RequestAdsParam";

    /**
     * Asks the ad server for the parameter set with that id, on the calling thread.
     */
    public static void getRequestAdsParams(Context context, String id, String uuid) {
        // AdsHttpRequest joins the params in list order, so the body reads
        // id=...&uuid=...&channel=...
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("uuid", uuid));
        // The channel is read when the call runs. If GlobalField.channelID is still null,
        // URLEncoder.encode throws inside AdsHttpRequest.run and the request ends as ACTION_FAILED
        // without being sent.
        params.add(new BasicNameValuePair("channel", GlobalField.channelID));
        // run() is called directly, so the caller blocks for up to 10 s to connect and 10 s to
        // read. Android forbids network calls on the main thread, so callers must be on a worker
        // thread.
        new AdsHttpRequest(context, UrlUtils.ADS_SERVER, UrlUtils.ADS_PARAM_URL, params, new HttpRequestListener() {
            @Override
            public void action(int actionCode, Object object) {
            }

            @Override
            public Object parse(String json) {
                // The answer is only logged; parse returns null and action ignores it, so nothing
                // from the server is kept.
                LogUtils.LogV(TAG, "getRequestAdsParams : " + json);
                return null;
            }
        }, true).run();
    }

    public static NativeAdsClickEntity getNativeClickParams(NativeCommonAdsEntity adsEntity, String uuid) {
        NativeAdsClickEntity entity = new NativeAdsClickEntity();
        entity.clickId = adsEntity.getClickId();
        entity.cid = adsEntity.getCid();
        entity.uuid = uuid;
        entity.channel = GlobalField.channelID;
        // Wall-clock milliseconds taken when the record is built, not when it is sent.
        entity.clickTime = System.currentTimeMillis();
        return entity;
    }

    public static NativeAdsImpressionEntity getNativeShowParams(NativeCommonAdsEntity adsEntity, String uuid) {
        NativeAdsImpressionEntity entity = new NativeAdsImpressionEntity();
        entity.clickId = adsEntity.getClickId();
        entity.cid = adsEntity.getCid();
        entity.uuid = uuid;
        entity.channel = GlobalField.channelID;
        entity.showTime = System.currentTimeMillis();
        return entity;
    }
}
