/*
 * Shows a running recording duration that advances about every 500 ms. The time shown is the
 * carried duration in mDuration plus the time since the latest start. Callers set the base with
 * initData, then allow counting with setBegin(true). Counting starts when the window becomes
 * VISIBLE and stops when it goes GONE or the view is detached. Each stop folds the elapsed time
 * into mDuration, so the next start continues from the total so far.
 */
package com.quanoto.modules.seeding.live.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.TimeUtils2;
import com.quanoto.modules.seeding.live.record.DurationFormatter;

public class LiveRecordTimeView extends AppCompatTextView {
    private boolean isStart;
    private boolean begin;
    private int mDuration;
    private long mRecordStartTime;

    static {
        ReportUtil.addClassCallTime(-1663705911);
    }

    public LiveRecordTimeView(Context context) {
        super(context);
    }

    public LiveRecordTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRecordTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * One shared instance, so removeCallbacks in stop() can cancel the pending tick by identity.
     */
    private Runnable tickRunnable = () -> tick();

    private void tick() {
        setText(DurationFormatter.format(getDelta()));
        // Reschedules itself; the loop ends only when stop() removes the pending callback.
        start();
    }

    private long getDelta() {
        // Elapsed since the latest start plus the carried total, e.g. start 1000, now 1600,
        // mDuration 200 gives 800.
        return TimeUtils2.now() - mRecordStartTime + mDuration;
    }

    private void start() {
        // Clearing first keeps at most one tick queued even if start() is reached twice.
        stop();
        postDelayed(tickRunnable, 500);
    }

    private void stop() {
        removeCallbacks(tickRunnable);
    }

    public void initData(int duration) {
        mDuration = duration;
        // Only displays the base value; no tick is scheduled until startTimer succeeds.
        setText(DurationFormatter.format(duration));
    }

    @Override
    public void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE reaches the default branch, so the timer keeps running while the window is
        // merely hidden.
        switch (visibility) {
            case View.VISIBLE:
                startTimer();
                break;
            case View.GONE:
                stopTimer();
                break;
            default:
                break;
        }
    }

    public void setBegin(boolean begin) {
        this.begin = begin;
    }

    public void startTimer() {
        // Needs setBegin(true) first; the isStart check makes repeated VISIBLE calls harmless.
        if (!begin || isStart) {
            return;
        }
        isStart = true;
        // Reset on each start because earlier elapsed time is already held in mDuration.
        mRecordStartTime = TimeUtils2.now();
        start();
    }

    public void stopTimer() {
        if (!isStart) {
            return;
        }
        isStart = false;
        // Saves the running total so a later startTimer resumes from it; the long is narrowed to
        // int here.
        mDuration = (int) getDelta();
        stop();
    }
}
