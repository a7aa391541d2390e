// Stand-in for the Taobao update SDK (com.taobao.update), whose update server and core are not in the app:
// the SDK's process-wide state: the context the host starts it with.
package com.taobao.update.framework;

import android.content.Context;

public class UpdateRuntime {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static Context getContext() {
        return sContext;
    }
}
