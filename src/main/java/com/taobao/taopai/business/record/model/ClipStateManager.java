/*
 * Process-wide relay for video clip and merge events: callers report each stage here, and it
 * forwards the call to one IVideoClipState listener. Only one listener is held; setListener
 * replaces any earlier one, and passing null stops forwarding. While no listener is set, every
 * event is silently dropped. The instance is created lazily through a holder class, so the first
 * getInstance call builds it.
 */
package com.taobao.taopai.business.record.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClipStateManager {
    private IVideoClipState mListener;

    static {
        ReportUtil.addClassCallTime(-1583480793);
    }

    /**
     * Private so getInstance is the only way to reach an instance.
     */
    private ClipStateManager() {

    }

    public static ClipStateManager getInstance() {
        return Singleton.INSTANCE;
    }

    public void setListener(IVideoClipState listener) {
        // Replaces rather than adds; a second caller's listener displaces the first one.
        this.mListener = listener;
    }

    public void onVideoClipStart() {
        if (mListener != null) {
            mListener.onVideoClipStart();
        }
    }

    public void onVideoClipFinish() {
        if (mListener != null) {
            mListener.onVideoClipFinish();
        }
    }

    public void onVideoClipSuccess() {
        if (mListener != null) {
            mListener.onVideoClipSuccess();
        }
    }

    public void onVideoClipFailed(Throwable throwable) {
        if (mListener != null) {
            mListener.onVideoClipFailed(throwable);
        }
    }

    public void onMergeVideoStart() {
        if (mListener != null) {
            mListener.onMergeVideoStart();
        }
    }

    public void onMergeVideoComplete() {
        if (mListener != null) {
            mListener.onMergeVideoComplete();
        }
    }

    public void onMergeVideoError(Throwable throwable) {
        if (mListener != null) {
            mListener.onMergeVideoError(throwable);
        }
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first touched, and the JVM's class
     * initialization ensures that happens exactly once.
     */
    private static class Singleton {
        static {
            ReportUtil.addClassCallTime(-609829970);
        }

        private static final ClipStateManager INSTANCE = new ClipStateManager();
    }

}
