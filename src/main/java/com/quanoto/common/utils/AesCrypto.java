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

}
