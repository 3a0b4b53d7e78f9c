/* Stand-in for the UC Gism SDK (com.gism.sdk, not served by any registry): its configuration builder, called members only. */
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    private GismConfig() {
    }

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        public Builder appID(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder appChannel(String channel) {
            return this;
        }

        public GismConfig build() {
            return new GismConfig();
        }
    }
}
