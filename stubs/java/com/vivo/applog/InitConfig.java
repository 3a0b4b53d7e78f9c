/* Stand-in for the Vivo app log SDK (com.vivo.applog, not served by any registry): its init configuration, called members only. */
package com.vivo.applog;

public class InitConfig {
    private InitConfig() {
    }

    public static class Builder {
        public Builder setSrcId(String srcId) {
            return this;
        }

        public Builder setVCustomCondition(VCustomCondition condition) {
            return this;
        }

        public InitConfig create() {
            return new InitConfig();
        }
    }
}
