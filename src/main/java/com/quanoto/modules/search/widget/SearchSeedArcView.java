/*
 * Fills the segment of a circle cut off below a chord. The circle's diameter is the view's width,
 * and the colour is R.color.p2.
 */
package com.quanoto.modules.search.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quanoto.R;

public class SearchSeedArcView extends FrameLayout {
    private Paint mPaint = new Paint();
    private int mRadius;
    private RectF rectF;

    public SearchSeedArcView(Context context) {
        this(context, null);
    }

    public SearchSeedArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSeedArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchSeedArcView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.p2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres a circle of radius half the width at (r, r) and fills the 120-degree arc from 30
        // to 150 degrees, measured clockwise from the right. With useCenter false, the fill is the
        // region between arc and chord. For width 200 the centre is (100, 100) and the lowest
        // point is y 200.
        rectF = new RectF(-mRadius, -mRadius, mRadius, mRadius);
        canvas.translate(mRadius, mRadius);
        canvas.drawArc(rectF, 30, 120, false, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRadius = w / 2;
    }
}
