package com.zenlanor.monetization.cyads.global;

/**
 * Values the ad client shares across its parts.
 */
public class GlobalField {
    /** The app's channel, "A" followed by the manifest's channel id. */
    public static String channelID;
}
