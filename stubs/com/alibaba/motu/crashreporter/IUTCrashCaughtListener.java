// Stand-in for the Motu crash reporter of Alibaba (com.alibaba.motu.crashreporter), a crash-report service
// that is not in the app: a listener that adds its own values to a crash report.
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {

    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
