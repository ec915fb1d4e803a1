/*
 * Holds one ad, read once from a server JSON object into read-only fields. The getters return
 * exactly what the constructor stored, and nothing changes after construction.
 */
package com.zenlanor.monetization.cyads.entity;

import org.json.JSONObject;

/**
 * One native ad as the ad server describes it.
 */
public class NativeCommonAdsEntity {

    private String mUrl;
    private String mImpUrl;
    private String mJsCode;
    private String mImpFun;
    private String mClickFun;
    private int mTtype;
    private int mCtype;
    /**
     * RequestAdsParam copies this and mCid into every click and impression record it builds for
     * this ad.
     */
    private String mClickId;
    private String mCid;

    /**
     * Every field is read here with opt methods. An absent key gives "" for the strings and 0 for
     * ttype and ctype, and a non-numeric value for either int also gives 0, so a sparse object
     * still builds.
     */
    public NativeCommonAdsEntity(JSONObject json) {
        mUrl = json.optString("url");
        mImpUrl = json.optString("imp_url");
        mJsCode = json.optString("js_code");
        mImpFun = json.optString("imp_fun");
        mClickFun = json.optString("click_fun");
        mTtype = json.optInt("ttype");
        mCtype = json.optInt("ctype");
        mClickId = json.optString("click_id");
        mCid = json.optString("cid");
    }

    public String getUrl() {
        return mUrl;
    }

    public String getImpUrl() {
        return mImpUrl;
    }

    public String getJsCode() {
        return mJsCode;
    }

    public String getImpFun() {
        return mImpFun;
    }

    public String getClickFun() {
        return mClickFun;
    }

    public int getTtype() {
        return mTtype;
    }

    public int getCtype() {
        return mCtype;
    }

    public String getClickId() {
        return mClickId;
    }

    public String getCid() {
        return mCid;
    }
}
