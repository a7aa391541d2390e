// Stand-in for the UT A/B-testing SDK (com.alibaba.ut.abtest). There is no experiment server:
// every activation answers with an empty variation set, i.e. the default branch.
package com.alibaba.ut.abtest;

public class UTABConfiguration {

    private boolean debugEnable;
    private UTABMethod method = UTABMethod.Pull;
    private UTABEnvironment environment = UTABEnvironment.Product;

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public UTABMethod getMethod() {
        return method;
    }

    public UTABEnvironment getEnvironment() {
        return environment;
    }

    public static class Builder {
        private final UTABConfiguration configuration = new UTABConfiguration();

        public Builder setDebugEnable(boolean enable) {
            configuration.debugEnable = enable;
            return this;
        }

        public Builder setMethod(UTABMethod method) {
            configuration.method = method;
            return this;
        }

        public Builder setEnvironment(UTABEnvironment environment) {
            configuration.environment = environment;
            return this;
        }

        public UTABConfiguration create() {
            return configuration;
        }
    }
}
