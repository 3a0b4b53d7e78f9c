/*
 * Stand-in for ByteDance's Hume channel reader (com.bytedance.hume.readapk, not served by a
 * registry). Only the member the SDK calls; the stand-in APK carries no Hume channel.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
