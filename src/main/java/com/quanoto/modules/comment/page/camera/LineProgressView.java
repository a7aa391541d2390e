/*
 * Draws a horizontal progress bar along the view's top edge that fills from left to right in
 * proportion to wall-clock time elapsed since start, measured against a maximum recording duration
 * read from ConfigService. While started, onDraw drives the animation by calling invalidate() on
 * every frame until the bar is full. Each frame also pushes the elapsed milliseconds to an
 * optional SynchClock. Callers start a run with setIsStart(true) and abort it with reset(); a full
 * bar stops and resets itself and reports the maximum duration.
 */
package com.quanoto.modules.comment.page.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.lib.feature.comment.camera.clock.SynchClock;
import account.ServiceRegistry;
import base.app.core.service.config.ConfigService;

public class LineProgressView extends View {
    private Paint linePaint;
    private Paint backgroundPaint;
    /**
     * Degrees of fill per elapsed millisecond; a 15000 ms maximum gives 360 / 15000 = 0.024, so
     * 7500 ms yields 180 degrees, which is half the bar.
     */
    private float eachProgressAngle = 0f;
    /**
     * Maximum duration in milliseconds; it stays 0 when no record config is available.
     */
    private float maxProgressSize;
    private float currentAngle = 0f;
    /**
     * -1 is a sentinel meaning the next started frame must stamp the start time.
     */
    private long initTime = -1;
    private boolean isStart = false;
    // 线条宽度
    private float strokeWidth;
    private int frontLineColor;
    /**
     * Optional; when null, the elapsed-time notifications are simply skipped.
     */
    private SynchClock synchClock;

    static {
        ReportUtil.addClassCallTime(-963776329);
    }

    public LineProgressView(Context context) {
        this(context, null);
    }

    public LineProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initVariable();
    }

    private void drawBackLine(Canvas canvas) {
        // Unfilled track across the whole cap-inset width, drawn with the translucent background
        // paint.
        canvas.drawLine(getCapLeft(), getTop(), getCapRight(), getTop(), backgroundPaint);
    }

    private void drawFrontLine(Canvas canvas, float angle) {
        // Angles outside (0, 360] draw nothing, not even the track, so the first started frame
        // with angle 0 leaves the line blank.
        if (angle <= 0 || angle > 360) {
            return;
        }
        // Width 1000 and stroke 10 give cap left 5, cap right 995 and cap width 990; at 180
        // degrees realWidth is 495, so the front segment runs from 5 to 500 and the track covers
        // 500 to 995.
        int realWidth = (int) (getCapWidth() * (angle / 360f));
        canvas.drawLine(getCapLeft() + realWidth, getTop(), getCapRight(), getTop(), backgroundPaint);
        canvas.drawLine(getCapLeft(), getTop(), getCapLeft() + realWidth, getTop(), linePaint);
    }

    private int getCapLeft() {
        // Insetting both ends by half the stroke keeps the round caps inside the view's width.
        return (int) (strokeWidth / 2);
    }

    private int getCapRight() {
        return getWidth() - getCapLeft();
    }

    private int getCapWidth() {
        return getCapRight() - getCapLeft();
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray customAttrs = context.getTheme().obtainStyledAttributes(attrs, new int[]{
                R.attr.mu,
                R.attr.a4v
        }, 0, 0);
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        if (configService != null && configService.getRecordConfig() != null) {
            // Seconds are converted to milliseconds because elapsed time is measured with
            // currentTimeMillis.
            maxProgressSize = configService.getRecordConfig().getMaxDurationSeconds() * 1000L;
        }
        // Indices follow the order of the attribute array: 1 is R.attr.a4v, read as a dimension
        // with a default of 5 px, and 0 is R.attr.mu, read as a color.
        strokeWidth = customAttrs.getDimension(1, 5);
        frontLineColor = customAttrs.getColor(0, 0xff0000);
        customAttrs.recycle();
        // With a maximum of 0 this becomes Infinity, so the first frame with positive elapsed time
        // clamps to 360 and finishes at once.
        eachProgressAngle = 360f / (maxProgressSize * 1f);
    }

    private void initVariable() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(frontLineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(Color.parseColor("#4b65656A"));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }


    private void synchClockTime(long time) {
        if (synchClock != null) {
            synchClock.notifyTimeMillis(time);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When not started, only the empty track is shown and no further frame is requested.
        if (!isStart) {
            drawBackLine(canvas);
            return;
        }
        // First frame of a run: record the start time, report 0, and request the next frame so the
        // loop begins.
        if (initTime == -1) {
            initTime = System.currentTimeMillis();
            drawFrontLine(canvas, currentAngle);
            invalidate();
            synchClockTime(0);
        } else {
            long now = System.currentTimeMillis();
            if (now - initTime > 0) {
                // The angle grows linearly with elapsed milliseconds and is clamped so
                // drawFrontLine's upper bound is never exceeded.
                currentAngle = eachProgressAngle * (now - initTime) * 1f;
                if (currentAngle > 360f) {
                    currentAngle = 360f;
                }
                drawFrontLine(canvas, currentAngle);
                // A full bar ends the run: state returns to idle and the clock receives the full
                // duration rather than the raw elapsed time.
                if (currentAngle >= 360f || !isStart) {
                    currentAngle = 0f;
                    initTime = -1;
                    isStart = false;
                    synchClockTime((long) maxProgressSize);
                } else {
                    invalidate();
                    synchClockTime(now - initTime);
                }
            } else {
                // Zero elapsed time, meaning the same millisecond as the start, draws only the
                // track and schedules another frame.
                drawBackLine(canvas);
                invalidate();
                synchClockTime(0);
            }
        }
    }

    /**
     * Returns to idle from any state; the redraw then shows only the track and the clock is reset
     * to 0.
     */
    public void reset() {
        currentAngle = 0f;
        initTime = -1;
        isStart = false;
        invalidate();
        synchClockTime(0);
    }

    public void setIsStart(boolean isStart) {
        // Repeated calls with the same value are ignored, so a running animation's start time is
        // not restarted; setting false only clears the flag, and the next onDraw shows the bare
        // track.
        if (isStart == this.isStart) return;
        this.isStart = isStart;
        if (isStart) {
            initTime = -1;
            invalidate();
        }
    }

    public void setSynchClock(SynchClock synchClock) {
        this.synchClock = synchClock;
    }
}
