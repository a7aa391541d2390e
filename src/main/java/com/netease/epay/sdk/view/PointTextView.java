/*
 * Text view that paints a fixed point icon at its left edge, then draws its normal text.
 */
package com.netease.epay.sdk.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.epay.sdk.R;

public class PointTextView extends TextView {

    public PointTextView(Context context) {
        super(context);
    }

    public PointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The icon is decoded on every draw; with 10px extended top padding and 20px text size, its
     * top sits at y = 22.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Point icon at the left edge, shifted down by three fifths of the text size
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.epaysdk_icon_explanation_point), 0, getExtendedPaddingTop() + getTextSize() * 3 / 5, getPaint());
        // The text paints after the icon, so it covers any overlap.
        super.onDraw(canvas);
    }
}
