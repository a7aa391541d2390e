// Stand-in for the business-error reporter of Alibaba HA crash/error reporting
// (com.alibaba.ha.bizerrorreporter). Reports are written to the log only.
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    STACK, CONTENT
}
