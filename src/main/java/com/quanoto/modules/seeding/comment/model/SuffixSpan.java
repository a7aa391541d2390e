/*
 * Sets an absolute text size through its parent span and, when drawing, also applies a text colour
 * unless that colour is 0, which keeps the paint's own colour.
 */
package com.quanoto.modules.seeding.comment.model;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

class SuffixSpan extends AbsoluteSizeSpan {
    private final int color;

    public SuffixSpan(int color, int size) {
        super(size);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        if (this.color != 0) {
            textPaint.setColor(this.color);
        }
    }
}
