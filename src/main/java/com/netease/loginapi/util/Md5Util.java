/*
 * Hashes a string with MD5 and returns 32 lower-case hex characters.
 */
package com.netease.loginapi.util;

import java.security.MessageDigest;

public class Md5Util {
  /**
   * get md5 value of the string's bytes
   *
   * @param str str
   * @return md5 value
   */
  public static String md5(String str) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");

      // getBytes uses the platform default charset, so non-ASCII input hashes differently under
      // different charsets.
      byte[] bytes = messageDigest.digest(str.getBytes());
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < bytes.length; i++) {
        int temp = bytes[i] & 0xff;
        // Pads single-digit bytes, so 0x0a gives "0a", not "a".
        if (Integer.toHexString(temp).length() < 2) {
          stringBuffer.append("0");
        }
        stringBuffer.append(Integer.toHexString(temp));
      }
      return stringBuffer.toString();
    } catch (Exception e) {
      // Any failure, including a null str, yields the literal "error".
      return "error";
    }
  }
}
