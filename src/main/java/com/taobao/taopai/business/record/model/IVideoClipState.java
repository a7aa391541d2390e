/*
 * Callbacks for the clip and merge stages, which ClipStateManager forwards to its single
 * registered listener.
 */
package com.taobao.taopai.business.record.model;

public interface IVideoClipState {
    void onVideoClipStart();
    void onVideoClipFinish();
    void onVideoClipSuccess();
    void onVideoClipFailed(Throwable cause);
    void onMergeVideoStart();
    void onMergeVideoComplete();
    void onMergeVideoError(Throwable cause);
}
