/*
 * Static string helpers: integer parsing with a -1 fallback, splitting a query string into an
 * ordered key/value map, random alphanumeric strings drawn with SecureRandom, and AES encryption
 * and decryption using the key from LoginConfig. Both cipher methods return null when AesCipher
 * throws.
 */
package com.netease.loginapi.util;

import android.content.Context;

import com.netease.loginapi.LoginConfig;
import com.netease.loginapi.LoginLog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class StringUtil {
	public StringUtil() {}
	
	public static int parseIntOrDefault(String intStr) {
		// Returns -1 for any input that Integer.parseInt rejects, including null, so a failed
		// parse cannot be told apart from a parsed "-1".
		int value = -1;
		try {
			value = Integer.parseInt(intStr);
		} catch (NumberFormatException ex) {
		}
		return value;
	}
	
	public static HashMap<String, String> parseQuery(String queryStr, String spliter) {
		// LinkedHashMap keeps pairs in query order; a repeated key overwrites the earlier value
		// but keeps the first position.
		HashMap<String, String> queryMap = new LinkedHashMap<String, String>();
		// String.split treats spliter as a regular expression, so characters such as "|" or "."
		// must be escaped by the caller.
		String[] queryParts = queryStr.split(spliter);
		for (String queryPart : queryParts) {
			int index = queryPart.indexOf("=");
			// Parts with no '=' or with '=' first (empty key) are skipped; "a=b=c" gives key "a"
			// and value "b=c".
			if (index > 0) {
				queryMap.put(queryPart.substring(0,  index), queryPart.substring(index + 1));
			}
		}
		return queryMap;
	}
	
	/**
	 * 生成指定长度的随机字符串（数字和大小写字母）
	 */
	public static String randomString(int length) {
		String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		SecureRandom random = new SecureRandom();
		// A negative length gives capacity 0 and the loop never runs, so the result is "".
		StringBuilder sb = new StringBuilder(Math.max(length, 0));
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
	
	public static String encrypt(Context context, String raw) {
		String key = LoginConfig.getKey();
		String result = null;
		try {
			result = AesCipher.encrypt(raw, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LoginLog.logDebug("StringUtil", "enc raw length: " + (raw == null ? 0 : raw.length()));
        LoginLog.logDebug("StringUtil", "enc result: " + result);
		return result;
	}
	
	public static String decrypt(Context context, String enc) {
		String key = LoginConfig.getKey();
		String result = null;
		try {
			result = AesCipher.decrypt(enc, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        LoginLog.logDebug("StringUtil", "denc enc: " + enc);
        LoginLog.logDebug("StringUtil", "denc result length: " + (result == null ? 0 : result.length()));
		return result;
	}
}
