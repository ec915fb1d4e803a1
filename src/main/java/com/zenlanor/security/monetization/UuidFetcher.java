package com.zenlanor.security.monetization;

import android.text.TextUtils;

import com.zenlanor.security.utils.SharedPreferenceUtil;

import java.util.UUID;

/**
 * The app's UUID, made on first use and kept in the settings.
 */
public class UuidFetcher {

    public static synchronized String getUuid() {
        String uuid = SharedPreferenceUtil.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceUtil.setUuid(uuid);
        }
        return uuid;
    }
}
