/*
 * Answers whether the network is available by delegating to NetworkUtil.isNetworkAvailable.
 */
package com.zenlanor.monetization.cyads.utils;

import android.content.Context;

import com.zenlanor.security.utils.NetworkUtil;

public class NetWorkUtil {

    public static boolean isOnline(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
