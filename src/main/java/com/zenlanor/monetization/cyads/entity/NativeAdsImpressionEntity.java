package com.zenlanor.monetization.cyads.entity;

/**
 * An impression of a native ad, as reported to the ad server.
 */
public class NativeAdsImpressionEntity {
    public String clickId;
    public String cid;
    public String uuid;
    public String channel;
    public long showTime;
}
