package app.ui;

import android.util.Base64;

/**
 * Base64 text of raw bytes, on one line (no wrapping), as used in "data:" URIs. Null or empty
 * input gives "".
 */
public final class Base64Helper {

    private Base64Helper() {
    }

    public static String encodeBase64(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
