package com.taobao.drabelor.business.record.videopicker;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaMetadataSupport;

import io.reactivex.functions.Cancellable;

/**
 * Takes the video's frames at the given times (microseconds) on a thread of its own, each scaled
 * down to imageSize on its long side, and hands them in order to the listener on the main thread.
 * cancel() stops it before the next frame.
 */
public class TPMediaFrame implements Cancellable {

    public interface IListener {
        void onProgress(int index, Bitmap bitmap);
    }

    private final DefaultDataLocator locator;
    private final long[] timeUsList;
    private final int imageSize;
    private final IListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public TPMediaFrame(DefaultDataLocator locator, long[] timeUsList, int imageSize, IListener listener) {
        this.locator = locator;
        this.timeUsList = timeUsList;
        this.imageSize = imageSize;
        this.listener = listener;
    }

    public void start() {
        Thread thread = new Thread(this::extractFrames, "TPMediaFrame");
        thread.start();
    }

    private void extractFrames() {
        // The locator names the file (its path, else its uri).
        String path = locator.toString();
        for (int i = 0; i < timeUsList.length && !cancelled; i++) {
            Bitmap bitmap = MediaMetadataSupport.getKeyFrame(path, timeUsList[i] / 1000, imageSize);
            if (bitmap == null || listener == null) {
                continue;
            }
            final int index = i;
            mainHandler.post(() -> {
                if (!cancelled) {
                    listener.onProgress(index, bitmap);
                }
            });
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
