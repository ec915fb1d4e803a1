package com.zenlanor.monetization.cyads.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.monetization.cyads.thread.ThreadManager;
import com.zenlanor.security.utils.NetworkUtil;

public class TrackUtils {

    public static final int TRACK_SHOW = 0;
    public static final int TRACK_CLICK = 1;
    private static final int TIME_OUT = 10 * 1000;

    /**
     * Requests the ad's click tracking URL (url) for TRACK_CLICK, or its impression tracking URL
     * (impUrl) for TRACK_SHOW, off the calling thread. The script fields are run by the ad views.
     */
    public static void trackUrl(Context context, String url, String impUrl, String jsCode, String impFun,
            String clickFun, int ttype, int ctype, int clickOrShow) {
        final String trackUrl = clickOrShow == TRACK_CLICK ? url : impUrl;
        if (TextUtils.isEmpty(trackUrl)) {
            return;
        }
        ThreadManager.getInstance().exexuteRunnable(new Runnable() {
            @Override
            public void run() {
                NetworkUtil.HttpClientGetString(trackUrl, TIME_OUT, 1);
            }
        });
    }
}
