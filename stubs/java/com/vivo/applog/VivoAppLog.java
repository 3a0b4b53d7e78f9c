/* Stand-in for the Vivo app log SDK (com.vivo.applog, not served by any registry): the called members only; it reports nothing. */
package com.vivo.applog;

import android.content.Context;

public class VivoAppLog {
    public static void init(Context context, InitConfig config) {
    }
}
