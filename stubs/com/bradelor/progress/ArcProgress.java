// Stand-in for a widget of the bradelor UI kit (com.bradelor), the maker's library.
// An arc that shows a progress value from 0 to 100 and can spin while loading.
package com.bradelor.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ArcProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private boolean clockwiseAdd = true;
    private float rotation;
    private ValueAnimator rotator;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xff999999);
    }

    public void setProgressValue(float value) {
        progress = Math.max(0f, Math.min(100f, value));
        invalidate();
    }

    public void setProgressValue(int value) {
        setProgressValue((float) value);
    }

    public float getProgressValue() {
        return progress;
    }

    public void setClockwiseAdd(boolean clockwiseAdd) {
        this.clockwiseAdd = clockwiseAdd;
        invalidate();
    }

    public boolean isClockwiseAdd() {
        return clockwiseAdd;
    }

    public void startRotate(boolean clockwise, long duration) {
        endRotate();
        rotator = ValueAnimator.ofFloat(0f, clockwise ? 360f : -360f);
        rotator.setDuration(Math.max(1L, duration));
        rotator.setRepeatCount(ValueAnimator.INFINITE);
        rotator.setInterpolator(new LinearInterpolator());
        rotator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotator.start();
    }

    public void endRotate() {
        if (rotator != null) {
            rotator.cancel();
            rotator = null;
        }
        rotation = 0f;
        invalidate();
    }

    public boolean isRotating() {
        return rotator != null && rotator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        endRotate();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float sweep = 360f * progress / 100f;
        canvas.drawArc(oval, -90f + rotation, clockwiseAdd ? sweep : -sweep, false, paint);
    }
}
