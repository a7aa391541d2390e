/*
 * A padded single line of text inside a linear layout; callers set its text through getTextView.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

/**
 * The result list's header: one line telling of a corrected or suggested keyword.
 */
public class HeaderView extends LinearLayout {
    private final TextView textView;

    public HeaderView(Context context) {
        super(context);
        textView = new TextView(context);
        int padding = DensityUtils.dpToPx(10);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the inner TextView itself, so callers set the header's text and style on it
     * directly.
     */
    public TextView getTextView() {
        return textView;
    }
}
