package com.alipay.security.mobile.module.crypto;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ByteUtil {

    static {
        ReportUtil.addClassCallTime(-397323766);
    }

    private ByteUtil() {
    }

    /**
     * Appends a byte array at given pos
     *
     * @param a the receiver byte array
     * @param b the byte array to be appended
     * @param aPos the position where b to be appended
     * @return true of successfully appended
     */
    static public boolean appendByteArray(byte[] a, byte[] b, int aPos) {
        if (a == null || b == null) {
            return false;
        }
        // A start position at or past the end copies nothing but still reports success.
        if (aPos >= a.length) {
            return true;
        }
        for (int i = 0; i < b.length; i++) {
            // Copying stops at the end of a and the rest of b is dropped. For example, with
            // a.length 5, aPos 3 and a 4-byte b, only b[0] and b[1] are written.
            if (i + aPos + 1 > a.length)
                break;
            a[i + aPos] = b[i];
        }
        return true;
    }


    /**
     * Inits an array with given byte
     *
     * @param a the array to be set
     * @param b the byte to set
     * @param aPos the position in the array to be set
     * @param length the number of bytes to set
     * @return true of successfully initialized
     */
    static public boolean initWithByte(byte[] a, byte b, int aPos, int length) {
        if (a == null) {
            return false;
        }
        // An out-of-range span is rejected as a whole rather than partly filled. A length of 0
        // with aPos within bounds succeeds without writing.
        if (a.length < aPos + length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            a[aPos +i] = b;
        }
        return true;
    }


    /**
     * Compare whether two arrays are the same
     *
     * @param a the 1st array
     * @param aPos position in the 1st array to start comparing
     * @param b the 2nd array
     * @param bPos position in the 2nd array to start comparing
     * @param length the number of bytes to compare
     * @return true if the two arrays are the same
     */
    static public boolean isTheSame(byte[] a, int aPos, byte[] b, int bPos, int length) {
        // A zero or negative length counts as not equal, even for identical arrays.
        if (a == null || b == null || length <= 0) {
            return false;
        }
        if (a.length < aPos + length) {
            return false;
        }
        if (b.length < bPos + length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if(a[aPos + i] != b[bPos +i]){
                return false;
            }
        }
        return true;
    }
}
