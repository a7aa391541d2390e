package com.quanoto.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	/** 字符串加密 */
	public static String encrypt(String plain, String key) throws Exception {
		return encrypt(plain.getBytes("UTF-8"), fromHex(key));
	}

	/** 将字节数组转换为十六进制字符串 */
	private static String toHex(byte buf[]) {

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < buf.length; i++) {

			String s = Integer.toHexString(buf[i] & 0xFF);
			if (s.length() == 1) {

				sb.append("0").append(s);
			} else {
				sb.append(s);
			}
		}
		return sb.toString().toUpperCase();
	}

	/** 字节数组加密 */
	public static String encrypt(byte[] plain, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return toHex(cipher.doFinal(plain));
	}

	/** 将十六进制字符串转换为字节数组 */
	private static byte[] fromHex(String s) throws Exception {

		byte[] source = s.getBytes();

		if (source.length % 2 != 0) {

			throw new Exception();
		}

		byte[] buf = new byte[source.length / 2];
		int i = 0;
		for (i = 0; i < source.length; i += 2) {

			String word = new String(source, i, 2);
			buf[i / 2] = (byte) Integer.parseInt(word, 16);
		}
		return buf;
	}

	/** 解密字符串 */
	public static String decrypt(String s, String key) throws Exception {
		return decrypt(fromHex(s), fromHex(key));
	}

	/** 字节数组解密 */
	private static String decrypt(byte[] s, byte[] sKey) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sKey, "AES"));

			byte[] decrypted = cipher.doFinal(s);

			return new String(decrypted, "UTF-8");

		} catch (Exception e) {

			e.printStackTrace();
			throw e;
		}
	}


	/**
	 * The default key of the user-data fields (ID numbers, phones, accounts). The real key is not
	 * part of this source; like the other keys of the tree it is a placeholder, so the methods
	 * below fail (and the lenient ones hand back their fallback) until it is configured.
	 */
	public static final String DEFAULT_KEY = "YOUR_DEFAULT_AES_KEY";
	public static final String defaultKey = DEFAULT_KEY;

	/** AES with a hex key, hex output. */
	public static String encryptHex(String plain, String key) throws Exception {
		return encrypt(plain, key);
	}

	/** Decrypts hex text with a hex key. */
	public static String decryptHex(String hex, String key) throws Exception {
		return decrypt(hex, key);
	}

	public static String encryptWithDefaultKey(String plain) throws Exception {
		return encryptHex(plain, DEFAULT_KEY);
	}

	/** Decrypts with the default key; gives back the input when it cannot be decrypted. */
	public static String tryDecrypt(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		try {
			return decryptHex(text, DEFAULT_KEY);
		} catch (Exception e) {
			return text;
		}
	}

	/** Decrypts with the default key; null when it cannot be decrypted. */
	public static String decrypt(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		try {
			return decryptHex(text, DEFAULT_KEY);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decryptByAES(String text) {
		return decrypt(text);
	}

	/** Encrypts with the default key; "" when it cannot (the plain value is never handed out). */
	public static String encryptForAES(String plain) {
		if (plain == null || plain.length() == 0) {
			return plain;
		}
		try {
			return encryptHex(plain, DEFAULT_KEY);
		} catch (Exception e) {
			return "";
		}
	}

	/** Masks an (encrypted or plain) ID number for display: first and last character kept. */
	public static String maskString(String text) {
		String s = tryDecrypt(text);
		if (s == null || s.length() <= 2) {
			return s == null ? "" : s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		sb.append(s.charAt(0));
		for (int i = 1; i < s.length() - 1; i++) {
			sb.append('*');
		}
		sb.append(s.charAt(s.length() - 1));
		return sb.toString();
	}

}
