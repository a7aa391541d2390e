/*
 * Base type that joins font registration with looking up a Typeface from an ordered list of family
 * names.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.Typeface;

import com.taobao.tixel.api.font.FontRegistrar;

public abstract class TypefaceResolver implements FontRegistrar {
    public abstract Typeface getTypeface(String[] fontName);
}
