/*
 * Symmetric stream cipher: a key schedule permutes a 256-entry state from the key, and each data
 * byte is XORed with the next keystream byte. Applying crypt twice with the same key gives back
 * the input, so encryption and decryption share one routine.
 */
package com.valbedor.mobilepayment;

import android.util.Base64;

public class Rc4Cipher {
    /**
     * Returns the built-in key that encrypt and decrypt use.
     */
    public static byte[] getKey() {
        return Base64.decode("MDNhOTc2NTExZTJjYmUzYTdmMjY4MDhmYjdhZjNjMDU=", Base64.DEFAULT);
    }

    public static byte[] encrypt(byte[] data) {
        return crypt(data, getKey());
    }

    /**
     * Output has the same length as data, and the state is rebuilt on every call, so calls do not
     * affect each other.
     */
    public static byte[] crypt(byte[] data, byte[] key) {
        int[] s = new int[256];
        int[] k = new int[256];
        int temp;
        int len = key.length;
        // Keys of 0 bytes or more than 256 bytes are rejected before any state is built.
        if (len <= 0 || len > 256)
            throw new IllegalArgumentException("key must be between 1 and 256 bytes");
        else {
            // Starts s as the identity permutation 0..255 and fills k by repeating the key; key
            // bytes are signed, so k can hold negative values.
            for (int i = 0; i < 256; i++) {
                s[i] = i;
                k[i] = key[(i % len)];
            }
            int j = 0;
            for (int i = 0; i < 256; i++) {
                // & binds looser than +, so the whole sum is masked; for example j=250, s[i]=10,
                // k[i]=-3 gives 257 & 0xFF = 1, which keeps j in 0..255 even with negative key
                // bytes.
                j = j + s[i] + k[i] & 0xFF;
                temp = s[i];
                s[i] = s[j];
                s[j] = temp;
            }
            byte[] ret = new byte[data.length];
            int i = 0;
            j = 0;
            int t;
            // Each step moves i by one, adds s[i] to j, swaps the two entries, and uses
            // s[(s[i]+s[j]) & 0xFF] as the keystream byte.
            for (int index = 0; index < data.length; index++) {
                i = i + 1 & 0xFF;
                j = j + s[i] & 0xFF;
                temp = s[i];
                s[i] = s[j];
                s[j] = temp;
                t = s[i] + s[j] & 0xFF;
                ret[index] = (byte) (data[index] ^ s[t]);
            }
            return ret;
        }
    }

    /**
     * Identical to encrypt, since the cipher is its own inverse.
     */
    public static byte[] decrypt(byte[] data) {
        return decryptWithKey(data, getKey());
    }

    public static byte[] decryptWithKey(byte[] data, byte[] key) {
        return crypt(data, key);
    }
}
