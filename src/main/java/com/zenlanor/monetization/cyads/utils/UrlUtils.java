package com.zenlanor.monetization.cyads.utils;

/**
 * Where the ad server is. Its address is the setting cyads.server (a system property), by default
 * this machine.
 */
public class UrlUtils {

    public static final String ADS_SERVER = System.getProperty("cyads.server", "http://localhost:8090");

    public static final String ADS_CLICK_DOMAIN = ADS_SERVER;
    public static final String ADS_CLICK_URL = "/ads/click";
    public static final String ADS_SHOW_DOMAIN = ADS_SERVER;
    public static final String ADS_SHOW_URL = "/ads/show";
    public static final String ADS_PARAM_URL = "/ads/param";
    public static final String ADS_ABNORMAL_URL = "/ads/abnormal";
}
