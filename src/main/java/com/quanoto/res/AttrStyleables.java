package com.quanoto.res;

/**
 * Attribute arrays (styleables) under the names this package's callers use; each one is the app's
 * R.styleable field of the same name, so the indices callers read follow the declare-styleable order.
 */
public final class AttrStyleables {

    private AttrStyleables() {
    }

    /** 0 = minTextSize, 1 = precision, 2 = sizeToFit. */
    public static final int[] AutofitTextView = com.quanoto.R.styleable.AutofitTextView;
}
