/*
 * A TextView that shrinks its font, one pixel per step, until a given string fits a width. A
 * caller passes text, a width and a minimum size to setAutoSizeText, which stores the width as the
 * view's max width and the minimum in pixels, then hands both to refitText. refitText starts from
 * the text size captured at construction, measures the string with a separate Paint copy so the
 * view's own paint is untouched while trying sizes, and applies the chosen size and the text in
 * one step.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.DensityUtils;

public class AutoSizeTextView extends TextView {
    private Paint testPaint;
    private float maxTextSize;
    private float minTextSize;
    /**
     * Minimum in dp used by the overloads that take no size; setAutoSizeText converts it to
     * pixels.
     */
    private float mDefaultMinSize = 8;
    private float mDefaultMaxSize = 20;

    @SuppressWarnings("unused")
    private boolean isTextChanged = false;

    public AutoSizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The copied paint and starting size are taken once, so a refit always starts from the text
     * size the view had when it was built, in pixels.
     */
    private void init() {
        testPaint = new Paint();
        testPaint.set(this.getPaint());
        maxTextSize = this.getTextSize();
    }

    // Shrinks the text size step by step until the text fits the available width
    // or the view height leaves enough room for wrapping.
    private void refitText(String text, int viewWidth) {
        // With no positive width nothing is set, not even the text, so a caller whose max width is
        // unset sees no change.
        if (viewWidth > 0) {
            int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            float trySize = maxTextSize;

            final float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;

            testPaint.setTextSize(trySize);
            // Loops only while the text is too wide; a string that already fits keeps the starting
            // size.
            while ((trySize > minTextSize) && (testPaint.measureText(text) > availableWidth)) {
                trySize -= 1;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }

                // Estimates how many lines of the font fit in the view height, measured with the
                // paint still at the size of the previous step. For example, a height of 100 and a
                // rounded descent-to-top of 38 give 100 / 40 = 2.5.
                float residual = (float) (getHeight() / (Math.ceil(testPaint.getFontMetrics().descent - testPaint.getFontMetrics().top) + 2.0));
                float stretchFactor = testPaint.measureText(text) / availableWidth;

                boolean isGoodHeight = residual >= 1.75;
                boolean goodWidth = residual >= stretchFactor;

                // Stops early once at least 1.75 lines fit and the line count covers the overflow
                // ratio, so the text can wrap instead of shrinking further; with 2.5 lines and
                // text 1.8 times too wide the loop ends here.
                if (isGoodHeight & goodWidth) {
                    break;
                } else if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                } else {
                    testPaint.setTextSize(trySize);
                }
            }

            // trySize is in pixels while setTextSize(float) reads scaled pixels, so it is divided
            // by the scaled density.
            this.setTextSize(trySize / scaledDensity);
            this.setText(text);
        }
    }

    public void setAutoSizeText(String text) {
        setAutoSizeText(text, getMaxWidth(), mDefaultMinSize, getTextSize());
    }

    public void setAutoSizeText(String text, int maxWidth) {
        setAutoSizeText(text, maxWidth, mDefaultMinSize, getTextSize());
    }

    /**
     * Empty or null text is ignored and leaves the view as it was.
     */
    public void setAutoSizeText(String text, int maxWidth, float minTextSize, float maxTextSize) {
        if (!TextUtils.isEmpty(text)) {
            setMaxWidth(maxWidth);
            this.minTextSize = DensityUtils.dpToPx((int) minTextSize);
            mDefaultMaxSize = DensityUtils.scaledIntToSp((int) maxTextSize);
            refitText(text, getMaxWidth());
        }
    }
}
