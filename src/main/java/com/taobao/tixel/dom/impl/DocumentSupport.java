/*
 * Static helpers for document values: reading an int color from a paint, and parsing font weight,
 * text alignment and color strings.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Paint;

import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

import java.util.Locale;

public class DocumentSupport {

    public static int getSolidColor(Paint2D paint)
    {
        return getSolidColor(paint, 0);
    }

    /**
     * A paint that is not a SolidColor, including null, gives defaultValue; the one-argument form
     * uses 0.
     */
    public static int getSolidColor(Paint2D paint, int defaultValue)
    {
        if (paint instanceof SolidColor)
        {
            return ((SolidColor) paint).getColor();
        }
        return defaultValue;
    }

    /**
     * bold maps to 700 and normal to 400; any other text must be a decimal integer, or
     * Integer.parseInt throws NumberFormatException.
     */
    public static int parseFontWeight(String text) {
        switch (text) {
            case "bold":
                return 700;

            case "normal":
                return 400;

            default:
                return Integer.parseInt(text);
        }
    }

    /**
     * Matching ignores case, so center becomes CENTER; an unknown name makes valueOf throw
     * IllegalArgumentException.
     */
    public static Paint.Align parseTextAlign(String text) {
        return Paint.Align.valueOf(text.toUpperCase(Locale.ROOT));
    }

    /**
     * Writes # followed by eight lowercase hex digits of all 32 bits, so 0xFF0000FF gives
     * #ff0000ff.
     */
    public static String toColorString(int color) {
        return String.format(Locale.ROOT, "#%08x", color);
    }
}
