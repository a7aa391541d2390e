// Stand-in for the PopLayer SDK's pop request (com.alibaba.poplayer.layermanager.PopRequest): one
// pending pop-up on a page. The stand-in SDK never creates requests, so none is ever shown.
package com.alibaba.poplayer.layermanager;

import android.app.Activity;

import com.alibaba.poplayer.track.module.OnePopModule;

import java.lang.ref.WeakReference;

public class PopRequest {

    /** How a request queues against others. */
    public static class PopParam {
        public boolean enqueue;
        public boolean exclusive;
        public boolean forcePopRespectingPriority;
        public int priority;
    }

    private final OnePopModule onePopModule = new OnePopModule();
    private WeakReference<Activity> attachActivity;
    private int times;
    private boolean finished;

    public PopRequest(Activity attachActivity) {
        this.attachActivity = new WeakReference<>(attachActivity);
    }

    public Activity getAttachActivity() {
        return attachActivity == null ? null : attachActivity.get();
    }

    public OnePopModule getOnePopModule() {
        return onePopModule;
    }

    /** Counts one more showing against the request's frequency limit. */
    public void increaseTimes() {
        times++;
    }

    /** Marks the request done so it pops no more. */
    public void finishPop() {
        finished = true;
    }

    public int getTimes() {
        return times;
    }

    public boolean isFinished() {
        return finished;
    }
}
