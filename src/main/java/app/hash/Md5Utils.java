/*
 * Hashes streams, byte arrays and strings with MD5 and renders each digest as lower-case hex. The
 * stream path runs through SHA1, which feeds an MD5 digest from getMd5Digest and returns hex with
 * leading zeros dropped. computeMd5 then pads that result to 32 digits. md5Bytes pads its own
 * result, and md5String forwards to it.
 */
package app.hash;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * Reads the stream to its end in 1024-byte chunks into an MD5 digest and returns the
     * BigInteger hex form, which drops leading zeros. A null stream or any exception gives null.
     * The stream is not closed here.
     */
    public static String SHA1(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        MessageDigest digest;
        try {
            byte[] buffer = new byte[1024];
            digest = getMd5Digest();
            int len;
            while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return (new BigInteger(1, digest.digest())).toString(16);
    }

    /**
     * MD5 of a stream as 32 lower-case hex digits; null for a null stream or a read failure.
     */
    public static String computeMd5(InputStream inputStream) {
        String hex = SHA1(inputStream);
        if (hex == null) {
            return null;
        }
        // A digest whose first byte is 0x0a prints as 31 digits, so one leading "0" is added.
        while (hex.length() < 32) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * byte to md5
     */
    public static String md5Bytes(byte[] bs) {
        String md5String = null;
        try {
            MessageDigest md = getMd5Digest();
            md.reset();
            md.update(bs);
            byte[] digest = md.digest();
            BigInteger bi = new BigInteger(1, digest);
            md5String = bi.toString(16);
            //make sure length=32
            while(md5String.length() < 32) {
                md5String = "0" + md5String;
            }
        } catch (NoSuchAlgorithmException e) {

        }
        return md5String;
    }

    /**
     * Get MessageDigest instance
     */
    public static MessageDigest getMd5Digest() throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5");
    }

    /**
     * md5
     */
    public static String md5String(String str) {
        return md5Bytes(str.getBytes());
    }
}
