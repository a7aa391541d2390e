// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build. Launch monitoring is analytics: nothing is reported.
package com.alibaba.triver.kit.api.appmonitor;

import com.alibaba.triver.kit.api.TinyApp;

public class LaunchMonitorUtils {
    /** The user closed the app while it was still loading. */
    public static void monitorUserCancel(TinyApp app) {
    }
}
