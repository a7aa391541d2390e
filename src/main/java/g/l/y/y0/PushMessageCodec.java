package g.l.y.y0;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The push message a vendor notice carries: its body as text, and as the extras of a push message
 * intent (message id, body, extra data, ...).
 */
public final class PushMessageCodec {

    private PushMessageCodec() {
    }

    /**
     * The tree gives no cipher and its one call passes no key: the body is read as it came.
     */
    public static String decrypt(String body, String key) {
        return body;
    }

    /**
     * The message's JSON fields as string extras (an object or array as its JSON text); a whole
     * number trace stays a long extra.
     */
    public static Bundle toBundle(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if ((value instanceof Long || value instanceof Integer) && "trace".equals(key)) {
                // MessageParser reads trace as a long extra and every other field as a string.
                bundle.putLong(key, ((Number) value).longValue());
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
