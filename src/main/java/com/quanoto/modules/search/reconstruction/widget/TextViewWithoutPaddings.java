/*
 * Sizes and draws the text to the tight pixel bounds of its glyphs, with no padding or font line
 * spacing. onMeasure and onDraw each refresh mBounds through calculateTextParams, using the view's
 * own text paint.
 */
package com.quanoto.modules.search.reconstruction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithoutPaddings extends androidx.appcompat.widget.AppCompatTextView {
    private Paint mPaint;
    private final Rect mBounds = new Rect();

    public TextViewWithoutPaddings(Context context) {
        super(context);
        mPaint = getPaint();
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = getPaint();
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = getPaint();
    }

    /**
     * Fills mBounds from the current text and text size. Empty text gets zero width.
     */
    private String calculateTextParams() {
        String text = getText().toString();
        int textLength = text.length();

        mPaint.setTextSize(getTextSize());
        mPaint.getTextBounds(text, 0, textLength, mBounds);

        if (textLength == 0)
            mBounds.right = mBounds.left;

        return text;
    }

    /**
     * Example: bounds left 2, top -20, bottom 5 are offset to height 25. The text is then drawn at
     * x -2 with baseline 20, so the glyphs span 0 to 25.
     */
    @Override
    public void onDraw(Canvas canvas) {

        String text = calculateTextParams();

        // 保存下之前的 bounds.left, bounds.bottom
        int left = mBounds.left;
        int bottom = mBounds.bottom;

        // draw-text 时需要调整下 bounds
        mBounds.offset(-mBounds.left, -mBounds.top);

        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        canvas.drawText(text, -left, mBounds.bottom - bottom, mPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size that super measured is replaced with the glyph bounds, and both measure specs
        // are ignored.
        calculateTextParams();

        int width = mBounds.right - mBounds.left;
        int height = mBounds.bottom - mBounds.top;

        setMeasuredDimension(width, height);
    }
}
