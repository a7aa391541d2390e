/*
 * Turns a string into a short base-36 text key taken from its MD5 digest.
 */
package com.taobao.android.pissarro.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具类，将长的数据通过摘要运算变成固定的短的字符串（36进制）
 */
public class MD5Utils {

    private static final int RADIX = 36;
    private static final String HASH_ALGORITHM = "MD5";

    static {
        ReportUtil.addClassCallTime(259447691);
    }

    /**
     * MD5摘要
     */
    public static String encrypt(String value) {
        // getBytes() uses the platform default charset, so the bytes hashed depend on that
        // charset.
        byte[] digest = getMD5(value.getBytes());
        // The 16 digest bytes are read as a signed number, the sign is dropped, and the value is
        // written in base 36. The key has at most 25 characters and no leading zeros.
        return new BigInteger(digest).abs().toString(RADIX);
    }

    private static byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            messageDigest.update(data);
            hash = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Stays null if the algorithm lookup fails.
        return hash;
    }
}
