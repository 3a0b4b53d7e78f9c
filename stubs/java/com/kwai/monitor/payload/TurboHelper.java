/*
 * Stand-in for Kuaishou's channel payload reader (com.kwai.monitor.payload, not served by a
 * registry). Only the member the SDK calls; the stand-in APK carries no Kuaishou channel.
 */
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    public static String getChannel(Context context) {
        return null;
    }
}
