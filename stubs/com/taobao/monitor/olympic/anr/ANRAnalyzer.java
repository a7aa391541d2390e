// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: its
// ANR analyzer. No analysis runs here; only that it was started is kept.
package com.taobao.monitor.olympic.anr;

public class ANRAnalyzer {

    private static volatile boolean started;

    public void execute() {
        started = true;
    }
}
