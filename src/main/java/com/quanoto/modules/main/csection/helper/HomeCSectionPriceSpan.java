/*
 * Draws text at a fixed size and can also draw it in fake bold: updateDrawState sets the paint's
 * fake-bold flag from isBold, then lets AbsoluteSizeSpan apply the size.
 */
package com.quanoto.modules.main.csection.helper;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionPriceSpan extends AbsoluteSizeSpan {
    public boolean isBold;

    static {
        ReportUtil.addClassCallTime(-2039249057);
    }

    public HomeCSectionPriceSpan(int size) {
        super(size);
    }
    /**
     * The one- and two-argument constructors leave isBold false, so the text keeps its normal
     * weight.
     */
    public HomeCSectionPriceSpan(int size, boolean dip) {
        super(size, dip);
    }
    public HomeCSectionPriceSpan(int size, boolean dip, boolean isBold) {
        super(size, dip);
        this.isBold = isBold;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setFakeBoldText(isBold);
        super.updateDrawState(ds);
    }
}
