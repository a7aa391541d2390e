// Stand-in for the code-coverage tracker of the Taobao "codetrack" SDK (com.taobao.codetrack.sdk).
// The real SDK records which classes were loaded; this stand-in records nothing.
package com.taobao.codetrack.sdk.util;

public final class ReportUtil {

    private ReportUtil() {
    }

    /** Called from static initialisers with a class id; nothing is recorded. */
    public static void addClassCallTime(int classId) {
    }
}
