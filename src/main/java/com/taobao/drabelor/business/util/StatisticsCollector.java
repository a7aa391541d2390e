package com.taobao.drabelor.business.util;

import android.os.SystemClock;

import com.taobao.drabelor.tracking.CompositorStatistics;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;

/**
 * The session's own statistics, at the end of its compositor and face-detection collectors: while
 * the session is resumed (start() to stop()) it counts the composited frames and detections and
 * their time, and logs them for the mission when the session pauses.
 */
public class StatisticsCollector implements CompositorStatistics, AbstractVisionWorker.StatisticsCallback {

    private final String missionId;

    private boolean active;
    private long activeTimestamp;

    private long frameTimestamp;
    private int frameCount;
    private long frameTimeAccu;

    private long detectTimestamp;
    private int detectCount;
    private long detectTimeAccu;

    private int videoWidth;
    private int videoHeight;
    private int videoRotation;

    public StatisticsCollector(String missionId) {
        this.missionId = missionId;
    }

    private static long nowMillis() {
        return SystemClock.uptimeMillis();
    }

    public synchronized void start() {
        active = true;
        activeTimestamp = nowMillis();
        frameTimestamp = 0;
        frameCount = 0;
        frameTimeAccu = 0;
        detectTimestamp = 0;
        detectCount = 0;
        detectTimeAccu = 0;
    }

    public synchronized void stop() {
        if (!active) {
            return;
        }
        active = false;

        Log.fd("StatisticsCollector", "mission %s: %dx%d rotation %d, %dms, render %dframes/%dms, detect %d/%dms",
                missionId, videoWidth, videoHeight, videoRotation, nowMillis() - activeTimestamp,
                frameCount, frameTimeAccu, detectCount, detectTimeAccu);
    }

    public synchronized void setVideoSize(int width, int height, int rotation) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoRotation = rotation;
    }

    @Override
    public synchronized void onBeginFrame() {
        if (active) {
            frameTimestamp = nowMillis();
        }
    }

    @Override
    public synchronized void onEndFrame() {
        // A frame counts only when its begin came while active.
        if (active && frameTimestamp > 0) {
            frameCount++;
            frameTimeAccu += nowMillis() - frameTimestamp;
            frameTimestamp = 0;
        }
    }

    @Override
    public void onRenderProgress(int status) {
    }

    @Override
    public synchronized void onDetectBegin(long timestamp) {
        if (active) {
            detectTimestamp = nowMillis();
        }
    }

    @Override
    public synchronized void onDetectEnd(long timestamp) {
        if (active && detectTimestamp > 0) {
            detectCount++;
            detectTimeAccu += nowMillis() - detectTimestamp;
            detectTimestamp = 0;
        }
    }
}
