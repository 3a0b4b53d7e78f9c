/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by any registry). It reads no device
 * identifier: it answers with an id of its own making, a UUID derived from the package name (so the
 * same app gets the same id), through the listener, and returns 1008614 ("result in the callback").
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String oaid = UUID.nameUUIDFromBytes(("stand-in-oaid:" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString();
        if (listener != null) {
            listener.OnSupport(true, () -> oaid);
        }
        return 1008614;
    }
}
