/*
 * Decrypts strings and remembers each result in a static map, and encrypts strings with the
 * default key. Both methods return null for null or empty input and return the input itself if the
 * crypto call throws.
 */
package dialog3;

import android.text.TextUtils;

import com.quanoto.common.utils.AesCrypto;

import java.util.HashMap;
import java.util.Map;

public class TextCache {
    public static Map<String, String> cache = new HashMap<>();

    /**
     * A cached value counts as a hit only if it is non-empty, so a decryption that gave null or
     * empty runs again on every call and overwrites its entry. A throw caches nothing and returns
     * the input unchanged.
     */
    public static String getCached(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            String result = cache.get(input);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            final String decrypt = AesCrypto.tryDecrypt(input);
            cache.put(input, decrypt);
            return decrypt;
        } catch (Exception e) {
            return input;
        }
    }

    /**
     * Nothing is cached here; each call encrypts again.
     */
    public static String transform(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            return AesCrypto.encryptWithDefaultKey(input);
        } catch (Exception e) {
            return input;
        }
    }
}
