/*
 * Checks for an active connection and fetches a URL's body as UTF-8 text, with repeated tries.
 */
package com.zenlanor.security.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GETs the URL, trying up to tries times; the body of the first 200 answer, or null after the
     * last try.
     */
    public static String HttpClientGetString(String url, int timeoutMs, int tries) {
        // When tries is zero or less, no connection is made and the method returns null. With
        // tries = 3, a 500 answer, then an exception, then a 200 answer returns the third body.
        for (int i = 0; i < tries; i++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeoutMs);
                conn.setReadTimeout(timeoutMs);
                // Any answer other than 200 is not read, and the loop moves on to the next try.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return readString(conn.getInputStream());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    // This runs after the return above as well, so every try's connection is
                    // closed.
                    conn.disconnect();
                }
            }
        }
        return null;
    }

    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
