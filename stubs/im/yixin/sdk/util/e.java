// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.util;

import android.util.Log;

/** The SDK's trace of its entry points. */
public final class e {
    private e() {
    }

    public static void ab(Class<?> where) {
        Log.v("YXSDK", where.getSimpleName());
    }
}
