// Stand-in for the HTTPDNS SDK (com.alibaba.sdk.android.httpdns): per-account init options.
package com.alibaba.sdk.android.httpdns;

public class InitConfig {
    private final boolean enableCacheIp;
    private final boolean enableExpiredIp;

    InitConfig(boolean enableCacheIp, boolean enableExpiredIp) {
        this.enableCacheIp = enableCacheIp;
        this.enableExpiredIp = enableExpiredIp;
    }

    public boolean isEnableCacheIp() {
        return enableCacheIp;
    }

    public boolean isEnableExpiredIp() {
        return enableExpiredIp;
    }

    public static class Builder {
        private boolean enableCacheIp;
        private boolean enableExpiredIp;

        public Builder setEnableCacheIp(boolean enable) {
            enableCacheIp = enable;
            return this;
        }

        public Builder setEnableExpiredIp(boolean enable) {
            enableExpiredIp = enable;
            return this;
        }

        /** Builds the options for an account id. */
        public InitConfig buildFor(String accountId) {
            return new InitConfig(enableCacheIp, enableExpiredIp);
        }
    }
}
