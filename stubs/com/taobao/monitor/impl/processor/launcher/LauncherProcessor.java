// Stand-in for the launch processor of the Taobao APM monitor SDK (com.taobao.monitor): the SDK
// records the kind of the current launch there. No monitor runs here, so the process start counts
// as a cold launch.
package com.taobao.monitor.impl.processor.launcher;

public class LauncherProcessor {

    public static final String COLD = "COLD";
    public static final String HOT = "HOT";

    public static volatile String launcherType = COLD;
}
