package com.quanoto.framework.ui.easyvedio;

/** Told the playback position (ms) of an {@link EasyVideoPlayer} on each progress tick. */
public interface ProgressCallback {
    void onProgressUpdate(int position);
}
