/* Stand-in for the Vivo app log SDK (com.vivo.applog, not served by any registry): the identifier the app supplies. */
package com.vivo.applog;

public abstract class VCustomCondition {
    public abstract String getImei();
}
