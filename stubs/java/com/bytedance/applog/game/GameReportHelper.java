/* Stand-in for the Ocean Engine app log SDK's game events (com.bytedance.applog.game, not served by any registry): the called members only; they report nothing. */
package com.bytedance.applog.game;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
    }

    public static void onEventCreateGameRole(String roleId) {
    }

    public static void onEventLogin(String method, boolean success) {
    }

    public static void onEventUpdateLevel(int level) {
    }
}
