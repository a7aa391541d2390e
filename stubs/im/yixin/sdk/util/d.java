// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.util;

import android.util.Log;

/** The SDK's error log. */
public final class d {
    private static final d INSTANCE = new d();

    private d() {
    }

    public static d akP() {
        return INSTANCE;
    }

    public void a(Class<?> where, String message, Throwable error) {
        Log.e("YXSDK", where.getSimpleName() + ": " + message, error);
    }
}
