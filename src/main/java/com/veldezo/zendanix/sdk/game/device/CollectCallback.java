/*
 * Callback that receives a type value and an activity. The CollectFlags values are separate bits
 * (1, 2 and 4), so they can be combined with OR and tested with AND.
 */
package com.veldezo.zendanix.sdk.game.device;

import android.app.Activity;

/**
 * description: 申请信息请求回调接口
 */
public interface CollectCallback {

    /**
     * type may hold one or more CollectFlags bits combined.
     */
    void onCallback(int type, Activity activity);

    /**
     * description:  申请信息请求回调类型标志
     */
    final class CollectFlags {
        public static final int FLAG_1 = 1;
        public static final int FLAG_2 = 1 << 1;
        public static final int FLAG_4 = 1 << 2;
    }
}
