/*
 * Custom view that draws a rounded-rectangle outline and traces progress (0–100) along it as a
 * second stroke. The outline is built once into a Path and PathMeasure from the view size at first
 * draw; each onDraw cuts the progress part out of that measure, starting at the point where arc
 * length equals half the view height. setAnimatorProgress animates toward a target through an
 * ObjectAnimator that calls setProgress, which redraws, and detaching the view cancels any running
 * animation.
 */
package com.quanoto.modules.seeding.video.layer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Keep;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

import common.app.foundation.util.ColorUtils;
import common.app.foundation.util.DensityUtils;

/**
 * @desc 视频转码进度条
 */
public final class VideoTranscodeProgressView extends View implements NotProguard {
    /**
     * Built lazily on the first draw, when getWidth and getHeight are known; it measures the
     * closed outline.
     */
    private PathMeasure pathMeasure;
    private Path mOutline = new Path();
    private final Path mProgressPath = new Path();
    private final Path mProgressPath2 = new Path();
    private final Paint mProgressPen;
    private final Paint mProgressOutlinePen;
    /**
     * Half of the 1.5dp stroke width; the outline rect is inset by this so the full stroke stays
     * inside the view bounds.
     */
    private final float penSize = DensityUtils.dp2px(1.5f)/2;
    private final float radius = DensityUtils.dp2pxInt(4);
    /**
     * Percent along the outline; setProgress stores it unclamped, while setAnimatorProgress caps
     * its target at 100.
     */
    private int mProgress;
    private ObjectAnimator mAnimator;

    static {
        ReportUtil.addClassCallTime(373934099);
        ReportUtil.addClassCallTime(-2024340230);
    }

    public VideoTranscodeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTranscodeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint pen = new Paint();
        pen.setColor(ColorUtils.getColor(2131100310));
        pen.setStrokeWidth(penSize * 2);
        pen.setStyle(Paint.Style.STROKE);
        mProgressPen = pen;
        Paint outlinePen = new Paint();
        outlinePen.setColor(ColorUtils.getColor(2131099902));
        outlinePen.setStrokeWidth(penSize * 2);
        outlinePen.setStyle(Paint.Style.STROKE);
        mProgressOutlinePen = outlinePen;
    }

    /**
     * Insetting the rect by half the stroke width keeps the stroke's outer edge on the view border
     * instead of clipped by it; forceClosed true makes the measured length include the closing
     * edge.
     */
    private final void initOutLine() {
        mOutline.reset();
        int width = getWidth();
        int height = getHeight();
        int centerY = height / 2;
        RectF rect = new RectF(0, 0, width, height);
        rect.inset(penSize, penSize);
        mOutline.moveTo(penSize, centerY);
        mOutline.addRoundRect(rect, radius, radius, Path.Direction.CW);
        pathMeasure = new PathMeasure(mOutline, true);
    }

    /**
     * Progress length is length × progress / 100 and starts at arc offset height/2. Example:
     * length 400, height 40, progress 50 gives the segment 20 to 220. At progress 100 the end is
     * 420, past the length, so the extra 20 is taken from the start into the second path and the
     * loop closes.
     */
    private final void initProgressPath() {
        if (pathMeasure == null) {
            initOutLine();
        }
        PathMeasure pathMeasure = this.pathMeasure;
        if (pathMeasure != null) {
            float length = pathMeasure.getLength();
            // The cast to float makes the percentage division fractional rather than integer.
            float pathSegment = (length * ((float) mProgress)) / 100;
            float startPosition = (float) (getHeight() / 2);
            // Both paths are cleared each time so an earlier, longer segment does not linger when
            // progress drops or no wrap-around is needed.
            mProgressPath.reset();
            mProgressPath2.reset();
            float segmentEnd = startPosition + pathSegment;
            pathMeasure.getSegment(startPosition, segmentEnd, mProgressPath, true);
            // 超出一圈的部分从路径起点继续绘制
            if (segmentEnd > length) {
                pathMeasure.getSegment(0f, segmentEnd - length, mProgressPath2, true);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops an animation still running after detach from calling setProgress and
        // posting invalidations on a view that is off screen.
        ObjectAnimator objectAnimator = mAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Segments are recomputed on every draw from the current mProgress; the outline is drawn
        // first so the progress strokes lie over it.
        initProgressPath();
        if (canvas != null) {
            canvas.drawPath(mOutline, mProgressOutlinePen);
            canvas.drawPath(mProgressPath, mProgressPen);
            canvas.drawPath(mProgressPath2, mProgressPen);
        }
    }

    // 由 ObjectAnimator 通过属性名 "progress" 反射调用
    @Keep
    public final void setProgress(int value) {
        mProgress = value;
        postInvalidate();
    }

    /**
     * Duration scales with the distance covered, 3000 ms for a full 0–100 sweep and at least 200
     * ms. Example: from 20 to 70 gives 50 × 3000 / 100 = 1500 ms, while 40 to 43 gives 90, raised
     * to 200. The swap only keeps that distance positive when animating backwards; the animator
     * itself still runs from the current value to the capped target.
     */
    public final void setAnimatorProgress(int value) {
        // A running animation is cancelled first so two animators never write progress at once;
        // the new one starts from wherever the old one stopped.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int from = mProgress;
        int to = value > 100 ? 100 : value;
        if (from > to) {
            int temp = from;
            from = to;
            to = temp;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", new int[]{mProgress, value > 100 ? 100 : value});
        int duration = Math.max((to - from) * 3000 / 100, 200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
        mAnimator = animator;
    }
}
