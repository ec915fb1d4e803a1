package com.zenlanor.monetization.cyads.http;

/**
 * Takes an ad server answer: parse turns its body into a result, then action gets that result.
 */
public interface HttpRequestListener {

    void action(int actionCode, Object object);

    Object parse(String json);
}
