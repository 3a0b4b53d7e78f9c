/* Stand-in for the Ocean Engine Hume channel reader (com.bytedance.hume.readapk, not served by any registry): the APK carries no Hume channel, so it answers null. */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
