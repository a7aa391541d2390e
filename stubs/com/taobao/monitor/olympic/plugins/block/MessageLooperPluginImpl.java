// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: its
// main-looper block plugin. No looper is hooked here; only that it was started is kept.
package com.taobao.monitor.olympic.plugins.block;

public class MessageLooperPluginImpl {

    private static volatile boolean started;

    public void execute() {
        started = true;
    }
}
