/*
 * Checks that an unpacked directory carries a valid signature. It hashes catalog.txt with SHA-256
 * and reads verify.enc as hex text. It decrypts those bytes with an RSA public key, which
 * InsightARPlayer.getAPKNative() supplies as hex-encoded X.509. The directory passes only when the
 * decrypted bytes equal the digest. The private helpers form two chains: hex text to bytes to key
 * or cipher input, and stream to digest to hex for getSha256. Any exception raised after the
 * directory check is caught inside verify and ends as false.
 */
package com.netease.insightar.biz;

import android.text.TextUtils;

import com.netease.insightar.utils.FileUtil;
import com.netease.insightar.view.InsightARPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

public class VerificationUtil {
    public static final String CATALOG = "catalog.txt";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String VERIFY_FILE_NAME = "verify.enc";
    private static final String SHA256_ALGORITHM = "SHA-256";
    private static final String RSA_ALGORITHM = "RSA";
    /**
     * Uppercase digits, so getSha256 yields text such as "AB" rather than "ab"; hexToBytes reads
     * either case through Character.digit.
     */
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two characters per byte, high nibble first, so the result is exactly twice the input
     * length; an empty array gives an empty string.
     */
    private static String toHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask maps the signed byte into 0..255: for 0xAB (-85) v is 171, giving
            // HEX_CHARS[10] 'A' and HEX_CHARS[11] 'B'. Without it, v >>> 4 of a negative int would
            // index far past the table.
            int v = bytes[i] & 0xFF;
            hex[i * 2] = HEX_CHARS[v >>> 4];
            hex[i * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(hex);
    }

    /**
     * Converts the checked NoSuchAlgorithmException into an unchecked exception, so callers
     * declare nothing for it.
     */
    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] computeFileDigest(File file, String algorithm) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            return computeStreamDigest(fis, algorithm);
        }
    }

    /**
     * Reads to end of stream in 4096-byte chunks and leaves the stream open, since the caller owns
     * it; an empty stream gives the digest of zero bytes.
     */
    private static byte[] computeStreamDigest(InputStream in, String algorithm) throws IOException {
        MessageDigest digest = getDigest(algorithm);
        byte[] buf = new byte[4096];
        int readBytes;
        while ((readBytes = in.read(buf)) != -1) {
            // Only readBytes of the buffer are fed in, because the last read usually fills it
            // partly.
            digest.update(buf, 0, readBytes);
        }
        return digest.digest();
    }

    /**
     * Any failure, such as a wrong key or bad padding, is printed and returned as null, which
     * verify treats as a mismatch.
     */
    private static byte[] rsaDecrypt(PublicKey key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads each pair of characters as one byte, so "0aFF" gives {0x0A, (byte) 0xFF}. An odd
     * length makes charAt(i + 1) throw on the last pair, which is caught and turned into null.
     */
    private static byte[] hexToBytes(String str) {
        try {
            int len = str.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The two listed checked exceptions become IllegalStateException and anything else propagates;
     * verify catches both kinds and returns false.
     */
    private static PublicKey parsePublicKey(String encPublicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(hexToBytes(encPublicKey));
            return keyFactory.generatePublic(x509KeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns 64 uppercase hex characters for the file's SHA-256, or null when the file cannot be
     * opened or read.
     */
    public static String getSha256(File file) {
        try {
            byte[] result = computeFileDigest(file, SHA256_ALGORITHM);
            return toHex(result);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean verify(File unzipPath) {
        if (unzipPath.exists() && unzipPath.isDirectory()) {
            try {
                // Only the directory's own entry names are checked, so both files must sit
                // directly inside it.
                List<String> fileNames = Arrays.asList(unzipPath.list());

                String catalogFileName = unzipPath.getAbsolutePath() + File.separator + CATALOG;
                String verifyFileName = unzipPath.getAbsolutePath() + File.separator + VERIFY_FILE_NAME;
                if (fileNames.contains(CATALOG) && fileNames.contains(VERIFY_FILE_NAME)) {
                    try (InputStream catalogStream = new FileInputStream(new File(catalogFileName))) {
                        byte[] catalogSha256 = computeStreamDigest(catalogStream, SHA256_ALGORITHM);
                        String verifyEnc = FileUtil.readStringFromFile(verifyFileName);
                        // Null or empty text from verify.enc fails before any key work is done.
                        if (TextUtils.isEmpty(verifyEnc)) {
                            return false;
                        }
                        byte[] verifyEncData = hexToBytes(verifyEnc);
                        if (verifyEncData != null) {
                            // the verify file holds the catalog's SHA-256, encrypted with the private key
                            PublicKey publicKey = parsePublicKey(InsightARPlayer.getAPKNative());
                            byte[] verifyDec = rsaDecrypt(publicKey, verifyEncData);
                            // Passes only when the decrypted bytes equal the 32 digest bytes
                            // exactly; a null from rsaDecrypt fails without comparing.
                            return verifyDec != null && Arrays.equals(catalogSha256, verifyDec);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
