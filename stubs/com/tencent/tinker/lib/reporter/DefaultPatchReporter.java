// Stand-in for Tinker's default patch reporter (com.tencent.tinker.lib.reporter.DefaultPatchReporter; Tinker gets
// stand-ins): keeps the context; no patch event ever arrives.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter {

    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }
}
