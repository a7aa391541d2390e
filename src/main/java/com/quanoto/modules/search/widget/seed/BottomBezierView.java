/*
 * Fills the bottom band of the view with one color: a shape whose top edge is a downward-sagging
 * cubic curve, plus a thin strip along the bottom edge. onLayout records the measured size, places
 * mTop mDeep above the bottom and rebuilds mPath through setPath. onDraw then paints both shapes
 * with the same fill paint, and it draws nothing until layout has produced a positive mTop.
 */
package com.quanoto.modules.search.widget.seed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;

import app.util.DensityUtils;

import res.ResourceUtils;

/**
 * 底部贝赛尔视图
 */
public class BottomBezierView extends View {

    private Path mPath = new Path();
    private Paint mPaint;

    private int mWidth = 0;
    private int mHeight = 0;

    private int mTop;
    private int mDeep = DensityUtils.scaleInt(50);    //贝赛尔弧线的高度

    public BottomBezierView(Context context) {
        this(context, null);
    }

    public BottomBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BottomBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BottomBezierView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ResourceUtils.getColor(getContext(), R.color.ij));
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mTop is 0 before the first layout, and zero or negative whenever the view is no taller
        // than mDeep, so nothing is drawn in either case.
        if (mTop <= 0) {
            return;
        }
        //画一块矩形
        canvas.drawRect(0, mHeight - DensityUtils.scaleInt(5), mWidth, mHeight , mPaint);
        //画一个贝赛尔
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 设置可视高度和宽度
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        mTop = mHeight - mDeep;

        setPath();
    }

    /**
     * 设置带入的贝赛尔曲线的坐标
     */
    public void setPath() {
        if (mPath == null) {
            return;
        }
        mPath.reset();
        mPath.moveTo(mWidth, mTop);
        mPath.lineTo(mWidth, mHeight);
        mPath.lineTo(0, mHeight);
        mPath.lineTo(0, mTop);
        // Both control points sit mDeep/3 below the bottom, which pulls the curve's midpoint down
        // to the bottom edge. With mHeight 200 and mDeep 60, mTop is 140 and the control y is 220,
        // so at t=0.5 y = 0.25*140 + 0.75*220 = 200. The filled area is therefore two corner
        // wedges, one on each side of a central arc.
        mPath.cubicTo(mWidth / 3, mHeight + mDeep / 3, mWidth * 2 / 3, mHeight + mDeep / 3, mWidth, mTop);
        mPath.close();
    }


}
