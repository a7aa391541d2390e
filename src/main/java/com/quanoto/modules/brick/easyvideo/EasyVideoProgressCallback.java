package com.quanoto.modules.brick.easyvideo;

import com.quanoto.framework.ui.easyvedio.ProgressCallback;

/** Told a room player's playback position (ms) on each progress tick. */
public interface EasyVideoProgressCallback extends ProgressCallback {
    void onProgress(int progress);

    @Override
    default void onProgressUpdate(int position) {
        onProgress(position);
    }
}
