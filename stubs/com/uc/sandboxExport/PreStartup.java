// Stand-in for the UC WebView sandbox pre-start entry (com.uc.sandboxExport): the real SDK forks its
// renderer sandbox process early; the system WebView used here needs no such process, so there is
// nothing to start.
package com.uc.sandboxExport;

public final class PreStartup {

    private PreStartup() {
    }

    public static void startup() {
    }
}
