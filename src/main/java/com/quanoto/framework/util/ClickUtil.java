package com.quanoto.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Map;
import java.util.WeakHashMap;

public final class ClickUtil {
    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    private ClickUtil() {
    }

    /**
     * False for a second tap on the same view within 500 ms of the last one (as ClickThrottle
     * takes a fast click), true otherwise; each tap is remembered.
     */
    public static boolean isClickable(View view) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICKS.put(view, now);
        return last == null || now - last > 500;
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
