/*
 * Draws a span whose primary text is shrunk, one pixel of text size at a time, until its measured
 * height is at most the secondary text's height plus minGap, then shifts its baseline by the
 * change in descent. updateDrawState measures both texts once and caches the bounds, fitted size
 * and shift in the public fields. updateMeasureState reuses the cached size, so widths match the
 * shrunk text only after a first draw has run. Fake bold is applied in both passes when boldText
 * is set.
 */
package com.quanoto.modules.seeding.comment.model;

import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;

import app.util.DensityUtils;

public class FitSizeTextSpan extends MetricAffectingSpan {
    /**
     * A value of 0 means no fitted size has been computed yet, and both update methods leave the
     * paint's size alone while it stays 0.
     */
    public float textSize = 0.0f;
    public final Rect primaryBounds = new Rect();
    public final Rect secondaryBounds = new Rect();
    public final String primaryText;
    public final String secondaryText;
    public int baselineShift = 0;
    public boolean boldText = true;
    public int minGap = DensityUtils.dpToPx(1.0f);

    public FitSizeTextSpan(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        try {
            // Secondary bounds are measured before fake bold is set, so they reflect the paint as
            // it arrives. A zero height marks them as not yet measured.
            if (!TextUtils.isEmpty(this.secondaryText)
                    && com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(this.secondaryBounds) == 0) {
                textPaint.getTextBounds(this.secondaryText, 0, this.secondaryText.length(), this.secondaryBounds);
            }
            textPaint.setFakeBoldText(this.boldText);
            // A zero primary height gates the whole fit, so later draws skip it and reuse the
            // cached size and shift.
            if (!TextUtils.isEmpty(this.primaryText)
                    && com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(this.primaryBounds) == 0) {
                textPaint.getTextBounds(this.primaryText, 0, this.primaryText.length(), this.primaryBounds);
                float descent = textPaint.descent();
                float textSize = textPaint.getTextSize();
                // Shrink the primary text until it is no taller than the secondary text plus the gap
                while (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(this.primaryBounds) - this.minGap
                        > com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(this.secondaryBounds)) {
                    // Example: secondary height 30, minGap 3, primary height 40 at size 42. Since
                    // 40 - 3 = 37 > 30, the size drops to 41, 40 and so on until the primary
                    // height is 33 or less.
                    textSize -= 1.0f;
                    textPaint.setTextSize(textSize);
                    textPaint.getTextBounds(this.primaryText, 0, this.primaryText.length(), this.primaryBounds);
                }
                this.textSize = textSize;
                // The shift is the new descent minus the starting one, usually negative after
                // shrinking, which raises the smaller glyphs.
                this.baselineShift = (int) (textPaint.descent() - descent);
            }
            // Later draws land here with the cached values, and the fitted size is applied only
            // once one exists.
            if (this.textSize > 0.0f) {
                textPaint.setTextSize(this.textSize);
            }
            textPaint.baselineShift = this.baselineShift;
        } catch (Throwable e) {
            // Passes any failure on unchanged and unwrapped, even a checked one.
            throw rethrow(e);
        }
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setFakeBoldText(this.boldText);
        if (this.textSize > 0.0f) {
            textPaint.setTextSize(this.textSize);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable be thrown without a throws clause. The
     * declared return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
