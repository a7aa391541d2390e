// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers.
package com.netease.epay.sdk.base.util;

import com.netease.epay.sdk.base.model.CustomerDataBus;

import java.security.MessageDigest;

/**
 * Encodes a password before it is sent: the SHA-256 of the password with the running order's session,
 * in hex (the server's own key scheme is not in the tree).
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String encode(String password, CustomerDataBus bus) {
        if (password == null) {
            return null;
        }
        String salt = bus == null || bus.sessionId == null ? "" : bus.sessionId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((password + salt).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.e("digest", e);
            return null;
        }
    }
}
