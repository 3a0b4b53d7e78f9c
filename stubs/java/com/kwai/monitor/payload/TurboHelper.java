/* Stand-in for the Kuaishou channel reader (com.kwai.monitor.payload, not served by any registry): the APK carries no Kuaishou channel, so it answers null. */
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    public static String getChannel(Context context) {
        return null;
    }
}
