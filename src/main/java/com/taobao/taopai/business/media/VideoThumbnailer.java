/*
 * Produces video thumbnails as RxJava Singles by reading key frames through MediaMetadataSupport.
 * A request that has a path is decoded directly. A request without one first waits for the Single
 * given to setVideoPath, then copies the resolved path into the request. Decoding runs on a thread
 * pool, and results arrive on the Android main thread.
 */
package com.taobao.taopai.business.media;

import android.graphics.Bitmap;

import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VideoThumbnailer implements Thumbnailer {

    private static Bitmap getThumbnail(final ThumbnailRequest request) throws Exception {
        // The microsecond timestamp is converted to milliseconds with truncation: 1,500,999 µs
        // becomes 1500 ms.
        return MediaMetadataSupport.getKeyFrame(request.path, TimeUnit.MICROSECONDS.toMillis(request.timestampUs), request.sizeLimit, request.option);
    }

    /**
     * Needed only for requests without a path, and it must be set before any such request.
     */
    private Single<String> videoPath;

    @Override
    public Single<Bitmap> requestThumbnail(final ThumbnailRequest request) {

        // Without a path in the request, wait for the video path first
        Single<Bitmap> singleToLoad = (request.path != null) ? Single.fromCallable(() -> getThumbnail(request)) : videoPath.cache().flatMap(path -> {

            // This writes into the caller's request object, so the request keeps the resolved path
            // afterwards.
            request.path = path;
            return Single.fromCallable(() -> getThumbnail(request));

        });

        // The key frame is decoded off the main thread, and the Bitmap is delivered on the main
        // thread for view updates.
        return singleToLoad.subscribeOn(AsyncTaskSchedulers.THREAD_POOL).observeOn(AndroidSchedulers.mainThread());
    }

    public void setVideoPath(Single<String> videoPath) {
        this.videoPath = videoPath;
    }
}
