package com.netease.loginapi.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	/**
	 * Encrypt data
	 * 
	 * @param data
	 *            plain text
	 * @param key
	 *            hex encoded key
	 * @return upper-case hex encoded cipher text, or null on failure
	 */
	public static String encrypt(String data, String key) {
		String encString;
		try {
			// create cipher
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hexToBytes(key), "AES"));
			encString = toHex(cipher.doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			encString = null;
		}

		return encString;
	}

	private static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static final String HEX = "0123456789ABCDEF";

	private static void appendHex(StringBuffer sb, byte b) {
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	/**
	 * Parse hex encoded string into byte array
	 * 
	 * @param hex
	 * @return the decoded bytes
	 */
	public static byte[] hexToBytes(String hex) {
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return result;
	}

	/**
	 * Decrypt data
	 * 
	 * @param data
	 *            hex encoded data to be decrypted
	 * @param key
	 *            hex encoded key used for decrypting
	 * @return returns decrypted string, or null on failure
	 */
	public static String decrypt(String data, String key) {
		String decString = null;
		try {
			byte[] clearText = hexToBytes(data);

			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hexToBytes(key), "AES"));
			byte[] decrypted = cipher.doFinal(clearText);

			decString = new String(decrypted, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decString;
	}
}
