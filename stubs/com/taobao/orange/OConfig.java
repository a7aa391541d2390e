// Stand-in for the Orange remote-configuration SDK (com.taobao.orange). No server is asked:
// every value is the caller's default, listeners are kept and never called.
package com.taobao.orange;

public class OConfig {

    public int env;
    public String appKey;
    public String appVersion;
    public int indexUpdateMode;
    public String[] probeHosts;
    public long time;

    public static class Builder {
        private final OConfig config = new OConfig();

        public Builder setEnv(int env) {
            config.env = env;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setIndexUpdateMode(int mode) {
            config.indexUpdateMode = mode;
            return this;
        }

        public Builder setProbeHosts(String[] hosts) {
            config.probeHosts = hosts;
            return this;
        }

        public Builder setTime(long time) {
            config.time = time;
            return this;
        }

        public OConfig build() {
            return config;
        }
    }
}
