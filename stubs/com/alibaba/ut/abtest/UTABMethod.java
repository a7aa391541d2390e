// Stand-in for the UT A/B-testing SDK (com.alibaba.ut.abtest). There is no experiment server:
// every activation answers with an empty variation set, i.e. the default branch.
package com.alibaba.ut.abtest;

public enum UTABMethod {
    Pull, Push
}
