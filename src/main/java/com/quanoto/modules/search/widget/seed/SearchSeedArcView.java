/*
 * Fills the lower segment of a circle whose diameter equals the view width, in a single color,
 * behind the children of this frame layout. onSizeChanged stores half the width as the radius and
 * onDraw uses it, so the radius is 0 and nothing visible is drawn until a size has been assigned.
 */
package com.quanoto.modules.search.widget.seed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quanoto.R;

import res.ResourceUtils;

/**
 * Title: SearchSeedArcView
 * <p>
 * Description: 圆弧
 * </p>
 */
public class SearchSeedArcView extends FrameLayout {

    private Paint mPaint;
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
    public SearchSeedArcView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        // A FrameLayout skips its own drawing by default, so this flag must be cleared for onDraw
        // to run.
        setWillNotDraw(false);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ResourceUtils.getColor(getContext(), R.color.sh));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectF = new RectF(-mRadius, -mRadius, mRadius, mRadius);
        canvas.translate(mRadius, mRadius);
        // Angles run clockwise from the positive x axis, so 30 to 150 degrees is the lower arc.
        // With useCenter false, the fill covers the segment between the arc and its chord. For a
        // width of 300, the circle is centred at (150,150) and the fill spans y 225 to 300.
        canvas.drawArc(rectF, 30, 120, false, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRadius = w / 2;
    }
}
