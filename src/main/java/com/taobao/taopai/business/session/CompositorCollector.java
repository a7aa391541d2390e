/*
 * Forwards each frame callback to a wrapped CompositorStatistics first. After start, it also times
 * rendering over one slice of at least 1000 ms. onBeginFrame stamps the frame, onRenderProgress
 * adds per-step time, and onEndFrame adds total time and counts the frame. The first begin past
 * the threshold reports a CompositorInfo to the queued listeners, then deactivates collection and
 * clears them, so each further report needs another start. An attached FirstFrameRenderTracker is
 * stopped once.
 */
package com.taobao.taopai.business.session;

import android.os.SystemClock;

import com.taobao.drabelor.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.tixel.logging.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CompositorCollector
    implements CompositorStatistics
{
    private final CompositorStatistics next;
    private long frameTimestamp;
    private long frameStepTimestamp;
    /**
     * Starts at Long.MAX_VALUE so the first active frame replaces it, after which it only moves
     * earlier.
     */
    private long sessionTimestamp = Long.MAX_VALUE;

    private long frameCounterSliceTimestamp;//Slice start time
    private long frameCounterSliceDuration = 1000;//Slice minimum cycle threshold 1s
    private int frameCounter;//Frame number of a slice


    /**
     * Slots 0-3 hold milliseconds per compositor step, indexed by the status passed to
     * onRenderProgress, and slot 4 holds whole-frame time. All slots are zeroed when a slice ends.
     */
    private final int[] compositorStepTimeList = new int[5]; //4 compositor steps plus 1 total


    public CompositorCollector(CompositorStatistics next){
        this.next = next;
    }

    private AtomicBoolean mActived = new AtomicBoolean(false); //check whether compositor work.
    private List<OnCompositorCollectorListener> mOnCompositorCollectorListeners = new CopyOnWriteArrayList<>();

    public interface OnCompositorCollectorListener {
        void onCollectorComplete(CompositorInfo info);
    }

    public static  class CompositorInfo{
        public int frameCount;
        public int stepFaceAndSticker;
        public int stepEncoderOutput;
        public int stepEffect;
        public int stepFilter;
        public int totalTime;
    }


    private boolean mIsInitSliceTimestamp = false;
    private void finishFrameCounterSlice(long now)
    {
        long dura = now - frameCounterSliceTimestamp;
        // Suppose a slice started at 5000. At 6010 the duration is 1010 >= 1000, so the slice is
        // reported and reset; at 5990 it keeps accumulating.
        if (dura >= frameCounterSliceDuration)
        {
            mIsInitSliceTimestamp = false;
            onFrameCounterBatchEnd(dura);
            frameCounter = 0;
            for(int i = 0; i < compositorStepTimeList.length; i++){
                compositorStepTimeList[i] = 0;
            }
        }
    }

    private void onFrameCounterBatchEnd(long sliceDuration)
    {
        int frameCount = frameCounter;
        // An empty slice produces no report, leaves collection active and keeps the listeners,
        // while the caller still resets the slice.
        if(frameCount == 0){
            return;
        }
        int stepFaceAndSticker = compositorStepTimeList[0];
        int stepEncoderOutput = compositorStepTimeList[1];
        int stepEffect = compositorStepTimeList[2];
        int stepFilter = compositorStepTimeList[3];
        int stepTotal = compositorStepTimeList[4];
        Log.fd("CompositorCollector", "render: %dframes/%dms [%d %d %d %d %d]",frameCount, sliceDuration, stepFaceAndSticker, stepEncoderOutput, stepEffect, stepFilter, stepTotal);

        CompositorInfo compositorInfo = new CompositorInfo();
        compositorInfo.frameCount = frameCounter;
        compositorInfo.stepFaceAndSticker = stepFaceAndSticker;
        compositorInfo.stepEncoderOutput = stepEncoderOutput;
        compositorInfo.stepEffect = stepEffect;
        compositorInfo.stepFilter = stepFilter;
        compositorInfo.totalTime = stepTotal;

        mActived.set(false);

        for(OnCompositorCollectorListener listener: mOnCompositorCollectorListeners){
            listener.onCollectorComplete(compositorInfo);
        }

        mOnCompositorCollectorListeners.clear();
    }

    //The following monitoring is the monitoring within the compositor.

    private AtomicBoolean mOnceFrameRenderStart = new AtomicBoolean(false);
    @Override
    public void onBeginFrame()
    {
        next.onBeginFrame();

        // Clearing the flag means that if start is called mid-frame, that frame's progress and end
        // are not timed against a stale begin stamp.
        if(!mActived.get()){
            mOnceFrameRenderStart.set(false);
            return;
        }

        mOnceFrameRenderStart.set(true);
        final long now = nowMillis();

        if(!mIsInitSliceTimestamp){
            mIsInitSliceTimestamp = true;
            frameCounterSliceTimestamp = now;
        }


        // debug session
        if (now < sessionTimestamp)
        {
            sessionTimestamp = now;
        }

        frameTimestamp = now;
        frameStepTimestamp = now;

        // Checked after the slice start is stamped, so the first frame of a slice sees a duration
        // of 0 and never closes it.
        finishFrameCounterSlice(now);
    }

    private AtomicBoolean mCalled = new AtomicBoolean(false);
    @Override
    public void onEndFrame()
    {
        next.onEndFrame();

        // The tracker is stopped on the first end frame once it is set, whether or not collection
        // is active; with no tracker the check repeats each frame.
        if(!mCalled.get()){
            if(null != frameRenderTracker){
                frameRenderTracker.onStop();
                mCalled.set(true);
            }
        }

        //Accumulate the total frame time and count the frame.
        if(mActived.get() && mOnceFrameRenderStart.get()){
            long now = nowMillis();
            compositorStepTimeList[4] += (now - frameTimestamp);
            frameCounter++;
        }
    }

    @Override
    public void onRenderProgress(int status)
    {
        next.onRenderProgress(status);

        if(mActived.get() && mOnceFrameRenderStart.get()){
            final long now = nowMillis();
            // Each step gets the time since the frame began or since the previous progress call.
            // For a begin at 100, calls at 104 and 110 add 4 and 6 ms to their status slots. A
            // status outside 0..4 throws ArrayIndexOutOfBoundsException.
            compositorStepTimeList[status] += (now - frameStepTimestamp);
            frameStepTimestamp = now;
        }
    }

    public void start(OnCompositorCollectorListener compositorCollectorListener){
        mActived.set(true);
        mOnCompositorCollectorListeners.add(compositorCollectorListener);
    }

    private FirstFrameRenderTracker frameRenderTracker;

    private static long nowMillis()
    {
        return SystemClock.uptimeMillis();
    }

    public void setFrameRenderTracker(FirstFrameRenderTracker frameRenderTracker) {
        this.frameRenderTracker = frameRenderTracker;

    }
}
