/* Stand-in for the Pinduoduo action SDK (com.xunmeng.pap.action, not served by any registry): the called members only; they report nothing. */
package com.xunmeng.pap.action;

public class PAPActionHelper {
    public static void onEventRegister(int type, boolean success) {
    }

    public static void onEventOrderWay(int type, long amount, boolean success) {
    }
}
