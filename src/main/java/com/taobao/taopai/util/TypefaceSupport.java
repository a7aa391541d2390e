package com.taobao.taopai.util;

import android.graphics.Typeface;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TypefaceSupport {

    static {
        ReportUtil.addClassCallTime(454199217);
    }

    /**
     * Returns Typeface.MONOSPACE unless it is aliased to one of the other
     * default typefaces, in which case "serif-monospace" is created instead.
     */
    public static Typeface getMonospaceTypeface() {
        // Reference comparisons: if MONOSPACE is the same object as another default, it is not
        // distinct, so the named family is created.
        if (Typeface.MONOSPACE != Typeface.DEFAULT &&
                Typeface.MONOSPACE != Typeface.SANS_SERIF &&
                Typeface.MONOSPACE != Typeface.SERIF) {
            return Typeface.MONOSPACE;
        } else {
            return Typeface.create("serif-monospace", Typeface.NORMAL);
        }
    }
}
