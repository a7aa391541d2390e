// Stand-in for the AppMonitor performance/alarm statistics SDK (com.alibaba.mtl.appmonitor).
// Nothing is uploaded; commits are dropped.
package com.alibaba.mtl.appmonitor.model;

public class Measure {

    private final String name;

    public Measure(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
