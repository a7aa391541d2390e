package com.taobao.taopai.business.media;

import android.graphics.Bitmap;

import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import java.util.concurrent.TimeUnit;

import rv.u_2;

import uv.a_2;

public class VideoThumbnailer implements Thumbnailer {

    /**
     * The request timestamp is in microseconds and is converted to milliseconds, e.g. 1,500,000 µs
     * becomes 1500 ms.
     */
    private static Bitmap getThumbnail(final ThumbnailRequest request) throws Exception {
        return MediaMetadataSupport.getKeyFrame(request.path, TimeUnit.MICROSECONDS.toMillis(request.timestampUs), request.sizeLimit, request.option);
    }

    /**
     * Must be set before any request without a path arrives.
     */
    private u_2<String> videoPath;

    @Override
    public u_2<Bitmap> requestThumbnail(final ThumbnailRequest request) {

        // Without a path in the request, wait for the video path first
        u_2<Bitmap> singleToLoad = (request.path != null) ? u_2.n(() -> getThumbnail(request)) : videoPath.c().l(path -> {

            // Writes the path into the request itself, so reusing this request later skips the
            // wait.
            request.path = path;
            return u_2.n(() -> getThumbnail(request));

        });

        return singleToLoad.v(AsyncTaskSchedulers.THREAD_POOL).q(a_2.a());
    }

    public void setVideoPath(u_2<String> videoPath) {
        this.videoPath = videoPath;
    }
}
