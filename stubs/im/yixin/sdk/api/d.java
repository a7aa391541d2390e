// Stand-in for the Yixin open SDK (im.yixin.sdk; not served by the registry).
package im.yixin.sdk.api;

import android.content.Intent;

/** Reads an intent that the Yixin app started this app with. */
public interface d {
    /** Hands the intent's answer to the handler; false when the intent carries none. */
    boolean a(Intent intent, e handler);
}
