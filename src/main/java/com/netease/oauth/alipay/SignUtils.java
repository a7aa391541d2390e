/*
 * Produces an RSA signature over SHA-1 for a UTF-8 string. The Base64 private key is decoded as
 * PKCS#8, loaded through KeyFactory and used to sign, and the signature is returned
 * Base64-encoded. Any exception, such as one from a malformed key, yields null, which
 * AuthInfoUtils treats as no request.
 */
package com.netease.oauth.alipay;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {
    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    static {
        ReportUtil.addClassCallTime(-2052890215);
    }

    public static String sign(String content, String privateKey) {
        String signData = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            // The key must be PKCS#8; a PKCS#1 RSA key body is rejected here and the method
            // returns null.
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            // UTF-8 is used so that the signed bytes do not depend on the device's default
            // charset.
            signature.update(content.getBytes(DEFAULT_CHARSET));
            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception ignored) {
        }

        return signData;
    }
}
