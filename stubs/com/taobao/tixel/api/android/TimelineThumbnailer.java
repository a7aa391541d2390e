// Stand-in for the Tixel media SDK's timeline thumbnailer (com.taobao.tixel.api.android.TimelineThumbnailer);
// a device SDK that is not part of this build. The members the tree's implementation and callers use.
package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

import io.reactivex.disposables.Disposable;

/**
 * Extracts frames of a video along its timeline: either frameCount frames spread over a time
 * range, or the frames at a list of times. Each frame is handed to the progress callback.
 */
public interface TimelineThumbnailer {

    interface OnProgressCallback {
        void onProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap);
    }

    void setTimeRange(long startTimeInUs, long endTimeInUs, int frameCount);

    void setTimeList(long[] timeUs);

    void setImageSize(int size);

    void setOnProgressCallback(OnProgressCallback callback);

    /** Starts the extraction; disposing the result cancels it. */
    Disposable start();
}
