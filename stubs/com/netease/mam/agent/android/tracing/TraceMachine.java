// Stand-in for the method tracer of the NetEase mobile APM agent (com.netease.mam): the APM server
// is not here, so a traced method's enter and exit are not recorded.
package com.netease.mam.agent.android.tracing;

public final class TraceMachine {
    private TraceMachine() {
    }

    public static void enterMethod(String className, String methodName, Object trace) {
    }

    public static void exitMethod() {
    }
}
