// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.util;

import android.content.Context;

/** Device identifiers: not read here (no telephony permission is asked for); empty strings. */
public final class PhoneInfo {

    private PhoneInfo() {
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}
