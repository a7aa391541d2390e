/*
 * Runs a periodic render check on the shared sequential executor. The first run comes 10 seconds
 * after construction, and later runs repeat every 3 seconds. Each active run calls the subclass
 * hook, stamps end_run_time, and commits the render event for the session. Pausing keeps the
 * 3-second loop alive but skips the work. Stopping ends the loop at the next run, because no
 * repost happens then.
 */
package com.taobao.android.artry.log;

import com.taobao.android.artry.thread.SequenceExecutor;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class RenderMonitorTask implements Runnable {
    private String mSessionId;
    private Object mLock = new Object();
    private boolean mIsPause = false;
    private boolean mIsStop = false;

    static {
        ReportUtil.addClassCallTime(-1519921850);
    }

    public RenderMonitorTask(String sessionId) {
        mSessionId = sessionId;
        // Scheduling starts in the constructor, so a subclass's fields may not be set yet when the
        // object is posted.
        SequenceExecutor.getInstance().postDelay(this, 10 * 1000);
    }

    public void pause() {
        synchronized (mLock) {
            mIsPause = true;
        }
    }

    public void resume() {
        synchronized (mLock) {
            mIsPause = false;
        }
    }

    @Override
    public void run() {
        // The flags are checked under the lock, but the work below runs outside it. A pause or
        // stop during watchRenderInfo takes effect only at the next run.
        synchronized (mLock) {
            if (mIsStop) {
                return;
            }
            if (mIsPause) {
                // While paused, the task keeps polling every 3 seconds so that resume needs no
                // reschedule.
                SequenceExecutor.getInstance().postDelay(this, 3000);
                return;
            }
        }
        watchRenderInfo(mSessionId);
        ARTryMonitor.addAPPMonitorParams(mSessionId, ARTryEvent.ARTryRenderEvent, "end_run_time", System.currentTimeMillis());
        ARTryMonitor.commitBizEvent(mSessionId, ARTryEvent.ARTryRenderEvent);
        SequenceExecutor.getInstance().postDelay(this, 3000);
    }

    public abstract void watchRenderInfo(String sessionId);

    public void stop() {
        synchronized (mLock) {
            mIsStop = true;
        }
    }
}
