package com.veldezo.zendanix.sdk.base.http;

/**
 * Turns a raw response body into a result object.
 */
public interface ResponseParser<T> {
    /**
     * Each implementation decides what a null or empty body yields.
     */
    public T getResponse(String body);
}
