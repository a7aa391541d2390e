package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Names the cache folder of a downloaded bundle: the MD5 of its URL, so each URL (each version of
 * a bundle) gets a folder of its own.
 */
public final class DxEnvironment {
    private DxEnvironment() {
    }

    public static String getBundleFolder(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
