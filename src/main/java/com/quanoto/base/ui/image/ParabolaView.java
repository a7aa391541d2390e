/*
 * An image view, a CircleImageView of fixed size, that flies along a quadratic Bezier curve.
 * startBeizerAnimation places a control point high above the start point and drives a 500 ms
 * linear ValueAnimator through BezierEvaluator. This view, as the update listener, moves itself to
 * each computed point while a scale-out runs alongside. setStartPosition and setEndPosition must
 * both be called first; otherwise the call returns without animating.
 */
package com.quanoto.base.ui.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import app.util.DensityUtils;
import app.util.ViewAnimUtils;

/**
 * 沿二阶贝塞尔曲线做抛物线移动的圆形图片
 */
public class ParabolaView extends CircleImageView implements ValueAnimator.AnimatorUpdateListener {

    public static class BezierEvaluator implements TypeEvaluator<Point> {

        public Point controlPoint;

        public BezierEvaluator(Point controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            try {
                // B(t) = (1-t)²·start + 2t(1-t)·control + t²·end, truncated to int. At t = 0.5
                // with start (0,0), control (100,-200) and end (200,0), it gives (100,-100).
                int x = (int) ((1 - t) * (1 - t) * com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(startValue)
                        + 2 * t * (1 - t) * com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(controlPoint)
                        + t * t * com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(endValue));
                int y = (int) ((1 - t) * (1 - t) * com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(startValue)
                        + 2 * t * (1 - t) * com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(controlPoint)
                        + t * t * com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(endValue));
                return new Point(x, y);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        // 原样抛出异常，不做包装
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast is erased, so the original Throwable is thrown as it is, while
            // the compiler sees no checked exception; the RuntimeException return type lets
            // callers write throw for flow analysis.
            throw (T) thrown;
        }
    }

    protected Context mContext;

    protected Point endPosition;

    protected Point startPosition;

    protected int radius;

    public ParabolaView(Context context) {
        this(context, null);
    }

    public ParabolaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParabolaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            Point point = (Point) animation.getAnimatedValue();
            // setX and setY put the view's top-left corner, not its centre, at the point.
            setX(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point));
            setY(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point));
            this.invalidate();
        } catch (Throwable e) {
            // Failures while moving are only logged, so the animation keeps running.
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports 48 by 48 after
        // DensityUtils.scaleInt.
        setMeasuredDimension(DensityUtils.scaleInt(48), DensityUtils.scaleInt(48));
    }

    public void setEndPosition(Point point) {
        this.endPosition = point;
    }

    public void setStartPosition(Point point) throws Throwable {
        // Changes the caller's Point in place, lifting it 10 px before storing it, so passing the
        // same Point twice lifts it twice.
        point.y = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point) - 10;
        this.startPosition = point;
    }

    public void startBeizerAnimation(final AnimatorListenerAdapter animatorListenerAdapter) {
        try {
            if (this.startPosition == null || this.endPosition == null) {
                return;
            }
            Point point3;
            Point point = this.startPosition;
            int mid = (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point)
                    + com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(this.endPosition)) / 2;
            int height = DensityUtils.scaleInt(200);

            // The control point sits midway between the two x values and a scaled 200 above the
            // start point's y, which makes the path arch upward.
            point3 = new Point(mid, com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point) - height);
            // endPosition is passed as the first value, so the view is at endPosition when t = 0
            // and arrives at startPosition when t = 1.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(point3), this.endPosition, this.startPosition);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setDuration(500);
            valueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The caller's listener is optional; an exception it throws is logged and does
                    // not escape the animator's callback.
                    if (animatorListenerAdapter != null) {
                        try {
                            animatorListenerAdapter.onAnimationEnd(animation);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.start();
            ViewAnimUtils.scaleOut(this, 800, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
