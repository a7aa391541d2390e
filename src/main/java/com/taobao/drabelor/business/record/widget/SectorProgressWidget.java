/*
 * Draws a circular progress indicator: a stroked ring, with a filled pie wedge inside it whose
 * sweep follows currentProgress over totalProgress. The constructor reads the colors, the ring
 * width and the inner gap from theme attributes. onLayout turns the view size and padding into
 * both bounding rectangles, and onDraw paints the ring, then the wedge.
 */
package com.taobao.drabelor.business.record.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;

public class SectorProgressWidget extends View {

    private float currentProgress;
    private float totalProgress = 100;

    private int sectorColor;
    private int circleColor;
    private float circleWidth;
    private float innerPadding;

    private RectF circleRectF = new RectF();
    private RectF sectorRectorF = new RectF();
    private Paint  paint        = new Paint();

    public SectorProgressWidget(Context context) {
        this(context, null);
    }

    public SectorProgressWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SectorProgressWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The typed array follows this order, so index 3 supplies sectorColor and index 0 supplies
        // circleColor. Both dimensions default to 2 pixels when unset.
        int[] attrsInfo = new int[] { R.attr.fo, R.attr.fp, R.attr.t6, R.attr.a_0 };
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, attrsInfo, 0, 0);
        if (typedArray == null) {
            return;
        }
        this.sectorColor = typedArray.getColor(3, Color.WHITE);
        this.circleColor = typedArray.getColor(0, Color.WHITE);
        this.circleWidth = typedArray.getDimension(1, 2);
        this.innerPadding = typedArray.getDimension(2, 2);
        typedArray.recycle();
    }

    /**
     * 绘制圆环
     * @param canvas
     */
    private void drawCircleRing(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
        paint.setColor(circleColor);
        // A start of 360 is the same as 0 degrees, and a 360 sweep closes the full ring. With
        // useCenter false, no radii are drawn.
        canvas.drawArc(circleRectF, 360, 360, false, paint);
    }

    /**
     * 绘制扇形进度
     * @param canvas
     */
    private void drawSectorProgress(Canvas canvas) {
        canvas.save();
        // 从-90度开始绘制，12点钟的位置
        canvas.rotate(-90,(sectorRectorF.left + sectorRectorF.right) /2,(sectorRectorF.top + sectorRectorF.bottom) /2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(sectorColor);
        // The sweep is the progress fraction times 360. For example, 25 of 100 gives 90 degrees,
        // which ends at 3 o'clock after the rotation. With useCenter true, the arc is filled as a
        // wedge.
        canvas.drawArc(sectorRectorF, 0, currentProgress / totalProgress * 360, true, paint);
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircleRing(canvas);
        drawSectorProgress(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The ring is inset by half its stroke because a stroke straddles its path, which keeps
        // the ring inside the padding. For example, width 100, no padding and circleWidth 4 give 2
        // to 98.
        circleRectF.left = getPaddingLeft() + circleWidth / 2;
        circleRectF.top = getPaddingTop() + circleWidth / 2;
        circleRectF.right = getWidth() - getPaddingRight() - circleWidth / 2;
        circleRectF.bottom = getHeight() - getPaddingBottom() - circleWidth / 2;

        // The wedge is inset by the full ring width plus innerPadding, so a gap is left between
        // them. With innerPadding 2, the example above gives 6 to 94.
        sectorRectorF.left = getPaddingLeft() + circleWidth + innerPadding;
        sectorRectorF.top = getPaddingTop() + circleWidth + innerPadding;
        sectorRectorF.right = getWidth() - getPaddingRight() - circleWidth - innerPadding;
        sectorRectorF.bottom = getHeight() - getPaddingBottom() - circleWidth - innerPadding;
    }

    public void setProgress(float progress) {
        this.currentProgress = progress;
        // postInvalidate only schedules a redraw, and it may be called from threads other than the
        // UI thread.
        postInvalidate();
    }


    /**
     * This also replaces the denominator of the sweep, and later single-argument calls keep that
     * value.
     */
    public void setProgress(float currentProgress, float totalProgress) {
        this.currentProgress = currentProgress;
        this.totalProgress = totalProgress;
        postInvalidate();
    }
}
