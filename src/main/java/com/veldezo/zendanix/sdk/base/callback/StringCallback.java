/*
 * Interface through which a single string result is delivered to its caller.
 */
package com.veldezo.zendanix.sdk.base.callback;

public interface StringCallback {
    void onResult(String result);
}
