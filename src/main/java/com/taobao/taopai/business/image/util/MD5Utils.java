/*
 * Derives compact identifiers from strings by hashing their platform-default-charset bytes with
 * MD5: either a base-36 string of the digest's absolute value or a long built from its first eight
 * bytes.
 */
package com.taobao.taopai.business.image.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String encrypt(String dataStr) {
        byte[] md5 = getMD5(dataStr.getBytes());
        // The 16 digest bytes are read as a signed two's-complement number, so abs() maps a value
        // and its negation to the same string.
        BigInteger bi = new BigInteger(md5);
        return bi.abs().toString(36);
    }

    public static byte[] getMD5(byte[] data){
        byte[] hash=null;
        try {
            MessageDigest md=MessageDigest.getInstance("MD5");
            md.update(data);
            hash=md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    public static long md5sum(String gid) {
        byte[] md5 = getMD5(gid.getBytes());

        long id = 0;
        // the first 8 bytes of the digest, big-endian
        for (int i = 0, len = 8; i < len; i++) {
            id <<= 8;
            id += md5[i] & 0xFF;
        }

        // Only a negative id, meaning the first digest byte has its top bit set, is remapped:
        // clearing the sign bit and taking the remainder by 100 plus 8 gives 8 to 107, e.g. a
        // masked value of 1234 becomes 34 + 8 = 42, so every result is non-negative.
        if (id < 0) {
            id = id & 0x7fffffffffffffffl;
            id = (id % 100) + 8;
        }

        return id;
    }
}
