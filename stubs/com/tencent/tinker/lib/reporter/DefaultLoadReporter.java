// Stand-in for Tinker's default load reporter (com.tencent.tinker.lib.reporter.DefaultLoadReporter; Tinker gets
// stand-ins): keeps the context; no patch event ever arrives.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter {

    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
