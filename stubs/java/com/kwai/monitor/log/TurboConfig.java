/* Stand-in for the Kuaishou monitor SDK (com.kwai.monitor.log, not served by any registry): its configuration builder, called members only. */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    /** Supplies the OAID to the SDK. */
    public interface OAIDProxy {
        String getOAID();
    }

    private TurboConfig() {
    }

    public static class TurboConfigBuilder {
        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig();
        }
    }
}
