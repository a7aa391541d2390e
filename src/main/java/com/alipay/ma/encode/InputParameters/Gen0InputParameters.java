/*
 * Carries the inputs for a type-0 code: pixel size, public text, optional hidden text, margin and
 * version, written into the inherited and own fields for the generator to read. Only the
 * four-argument constructor sets version; the other two leave it at its inherited value and fix
 * the margin at 0.
 */
package com.alipay.ma.encode.InputParameters;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Gen0InputParameters extends MaEncodeInputParameters {

    /**
     * Upper bound of the margin search, so calcMargin tries margins 0 to 20.
     */
    private static final int MAX_MARGIN = 20;
    public int margin;

    public String hiddenData;

    static {
        ReportUtil.addClassCallTime(-1803464316);
    }

    public Gen0InputParameters(int size, int margin, String data, int version) {
        type = 0;
        this.publicData = data;
        this.qrSize = size;
        this.margin = margin;
        this.version = version;
    }

    public Gen0InputParameters(int size, String data) {
        type = 0;
        this.publicData = data;
        this.qrSize = size;
        this.margin = 0;
    }

    public Gen0InputParameters(int size, String publicData, String hiddenData) {
        type = 0;
        this.hiddenData = hiddenData;
        this.publicData = publicData;
        this.qrSize = size;
        this.margin = 0;
    }

    // Smallest margin that makes the module count (4 * version + 17 plus both margins) divide the size; -1 if none does
    private int calcMargin(int version, int size) {
        int base = 4 * version + 17;
        if (size % base != 0) {
            // Example: version 1 gives base 21; for size 200, widths 21 and 23 do not divide it
            // but 25 does, so the margin is 2.
            for (int i = 0; i <= MAX_MARGIN; ++i) {
                if (size % (base + 2 * i) == 0) {
                    return i;
                }
            }
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isLegal() {
        super.isLegal();
        return true;
    }
}
