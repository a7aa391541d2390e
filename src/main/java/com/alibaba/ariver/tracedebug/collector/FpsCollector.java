/*
 * Measures frame rate with a Choreographer frame callback that re-posts itself on every frame and
 * counts frames in windows just over 200 ms. startMonitor posts the callback, doFrame updates the
 * shared counters and mCurrentFps, and stopMonitor removes the callback and resets the counters.
 * getLiteProcessFps only reads the last published value.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.view.Choreographer;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.TimeUnit;

public class FpsCollector {

    private static final String TAG;
    private long frameStartTime = 0;
    private int framesRendered = 0;
    /**
     * Volatile so that a reader on another thread sees the latest value; it starts at 60 and keeps
     * its last value after stopMonitor.
     */
    volatile int mCurrentFps = 60 ;
    private int interval = 200;

    Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            long frameTime = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
            // The first frame after start or stop only sets the window start, because a
            // frameStartTime of 0 marks that no window is open.
            if (frameStartTime > 0) {
                long timeSpan = frameTime - frameStartTime;
                framesRendered++;
                if (timeSpan > interval) {
                    // Example: 13 frames over a 216 ms span gives 13*1000/216 = 60.2, stored as
                    // 60; the window then restarts at this frame.
                    double fps = (((double) framesRendered) * 1000) / timeSpan;
                    mCurrentFps = (int) fps;

                    frameStartTime = frameTime;
                    framesRendered = 0;
                }
            } else {
                frameStartTime = frameTime;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    // Re-posting keeps sampling going, since Choreographer runs a posted callback
                    // only once.
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e.toString());
                }
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(1230764132);
        TAG = "TraceDebugLog_" + FpsCollector.class.getSimpleName();
    }

    public int getLiteProcessFps(){
        return mCurrentFps;
    }

    /**
     * 开始监控
     */
    public void startMonitor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Choreographer.getInstance().postFrameCallback(frameCallback);
            } catch (Throwable e) {
                RVLogger.e(TAG, e.toString());
            }
        }
    }

    /**
     * 结束监控
     */
    public void stopMonitor() {
        frameStartTime = 0;
        framesRendered = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Choreographer.getInstance().removeFrameCallback(frameCallback);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }
}
