// Stand-in for a widget of the bradelor UI kit (com.bradelor), the maker's library.
// Draws a thin line across the view or, with an arrow orientation set, a chevron arrow
// (1 left, 2 up, 3 right, 4 down).
package com.bradelor.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int arrowOrientation;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xffcccccc);
        paint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setLineViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setArrowOrientation(int orientation) {
        this.arrowOrientation = orientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float s = paint.getStrokeWidth();
        switch (arrowOrientation) {
            case 1:
                canvas.drawLine(w - s, s, s, h / 2, paint);
                canvas.drawLine(s, h / 2, w - s, h - s, paint);
                break;
            case 2:
                canvas.drawLine(s, h - s, w / 2, s, paint);
                canvas.drawLine(w / 2, s, w - s, h - s, paint);
                break;
            case 3:
                canvas.drawLine(s, s, w - s, h / 2, paint);
                canvas.drawLine(w - s, h / 2, s, h - s, paint);
                break;
            case 4:
                canvas.drawLine(s, s, w / 2, h - s, paint);
                canvas.drawLine(w / 2, h - s, w - s, s, paint);
                break;
            default:
                if (w >= h) {
                    canvas.drawLine(0, h / 2, w, h / 2, paint);
                } else {
                    canvas.drawLine(w / 2, 0, w / 2, h, paint);
                }
                break;
        }
    }
}
