/*
 * Forwards every detect begin and end to the wrapped callback, and while activated by start() sums
 * the per-frame detection time and frame count. Once a slice of at least one second has passed, it
 * reports them to every listener registered through start and then drops those listeners. start
 * also posts a 1500 ms timeout on a Handler bound to the constructing thread's looper. If no slice
 * completes before then, the timeout resets the counters and sends listeners an empty result. Any
 * onDetectBegin seen while active cancels the pending timeout.
 */
package com.taobao.drabelor.business.session;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description：人脸识别处理统计Collector类
 */
public class FaceDetectCollector implements AbstractVisionWorker.StatisticsCallback ,Handler.Callback{

    private final AbstractVisionWorker.StatisticsCallback next;

    /**
     * Minimum slice length in uptime milliseconds before results are reported.
     */
    private long frameDetectSliceDuration = 1_000;

    private AtomicBoolean mActived = new AtomicBoolean(false);

    /**
     * 因操作多次人脸识别注册对应的监听,这里用一个list维护
     */
    private List<OnFaceCollectorListener> mOnFaceCollectorListeners = new CopyOnWriteArrayList<>();

    private long frameDetectSliceTimestamp;
    private long frameDetectStartTimestamp;
    private long frameDetectTimeAccu;
    private int frameDetectCounter;

    public static  class FaceCollectorInfo {
        public double time;
        public int count;

        public FaceCollectorInfo() {}

        public FaceCollectorInfo(double time, int count) {
            this.time = time;
            this.count = count;
        }
    }

    /**
     * 是否走过一次识别的开始时间
     */
    private AtomicBoolean mOnceDetectBegin = new AtomicBoolean(false);

    private boolean mIsInitSliceTimestamp = false;

    private Handler mHandler = new Handler(this);

    public FaceDetectCollector(AbstractVisionWorker.StatisticsCallback next) {
        this.next = next;
    }

    private static long nowMillis() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Example: slice began at uptime 1000 and a begin arrives at 2050, so duration is 1050 ≥ 1000;
     * results are reported and the counters reset, so the next begin opens a new slice.
     */
    private void finishFrameDetectSlice(long timestampMillis) {
        long duration = timestampMillis - frameDetectSliceTimestamp;

        if (duration >= frameDetectSliceDuration) {
            onFrameDetectBatchEnd(duration);
            mIsInitSliceTimestamp = false;
            frameDetectTimeAccu = 0;
            frameDetectCounter = 0;
        }
    }

    /**
     * 识别完成回调监听
     *
     * @param duration
     */
    private void onFrameDetectBatchEnd(long duration) {
        // time is the sum of per-frame begin-to-end durations in milliseconds, not the slice
        // length passed in as duration.
        double time = frameDetectTimeAccu;
        int count = frameDetectCounter;

        // Deactivating here means later callbacks only forward until start() is called again.
        mActived.set(false);

        FaceCollectorInfo collectorInfo = new FaceCollectorInfo(time, count);
        for (OnFaceCollectorListener listener : mOnFaceCollectorListeners) {
            listener.onCollectorComplete(collectorInfo);
        }
        mOnFaceCollectorListeners.clear();

        Log.d("FaceDetectCollector", "time = " + time + "   count = " + count);
    }


    @Override
    public void onDetectBegin(long timestampNano) {
        this.next.onDetectBegin(timestampNano);

        if (!mActived.get()) {
            // Clearing this keeps a following onDetectEnd from counting a frame whose begin was
            // seen while inactive.
            mOnceDetectBegin.set(false);
            return;
        }

        mOnceDetectBegin.set(true);
        // Real detection activity cancels the pending empty-result timeout posted by start().
        mHandler.removeMessages(110);

        long now = nowMillis();
        // The first begin of a slice only sets the slice timestamp, so the check below sees
        // duration 0 for it.
        if (!mIsInitSliceTimestamp) {
            mIsInitSliceTimestamp = true;
            frameDetectSliceTimestamp = now;
        }

        frameDetectStartTimestamp = now;

        finishFrameDetectSlice(now);
    }

    @Override
    public void onDetectEnd(long timestampNano) {
        this.next.onDetectEnd(timestampNano);

        // A frame is counted only if a begin was also seen while active, so a stray end does not
        // add time.
        if (mActived.get() && mOnceDetectBegin.get()) {
            long duration = nowMillis() - frameDetectStartTimestamp;
            frameDetectCounter++;
            frameDetectTimeAccu += duration;
        }
    }

    public void start(OnFaceCollectorListener listener) {
        mActived.set(true);
        mOnFaceCollectorListeners.add(listener);
        // Only one timeout is kept pending, so several start() calls before it fires share one
        // deadline.
        if (!mHandler.hasMessages(110)) {
            /**
             * 增加一次识别完成的超时时间，为了防止因少数异常情况导致没有识别统计回调监听，这里延时1500毫秒，如果超过指定时间没有任何回调，则直接返回一个空的结果
             */
            mHandler.sendEmptyMessageDelayed(110, 1500);
        }
    }

    public interface OnFaceCollectorListener {
        /**
         * 调用{@link FaceDetectCollector#start(OnFaceCollectorListener)} 识别过程完成时会调用{@link OnFaceCollectorListener#onCollectorComplete}回调方法
         *
         * @param info {@link FaceCollectorInfo} 识别的整个过程的耗时与总共识别的帧数
         */
        void onCollectorComplete(FaceCollectorInfo info);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 110) {
            // On timeout the counters are reset, and every waiting listener gets a
            // FaceCollectorInfo with time 0 and count 0.
            mActived.set(false);
            mIsInitSliceTimestamp = false;
            frameDetectTimeAccu = 0;
            frameDetectCounter = 0;
            for (OnFaceCollectorListener listener : mOnFaceCollectorListeners) {
                listener.onCollectorComplete(new FaceCollectorInfo());
            }
            mOnFaceCollectorListeners.clear();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
