/*
 * One run of content, of length characters from index start, encoded in a single ZXing mode.
 */
package com.alipay.android.phone.wallet.mixedencoder;

import com.google.zxing.qrcode.decoder.Mode;

public class Segment {
    public int start;
    public int length;
    public Mode mode;

    public Segment(int start, int length, Mode mode) {
        this.start = start;
        this.length = length;
        this.mode = mode;
    }
}
