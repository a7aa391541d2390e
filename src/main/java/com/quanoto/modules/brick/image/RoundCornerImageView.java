/*
 * Gives the image rounded corners by painting over them. After the superclass draws, onDraw clips
 * the canvas to everything outside a rounded rectangle that covers the view, then fills that
 * region with a stored color. The radius starts at 4 dp. The color starts at 0, which is fully
 * transparent, so the corners stay unpainted until setBackgroundColor supplies a color.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class RoundCornerImageView extends QuanotoImageView {

    private int radius;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0;

    static {
        ReportUtil.addClassCallTime(868727542);
    }

    public RoundCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // DensityUtils converts 4 dp to pixels here; setRoundCorner later replaces it with a value
        // that is used directly as pixels.
        radius = DensityUtils.dp2px(4.0F);
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of zero or less skips the corner fill, so the image keeps square corners.
        if (radius > 0) {
            PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Path path = new Path();
            // Clipping to the inverse of the rounded rectangle leaves only the four corner pieces
            // inside the view as the drawable area.
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            path.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
            // Fill the area outside the rounded rectangle with the background color
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.clipPath(path);
            canvas.setDrawFilter(drawFilter);
            canvas.drawColor(color);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setRoundCorner(int radius) {
        this.radius = radius;
    }
}
