/*
 * Lays out children like a LinearLayout and draws a horizontal divider along the bottom edge: grey
 * #e0e0e0 and 1 px tall by default. setShowOrHideLine can hide the divider. The paint's color and
 * stroke width are set once in the constructor.
 */
package com.quanoto.modules.personalcenter.widget.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BtmLineLinearLayout extends LinearLayout {
    private Paint mPaint;
    private float mLineHeight = 1;
    private int mColor = Color.parseColor("#e0e0e0");
    private boolean mShowOrHide = true;

    public BtmLineLinearLayout(Context content) {
        this(content, null);
    }

    public BtmLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, and the divider is drawn in onDraw, so drawing has to
        // be turned on here.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mLineHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division. A height of 1 gives d = 0.5, so the stroke is centered half a pixel
        // above the bottom edge and covers the last row. A height of 0 gives d = 1.
        double d = mLineHeight/2;
        if (Double.compare(d, 0) == 0) {
            d = 1;
        }
        if (mShowOrHide) {
            canvas.drawLine(0, (float) (getHeight() - d), getWidth(), (float) (getHeight() - d), mPaint);
        }
    }

    public void setLineColor(String color) {
        this.mColor = Color.parseColor(color);
    }

    public void setLineColor(int color) {
        this.mColor = color;
    }

    public void setLineHeight(float height) {
        this.mLineHeight = height;
    }


    public void setShowOrHideLine(boolean showOrHideLine) {
        mShowOrHide = showOrHideLine;
    }
}
