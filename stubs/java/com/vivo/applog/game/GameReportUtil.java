/* Stand-in for the Vivo app log SDK's game events (com.vivo.applog.game, not served by any registry): the called members only; they report nothing. */
package com.vivo.applog.game;

public class GameReportUtil {
    public static void onEventRegister() {
    }

    public static void onEventPurchase(long amount, String type, boolean success) {
    }
}
