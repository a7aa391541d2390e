/*
 * Encrypts and decrypts request and response bodies with AES in CBC mode with PKCS5 padding. The
 * key and IV arrive as hex strings and are turned into bytes by CryptoUtil, and text is encoded
 * and decoded as UTF-8.
 */
package com.netease.hearttouch.hthttpdns.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * Needs the complete ciphertext; a wrong key or IV, or truncated data, makes doFinal throw.
     */
    public static String decryptByte(byte[] encryData, String key, String iv) throws Exception {


        byte[] raw = CryptoUtil.getInstance().hexStringToBytes(key);
        byte[] ivdata = CryptoUtil.getInstance().hexStringToBytes(iv);

        // The decoded key must be 16, 24 or 32 bytes and the IV 16 bytes, or cipher.init throws.
        SecretKeySpec skey = new SecretKeySpec(raw, "AES");
        // A new Cipher is created on each call, so calls share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec param = new IvParameterSpec(ivdata);
        cipher.init(Cipher.DECRYPT_MODE, skey, param);

        return new String(cipher.doFinal(encryData),"UTF-8");
    }

    public static byte[] encryptByte(String text, String key, String iv) throws Exception {

        byte[] raw = CryptoUtil.getInstance().hexStringToBytes(key);
        byte[] ivdata = CryptoUtil.getInstance().hexStringToBytes(iv);

        SecretKeySpec skey = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec param = new IvParameterSpec(ivdata);
        cipher.init(Cipher.ENCRYPT_MODE, skey, param);
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));

        return encrypted;
    }

}
