/* Stand-in for the Ocean Engine app log SDK (com.bytedance.applog, not served by any registry): its log callback. */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
