package text;

import java.nio.charset.Charset;

/**
 * String to byte conversion for the codecs.
 */
public final class StringBytes {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private StringBytes() {
    }

    /**
     * UTF-8 bytes of str; null gives null.
     */
    public static byte[] toBytes(String str) {
        return str == null ? null : str.getBytes(UTF_8);
    }
}
