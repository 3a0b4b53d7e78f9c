/* Stand-in for VasDolly's channel reader (com.tencent.vasdolly.helper; its helper artifact did not resolve from Maven Central here): the APK carries no VasDolly channel, so it answers null. */
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
