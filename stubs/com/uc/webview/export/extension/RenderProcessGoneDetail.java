// Stand-in for the UC WebView SDK facade (com.uc.webview.export): the system WebView under the
// SDK's names (core type 1, "system").
package com.uc.webview.export.extension;

/** Why the render process went away, as the system WebView tells it. */
public class RenderProcessGoneDetail {

    private final boolean didCrash;

    private final int rendererPriorityAtExit;

    public RenderProcessGoneDetail(boolean didCrash, int rendererPriorityAtExit) {
        this.didCrash = didCrash;
        this.rendererPriorityAtExit = rendererPriorityAtExit;
    }

    public boolean didCrash() {
        return didCrash;
    }

    public int rendererPriorityAtExit() {
        return rendererPriorityAtExit;
    }
}
