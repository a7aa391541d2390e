/*
 * Draws a one-pixel slightgray outline around the image view: the parent paints the image first,
 * and a stroked rectangle then goes over its edges.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.quanoto.R;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;

/**
 * 带边框的ImageView
 */
public class BorderImageView extends QuanotoImageView {
    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws first so the border lands on top of the image rather than under it.
        super.onDraw(canvas);
        Rect rect = canvas.getClipBounds();
        // The clip rect's right and bottom are exclusive, so each is pulled in one pixel; a stroke
        // drawn exactly on them would fall outside the drawable area and those two sides would be
        // missing.
        rect.bottom -= 1;
        rect.right -= 1;
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.slightgray));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawRect(rect, paint);
    }
}
