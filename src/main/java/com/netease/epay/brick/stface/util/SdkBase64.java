/*
 * Standard Base64 using the '+' and '/' alphabet with '=' padding and no line breaks. encode packs
 * each three bytes into 24 bits and emits four six-bit indices into legalChars, then pads a final
 * one or two bytes. decode skips whitespace and control characters between four-character groups,
 * maps each character back to six bits, writes one to three bytes per group, and stops at the
 * first padded group.
 */
package com.netease.epay.brick.stface.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SdkBase64 {
    private static final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        return encode(data, data.length);
    }

    public static String encode(byte[] data, int length) {
        // The capacity is only a starting size. The output is four characters per started triple,
        // and the buffer grows as needed.
        StringBuffer encoded = new StringBuffer(length * 3 / 2);

        int i;
        int c;
        // Covers whole triples only. With length 5 the loop runs once (i = 0) and leaves i = 3,
        // which is length - 2, for the padding branch.
        for (i = 0; i <= length - 3; i += 3) {
            c = (data[i] & 255) << 16 | (data[i + 1] & 255) << 8 | data[i + 2] & 255;
            encoded.append(legalChars[c >> 18 & 63]);
            encoded.append(legalChars[c >> 12 & 63]);
            encoded.append(legalChars[c >> 6 & 63]);
            encoded.append(legalChars[c & 63]);
        }

        // remaining one or two bytes, padded with '='
        if (i == length + 0 - 2) {
            c = (data[i] & 255) << 16;
            ++i;
            c |= (data[i] & 255) << 8;
            encoded.append(legalChars[c >> 18 & 63]);
            encoded.append(legalChars[c >> 12 & 63]);
            encoded.append(legalChars[c >> 6 & 63]);
            encoded.append("=");
        } else if (i == length + 0 - 1) {
            c = (data[i] & 255) << 16;
            encoded.append(legalChars[c >> 18 & 63]);
            encoded.append(legalChars[c >> 12 & 63]);
            encoded.append("==");
        }

        return encoded.toString();
    }

    public static byte[] decode(String base64) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            decode(base64, bos);
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail in practice; the checked exception
            // is turned into an unchecked one.
            throw new RuntimeException();
        }

        byte[] output = bos.toByteArray();

        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * '=' maps to 0 so padded groups still combine into a number. Any character outside the
     * alphabet throws RuntimeException.
     */
    private static int decode(char ch) {
        int code;
        if (ch >= 'A' && ch <= 'Z') {
            code = ch - 65;
        } else if (ch >= 'a' && ch <= 'z') {
            code = ch - 97 + 26;
        } else if (ch >= '0' && ch <= '9') {
            code = ch - 48 + 52;
        } else {
            switch (ch) {
                case '+':
                    code = 62;
                    break;
                case '/':
                    code = 63;
                    break;
                case '=':
                    code = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + ch);
            }
        }

        return code;
    }

    private static void decode(String base64, OutputStream os) throws IOException {
        int i = 0;
        int len = base64.length();

        while (true) {
            // Characters at or below space are skipped only before a group starts, not inside one.
            while (i < len && base64.charAt(i) <= ' ') {
                ++i;
            }

            if (i == len) {
                return;
            }

            // Always reads four characters. A tail shorter than four throws
            // StringIndexOutOfBoundsException from charAt. "TWE=" gives tri = 0x4D6100, so 0x4D
            // and 0x61 are written before the '=' check stops decoding.
            int tri = (decode(base64.charAt(i)) << 18) + (decode(base64.charAt(i + 1)) << 12) + (decode(base64.charAt(i + 2)) << 6) + decode(base64.charAt(i + 3));
            os.write(tri >> 16 & 255);
            // '=' in the third position means the group held a single byte. Returning here also
            // ignores anything after the first padded group.
            if (base64.charAt(i + 2) == '=') {
                return;
            }

            os.write(tri >> 8 & 255);
            if (base64.charAt(i + 3) == '=') {
                return;
            }

            os.write(tri & 255);
            i += 4;
        }
    }
}
