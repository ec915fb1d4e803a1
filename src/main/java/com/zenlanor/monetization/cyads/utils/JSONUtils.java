/*
 * Serializes click and impression records to JSON text. Both share the four keys built by adsJSON,
 * and each adds its own timestamp key.
 */
package com.zenlanor.monetization.cyads.utils;

import com.zenlanor.monetization.cyads.entity.NativeAdsClickEntity;
import com.zenlanor.monetization.cyads.entity.NativeAdsImpressionEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    public static String clickEnity2JSON(NativeAdsClickEntity entity) {
        try {
            return adsJSON(entity.clickId, entity.cid, entity.uuid, entity.channel).put("click_time", entity.clickTime)
                    .toString();
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, which these fixed keys and
            // long values never give, so this wraps a checked exception callers would not meet.
            throw new IllegalArgumentException(e);
        }
    }

    public static String impressionEnity2JSON(NativeAdsImpressionEntity entity) {
        try {
            return adsJSON(entity.clickId, entity.cid, entity.uuid, entity.channel).put("show_time", entity.showTime)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject adsJSON(String clickId, String cid, String uuid, String channel) throws JSONException {
        // In org.json a null value removes its key. For example, a record with cid null becomes
        // {"click_id":"c1","uuid":"u","channel":"A5","click_time":1234}.
        return new JSONObject().put("click_id", clickId).put("cid", cid).put("uuid", uuid).put("channel", channel);
    }
}
