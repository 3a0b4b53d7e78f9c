/* Stand-in for the Pinduoduo action SDK (com.xunmeng.pap.action, not served by any registry): the called members only; they report nothing. */
package com.xunmeng.pap.action;

import android.content.Context;

public class PAPAction {
    public static void init(Context context, String appId, String appKey, boolean debug) {
    }
}
