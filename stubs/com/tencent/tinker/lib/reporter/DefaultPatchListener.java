// Stand-in for Tinker's default patch listener (com.tencent.tinker.lib.reporter.DefaultPatchListener; Tinker gets
// stand-ins): keeps the context; no patch event ever arrives.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchListener {

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }
}
