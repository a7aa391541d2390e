/*
 * Produces thumbnail frames at evenly spaced or explicitly listed timestamps of a video by handing
 * the time list, image size and optional progress listener to a TPMediaFrame once the source
 * locator resolves. The setters only store values. start() subscribes to the locator Single,
 * builds and starts the TPMediaFrame, and ties its cancellation to the returned Disposable.
 * setSource must be called before start(), and the time list and image size are read at the moment
 * the locator emits.
 */
package com.taobao.drabelor.media;

import com.taobao.drabelor.business.record.videopicker.TPMediaFrame;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import io.reactivex.disposables.Disposable;
import io.reactivex.Completable;
import io.reactivex.Single;

public class DefaultTimelineThumbnailer implements TimelineThumbnailer {

    private long[] timeUsList;

    private Single<DefaultDataLocator> path;

    private OnProgressCallback onProgressCallback;

    private int imageSize;

    @Override
    public void setTimeRange(long startTimeInUs, long endTimeInUs, int frameCount) {
        timeUsList = new long[frameCount];
        // Span is truncated integer division and the end time itself is never sampled: start 0,
        // end 1,000,000 and 4 frames give 0, 250,000, 500,000 and 750,000. A frameCount of 0
        // throws ArithmeticException at this division.
        long span = (endTimeInUs - startTimeInUs) / frameCount;
        timeUsList[0] = startTimeInUs;
        for (int i = 0; i < timeUsList.length - 1; i++) {
            timeUsList[i + 1] = timeUsList[i] + span;
        }
    }

    @Override
    public Disposable start() {
        final TPMediaFrame.IListener listener;
        // The callback is captured now, so setting a new one later doesn't reach a job already
        // started; with none, TPMediaFrame gets a null listener.
        OnProgressCallback callback = this.onProgressCallback;
        if (null == callback) {
            listener = null;
        } else {
            listener = (index, bitmap) -> callback.onProgress(
                this,
                index,
                bitmap);
        }

        return path.flatMapCompletable((locator) -> {
            return Completable.create((coordinator) -> {
                TPMediaFrame tpMediaFrame = new TPMediaFrame(
                    locator,
                    timeUsList,
                    imageSize,
                    listener);
                tpMediaFrame.start();
                // Disposing the Disposable returned by start() cancels the running TPMediaFrame.
                coordinator.setCancellable(tpMediaFrame);
            });
        }).subscribe(() -> {

        }, (e) -> {
            // Failures of the locator or of the frame job are reported to Trackers with code 0
            // rather than thrown.
            Trackers.sendError(
                0,
                e);
        });
    }

    @Override
    public void setImageSize(int size) {
        this.imageSize = size;
    }

    @Override
    public void setOnProgressCallback(OnProgressCallback progressCallback) {
        this.onProgressCallback = progressCallback;
    }

    @Override
    public void setTimeList(long[] time) {
        this.timeUsList = time;
    }

    /**
     * 设置目标视频文件
     */
    public TimelineThumbnailer setSource(Single<DefaultDataLocator> locator) {
        this.path = locator;
        return this;
    }

}
