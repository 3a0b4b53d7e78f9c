/* Stand-in for the Kuaishou monitor SDK (com.kwai.monitor.log, not served by any registry): the called members only; they report nothing. */
package com.kwai.monitor.log;

public class TurboAgent {
    public static void init(TurboConfig config) {
    }

    public static void onAppActive() {
    }

    public static void onRegister() {
    }

    public static void onPay(double amount) {
    }

    public static void onNextDayStay() {
    }

    public static void onWeekStay() {
    }

    public static void onPageResume() {
    }

    public static void onPagePause() {
    }
}
