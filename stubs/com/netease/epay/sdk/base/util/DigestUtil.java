// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.util) that the tree lacks;
// written from its callers. The server's own password encoding is not known here: the chosen one is
// SHA-256 over the password and the session id.
package com.netease.epay.sdk.base.util;

import com.netease.epay.sdk.base.model.CustomerDataBus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of passwords: no password leaves the SDK as typed. */
public final class DigestUtil {

    private DigestUtil() {
    }

    /** The password as sent to the server for this session: SHA-256(password + sessionId), hex. */
    public static String encode(String password, CustomerDataBus bus) {
        String sessionId = bus == null || bus.sessionId == null ? "" : bus.sessionId;
        return hex("SHA-256", password + sessionId);
    }

    /** The MD5 of the text, hex. */
    public static String getMD5(String text) {
        return hex("MD5", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
