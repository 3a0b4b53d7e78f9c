/*
 * Contract for a progress dialog that callers can show and then close.
 */
package com.veldezo.zendanix.sdk.corebase.view;

public interface ProgressView {
    /**
     * 显示进度框
     */
    void show();

    /**
     * 关闭进度框
     */
    void close();
}
