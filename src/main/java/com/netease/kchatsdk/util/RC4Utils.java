/*
 * Encrypts and decrypts with the platform's RC4 Cipher, using the UTF-8 bytes of a text key. The
 * String methods wrap the byte methods: encryption takes the string's bytes, encrypts them and
 * Base64-encodes the output, while decryption Base64-decodes, decrypts and builds a UTF-8 string.
 * The byte methods return null for null input and log failures through LogUtil instead of
 * throwing, so callers see failure only as a null result.
 */
package com.netease.kchatsdk.util;

import android.annotation.SuppressLint;


import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 简易实现RC4编解码
 */

public class RC4Utils {

    private static final String TAG = LogUtil.makeLogTag(RC4Utils.class);

    public static final String ALGORITHM = "RC4";

    /**
     * 用RC4算法根据秘钥加密，并用BASE64编码
     *
     * @param plaintextData 明文
     * @param key 密钥
     * @return BASE64编码的密文
     */
    public static String encryptData(String plaintextData, String key) {
        // getBytes() without a charset argument uses the platform default encoding.
        return Base64Utils.encode(encryptData(plaintextData.getBytes(), key));
    }

    /**
     * base64解密密文后，根据RC4算法和key还原成明文
     *
     * @param ciphertextData 加密的字符串
     * @param key key
     * @return 明文，失败时为null
     */
    public static String decryptData(String ciphertextData, String key) {
        // If decoding or decryption yields null, the String constructor below throws, the
        // exception is caught, and null is returned.
        byte[] decrypData = decryptData(Base64Utils.decode(ciphertextData), key);
        String result = null;
        try {
            result = new String(decrypData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *
     * @param ciphertextData 明文字节
     * @param key 密钥
     * @return 加密后的字节
     */
    @SuppressLint("TrulyRandom")
    public static byte[] encryptData(byte[] ciphertextData, String key) {
        byte[] result = null;
        if (ciphertextData != null) {
            try {
                // 生成Cipher对象,指定其支持的RC4算法
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                // 根据秘钥,对Cipher对象进行初始化，ENCRYPT_MODE表示用此秘钥进行加密
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                result = cipher.doFinal(ciphertextData);
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e(TAG, e.toString());
            } catch (NoSuchPaddingException e) {
                LogUtil.e(TAG, e.toString());
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(TAG, e.toString());
            } catch (InvalidKeyException e) {
                LogUtil.e(TAG, e.toString());
            } catch (IllegalBlockSizeException e) {
                LogUtil.e(TAG, e.toString());
            } catch (BadPaddingException e) {
                LogUtil.e(TAG, e.toString());
            } catch (Exception e) {
                // Catches anything else, such as a null key, so no exception escapes and result
                // stays null after any failure.
                LogUtil.e(TAG, e.toString());
            }
        }
        return result;
    }

    /**
     *
     * @param ciphertextData 加密的字节
     * @param key key
     * @return 解密后的字节
     */
    public static byte[] decryptData(byte[] ciphertextData, String key) {
        byte[] cipherByte = null;
        if (ciphertextData != null) {
            try {
                // 生成Cipher对象,指定其支持的RC4算法
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                // 根据秘钥,对Cipher对象进行初始化，DECRYPT_MODE表示用此秘钥进行解密
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM);
                // Decrypting with the same key regenerates the same keystream, undoing encryption
                // byte for byte.
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                // 获取解密数据
                cipherByte = cipher.doFinal(ciphertextData);
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e(TAG, e.toString());
            } catch (NoSuchPaddingException e) {
                LogUtil.e(TAG, e.toString());
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(TAG, e.toString());
            } catch (InvalidKeyException e) {
                LogUtil.e(TAG, e.toString());
            } catch (IllegalBlockSizeException e) {
                LogUtil.e(TAG, e.toString());
            } catch (BadPaddingException e) {
                LogUtil.e(TAG, e.toString());
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        }
        return cipherByte;
    }
}
