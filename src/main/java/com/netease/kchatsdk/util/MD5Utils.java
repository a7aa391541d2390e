/*
 * Computes MD5 digests as 32-character lowercase hex strings, either of a string's UTF-8 bytes or
 * of a file's contents read in 1024-byte chunks. The two static methods share no state:
 * generateMD5 returns an empty string if MD5 is unavailable, while getFileMD5 returns null for a
 * missing path, a directory or a read failure.
 */
package com.netease.kchatsdk.util;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class MD5Utils {

    /**
     * 生成字符串MD5
     */
    public static String generateMD5(String sourceStr) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] byteArray = sourceStr.getBytes(StandardCharsets.UTF_8);
            byte[] md5Bytes = md.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes 255
                // ("ff"), and values below 16 get a leading zero so each byte yields two hex
                // digits.
                int val = ((int) md5Bytes[i]) & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            result = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    /**
     * 计算文件MD5，失败时返回null
     */
    public static String getFileMD5(File file) {
        String md5 = null;
        if (file.exists() && file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return md5;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Signum 1 makes BigInteger read the digest as a positive number, and %032x pads with
            // leading zeros so a digest starting with zero bytes still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        }
        return md5;
    }
}
