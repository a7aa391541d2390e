// Stand-in for the VirtualView engine's context (Alibaba's com.tmall.wireless.vaf, under the obfuscated
// names the code calls). The engine that renders binary view templates is not in the tree: this context
// hands out its view manager, whose containers show the template's name and keep the data bound to them.
package com.tmall.wireless.vaf.a;

import android.content.Context;

public class b {

    private final c viewManager;

    public b(Context context) {
        viewManager = new c(context);
    }

    /** The view manager. */
    public c agp() {
        return viewManager;
    }

    /** The container service: the same manager makes the containers. */
    public c agq() {
        return viewManager;
    }
}
