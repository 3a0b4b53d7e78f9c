/* Stand-in for the UC Gism SDK (com.gism.sdk, not served by any registry): the called members only; they report nothing. */
package com.gism.sdk;

public class GismSDK {
    public static void debug() {
    }

    public static void init(GismConfig config) {
    }

    public static void onEvent(GismEventBuilder.GismEvent event) {
    }

    public static void onExitApp() {
    }

    public static void onLaunchApp() {
    }
}
