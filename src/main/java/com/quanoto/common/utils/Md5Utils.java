/*
 * Hashes a string with MD5 and prints the digest as a base-36 number.
 */
package com.quanoto.common.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * 对字符串进行MD5加密并以Base36方式输出
     */
    public static String md5Base36(String param) {
        byte[] md5 = md5(param.getBytes());
        // BigInteger reads the 16 bytes as signed, so abs keeps a minus sign out of the text.
        // Leading zeros are not padded, so output length varies, and getBytes uses the platform
        // default charset.
        return new BigInteger(md5).abs().toString(36);
    }

    private static byte[] md5(byte[] source) {
        byte[] s = null;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(source);
            s = algorithm.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e.getMessage());
        }
        return s;
    }
}
