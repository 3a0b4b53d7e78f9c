package com.veldezo.zendanix.sdk.base.view;

/**
 * 进度框: 与 corebase.view.ProgressView 同一接口 (show / close)
 */
public interface ProgressView extends com.veldezo.zendanix.sdk.corebase.view.ProgressView {
}
