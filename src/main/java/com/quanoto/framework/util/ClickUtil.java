package com.quanoto.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public final class ClickUtil {
    private ClickUtil() {
    }

    /**
     * Returns the text with each occurrence of placeholder drawn as the drawable resource; the
     * text is returned unchanged where the placeholder or the drawable is missing.
     */
    public static SpannableStringBuilder replaceWithImage(Context context, String text, String placeholder,
                                                          int drawableRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || placeholder == null || placeholder.isEmpty()) {
            return builder;
        }
        int start = text.indexOf(placeholder);
        while (start >= 0) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
            if (drawable == null) {
                return builder;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setSpan(new ImageSpan(drawable), start, start + placeholder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(placeholder, start + placeholder.length());
        }
        return builder;
    }

    /**
     * Lets the view take the taps that land on it (its blank area), so that they stop there and
     * do not reach what lies below it.
     */
    public static void attach(View view) {
        view.setClickable(true);
    }
}
