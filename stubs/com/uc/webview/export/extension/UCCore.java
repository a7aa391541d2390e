// Stand-in for the UC WebView SDK facade (com.uc.webview.export): the system WebView under the
// SDK's names (core type 1, "system").
package com.uc.webview.export.extension;

/** The UC core's process switches: the system WebView has no separate GPU process to warm up. */
public final class UCCore {

    private UCCore() {
    }

    public static void warmUpGpuProcess() {
    }
}
