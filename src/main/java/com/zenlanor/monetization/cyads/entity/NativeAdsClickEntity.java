package com.zenlanor.monetization.cyads.entity;

/**
 * A click on a native ad, as reported to the ad server.
 */
public class NativeAdsClickEntity {
    public String clickId;
    public String cid;
    public String uuid;
    public String channel;
    public long clickTime;
}
