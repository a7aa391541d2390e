// Stand-in for the entry of the Ariver engine's IDE debugging tool RVTools (com.alibaba.ariver.tools):
// whether the tool was started for the running mini app. Nothing starts it in this build, so it has
// not run until its start is marked.
package com.alibaba.ariver.tools;

public final class RVTools {

    private static volatile boolean sHasRun;

    private RVTools() {
    }

    public static boolean hasRun() {
        return sHasRun;
    }

    /** Records whether the tool runs (set when it started, cleared when it stops). */
    public static void markRunStatus(boolean hasRun) {
        sHasRun = hasRun;
    }
}
