/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 text and returns the ciphertext
 * as unwrapped Base64. encryptByPublicKey relies on createPublicKey to turn the key text into an
 * X.509 public key. Each failure path returns null rather than throwing.
 */
package com.alipay.android.phone.inside.common.sec;

import android.util.Base64;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAHelper {
    static {
        ReportUtil.addClassCallTime(-830804665);
    }

    /*
     * 采用公钥加密
     */
    public static String encryptByPublicKey(String data, String publicKeyString) {
        // Empty input returns "" before any key parsing, so it never yields null.
        if("".equals(data)){
            return "";
        }

        try {
            // 得到公钥对象
            PublicKey publicKey = createPublicKey("RSA", publicKeyString);
            // A null key means Base64 decoding or key parsing failed; that case returns null
            // without being logged.
            if (publicKey == null) {
                return null;
            }

            // 加密数据
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
            // PKCS#1 v1.5 padding caps the plaintext at the key size minus 11 bytes, for example
            // 245 bytes for a 2048-bit key. Longer input throws in doFinal and ends in the catch
            // below.
            return new String(Base64.encode(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("RSAHelper", "", e);
            return null;
        }
    }

    private static PublicKey createPublicKey(String algorithm, String publicKeyStr){
        PublicKey publicKey = null;
        try {
            // The text must be the Base64 form of DER SubjectPublicKeyInfo bytes, which is what
            // X509EncodedKeySpec expects.
            byte[] encodeKey = android.util.Base64.decode(publicKeyStr, android.util.Base64.NO_WRAP);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encodeKey);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            publicKey = keyFactory.generatePublic(x509KeySpec);
        } catch (Exception e) {
            // an invalid key yields null
        }

        return publicKey;
    }
}
