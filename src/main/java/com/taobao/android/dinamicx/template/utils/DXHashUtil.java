/*
 * Computes a long hash of a string seeded with its length. Strings of up to 96 characters mix all
 * characters in, and the result is finally added to itself shifted left by length mod 32. Null or
 * empty input returns 0.
 */
package com.taobao.android.dinamicx.template.utils;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * 用来计算字符串的hash值
 *
 */
public class DXHashUtil {

    public static long hash(String value) {
        long h = 0;
        if (!TextUtils.isEmpty(value)){
            int length = value.length();
            h = length;
            // Longer strings skip both loops and hash by length alone, for example a 100-character
            // string gives 100 + (100 << 4) = 1700.
            if (length <= 96) {
                // Rounds length down to a multiple of 4, for example 10 gives 8, so the block loop
                // consumes 8 characters and the tail loop the last 2.
                int head = length & -4;
                int i;
                for (i = 0; i < head; i += 4) {
                    // the per-char products are computed in int arithmetic
                    h = 67503105 * h + 16974593 * value.charAt(i)
                            + 66049 * value.charAt(i + 1)
                            + 257 * value.charAt(i + 2)
                            + value.charAt(i + 3);
                }
                for (; i < length; i++) {
                    h = (long) value.charAt(i) + h * 257;
                }
            }
            h += h << (length & 31);
        }
        return h;
    }

    static {
        ReportUtil.addClassCallTime(1851242372);
    }
}
