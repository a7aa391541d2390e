// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers (fingerprint tokens sent encrypted with the wallet's public key).
package com.netease.epay.sdk.base.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA encryption with a Base64 X.509 public key (PKCS#1 padding), the result in Base64. */
public final class RSA {

    private RSA() {
    }

    /** The data encrypted with the key; null when the key or the data can't be used. */
    public static String encode(String publicKeyBase64, String data) {
        if (publicKeyBase64 == null || data == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("RSA encode failed: " + e);
            return null;
        }
    }
}
