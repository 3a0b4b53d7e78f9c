/*
 * Stand-in for Tencent VasDolly's channel reader (com.tencent.vasdolly:helper, not served by a
 * registry here). Only the member the SDK calls; the stand-in APK carries no VasDolly channel.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
