package com.quanoto.base.util.ext.text;

import android.text.Html;

/**
 * Text given by the server with html markup (font colours, bold parts), made into styled text for
 * a TextView. A null text gives an empty one.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static CharSequence format(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text);
    }
}
