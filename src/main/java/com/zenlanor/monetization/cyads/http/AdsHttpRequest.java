package com.zenlanor.monetization.cyads.http;

import android.content.Context;

import com.zenlanor.security.utils.NetworkUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * One request to the ad server: sends the params to domain + url, form-encoded, and hands the
 * answer to the listener.
 */
public class AdsHttpRequest implements Runnable {

    public static final int ACTION_SUCCEED = 1;
    public static final int ACTION_FAILED = 2;
    private static final int TIME_OUT = 10 * 1000;

    private String mUrl;
    private List<BasicNameValuePair> mParams;
    private HttpRequestListener mListener;
    private boolean mIsPost;

    /**
     * @param isPost true sends the params as a POST body, false as the query of a GET
     */
    public AdsHttpRequest(Context context, String domain, String url, List<BasicNameValuePair> params,
            HttpRequestListener listener, boolean isPost) {
        mUrl = domain + url;
        mParams = params;
        mListener = listener;
        mIsPost = isPost;
    }

    /**
     * Hands the answer's body to parse, then the parsed result to action with ACTION_SUCCEED; a
     * failed request gives action ACTION_FAILED and null.
     */
    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            for (BasicNameValuePair param : mParams) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(mIsPost ? mUrl : mUrl + "?" + query).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            if (mIsPost) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                mListener.action(ACTION_FAILED, null);
                return;
            }
            Object result = mListener.parse(NetworkUtil.readString(conn.getInputStream()));
            mListener.action(ACTION_SUCCEED, result);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.action(ACTION_FAILED, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
