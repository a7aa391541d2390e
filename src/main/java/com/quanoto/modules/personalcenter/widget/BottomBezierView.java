/*
 * Fills the lower part of the view in one color: a shape whose top edge is a downward-sagging
 * cubic Bézier curve, plus a 5dp strip along the bottom. onLayout records the measured size, sets
 * the curve's top as mHeight minus mDeep and rebuilds mPath, and onDraw paints that path.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

/**
 * 底部填充区域，上边为贝塞尔曲线，曲线深度为50dp
 */
public class BottomBezierView extends View {

    private Paint mPaint;
    private Path mPath = new Path();
    private int mWidth = 0;
    private int mHeight = 0;
    private int mTop;
    /**
     * Curve depth in pixels; if the view is no taller than this, mTop is not positive and nothing
     * is drawn.
     */
    private int mDeep = DensityUtils.dpToPx(50);

    static {
        ReportUtil.addClassCallTime(1853209655);
    }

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
        // 设置抗锯齿效果
        mPaint.setAntiAlias(true);
        // 设置填充样式
        mPaint.setStyle(Paint.Style.FILL);

        int color = ContextCompat.getColor(getContext(), R.color.normal_goods_text_color);
        mPaint.setColor(color);
        // Lets onDraw run for this view.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mTop stays 0 until the first layout, so nothing is drawn before the size is known.
        if(mTop > 0){
            // The curve reaches mHeight at mid-width, where the fill would narrow to nothing; this
            // strip keeps a solid band along the bottom edge there.
            canvas.drawRect(0, mHeight - DensityUtils.dpToPx(5), mWidth, mHeight, mPaint);
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // For a view 200px tall with mDeep 150px, mTop is 50.
        mTop = mHeight - mDeep;
        setPath();
    }

    public void setPath() {

        if (mPath == null) return;

        mPath.reset();// 清空Path中的内容
        mPath.moveTo(mWidth, mTop);// 右上点
        mPath.lineTo(mWidth, mHeight);// 右下点
        mPath.lineTo(0, mHeight);// 左下点
        mPath.lineTo(0, mTop);// 左上点


        // Both control points sit at mTop + 4/3·mDeep, so at t = 0.5 the curve is at mTop +
        // 0.75·(4/3)·mDeep = mHeight, exactly touching the bottom. Integer division truncates the
        // thirds.
        mPath.cubicTo(mWidth /3, mHeight + mDeep / 3 , mWidth * 2 / 3, mHeight + mDeep / 3 , mWidth, mTop);
        // 闭环
        mPath.close();

    }

}
