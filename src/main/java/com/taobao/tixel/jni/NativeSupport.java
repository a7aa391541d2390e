/*
 * Splits a 64-bit native address into two 32-bit ints and joins them back, so a pointer can be
 * carried as a pair of ints.
 */
package com.taobao.tixel.jni;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeSupport {

    static {
        ReportUtil.addClassCallTime(-1087855402);
    }

    static public int getAddressLow(long address) {
        return (int)address;
    }

    static public int getAddressHigh(long address) {
        return (int)(address >> 32);
    }

    static public long getAddress(int high, int low) {
        // Masking low with 0xffffffffL stops sign extension. Without the mask, a low half of
        // 0x80000000 would set all 32 high bits of the result.
        return ((long) high << 32) | ((long) low & 0xffffffffL);
    }

}
