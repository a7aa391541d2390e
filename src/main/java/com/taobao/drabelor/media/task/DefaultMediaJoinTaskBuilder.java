/*
 * Builds an RxJava Single that transcodes one media clip with DefaultMediaTranscoder. Callers add
 * exactly one MediaClipCreateInfo and set the context, graphics device and Draw2D. They may call
 * fitRectLength to fill the clip's output size, then call toSingle. Each subscription runs
 * newMediaCodecTranscodeTask, which configures a fresh transcoder from the first clip and reports
 * its completion or error to the emitter. An optional statistics tracker is told when the import
 * begins and ends.
 */
package com.taobao.drabelor.media.task;

import android.content.Context;
import android.os.Handler;

import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.drabelor.media.EncoderFactory;
import com.taobao.drabelor.mediafw.MediaPipelineException;
import com.taobao.drabelor.opengl.GraphicsDevice;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.math.MathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class DefaultMediaJoinTaskBuilder extends MediaJoinTaskBuilder {
    /**
     * Clips collected by add; toSingle requires exactly one of them.
     */
    private final ArrayList<MediaClipCreateInfo> list = new ArrayList<>();
    private Context context;
    private File outputPath;
    private VideoImportStatisticsCollector tracker;
    private final EncoderFactory encoderFactory;
    private final int policyBitSet;
    private GraphicsDevice device;
    private Draw2D mDraw2D;

    /**
     * encoderFactory and policyBitSet are passed unchanged to every transcoder this builder
     * creates.
     */
    public DefaultMediaJoinTaskBuilder(EncoderFactory encoderFactory, int policyBitSet) {
        this.encoderFactory = encoderFactory;
        this.policyBitSet = policyBitSet;
    }

    /**
     * Runs on the subscribing thread, and new Handler() below binds to that thread's Looper, so
     * the subscribing thread must have a Looper or the Handler constructor throws.
     */
    private void newMediaCodecTranscodeTask(SingleEmitter<MediaJoinCreateInfo> emitter, MediaJoinCreateInfo info, OnProgressCallback<Object> progressCallback) {
        DefaultMediaTranscoder.Callback callback = new DefaultMediaTranscoder.Callback() {
            @Override
            public void onError(DefaultMediaTranscoder transcoder1, MediaPipelineException ex) {
                // The transcoder is closed on both outcomes before signaling; the isDisposed check
                // skips emitting once the subscriber has disposed, for example after a cancel.
                transcoder1.close();
                if (!emitter.isDisposed()) {
                    emitter.onError(ex);
                }
            }

            @Override
            public void onComplete(DefaultMediaTranscoder transcoder1) {
                transcoder1.close();
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(info);
                }
            }
        };

        // device and mDraw2D are read here at subscribe time, so setGraphicsDevice and setDraw2D
        // must be called before subscribing, not merely before toSingle.
        DefaultMediaTranscoder transcoder = new DefaultMediaTranscoder(device, mDraw2D, new Handler(), encoderFactory, policyBitSet);

        if (null != this.tracker) {
            transcoder.setMediaMuxerTracker(this.tracker.getMediaMuxerTracker());
        }
        transcoder.setCallback(callback);
        transcoder.setProgressCallback(progressCallback);

        // Only the first clip is used; toSingle guarantees the list held exactly one.
        MediaClipCreateInfo clip = info.clipList[0];
        transcoder.setInputUri(context, clip.uri);
        transcoder.setOutputPath(clip.outputPath);

        long startTimeMs = clip.startTimeMs;
        // A range is set only when start is non-negative and before end, e.g. 1000..4000 ms
        // becomes 1000000..4000000 us; otherwise no range is applied.
        if (0 <= startTimeMs && startTimeMs < clip.endTimeMs) {
            transcoder.setTimeRange(TimeUnit.MILLISECONDS.toMicros(startTimeMs), TimeUnit.MILLISECONDS.toMicros(clip.endTimeMs));
        }

        int width = clip.outWidth;
        int height = clip.outHeight;

        // Falls back to the destination size when fitRectLength was not called or left a zero
        // dimension.
        if (width == 0 || height == 0) {
            width = clip.destWidth;
            height = clip.destHeight;
        }
        transcoder.setVideoSize(width, height);
        // The crop rectangle is the dest size placed at (x, y), e.g. x=10, y=20, dest 640x360
        // gives 10, 20, 650, 380, while the encoded size set above may be scaled.
        transcoder.setVideoRect(clip.x, clip.y, clip.x + clip.destWidth, clip.y + clip.destHeight);

        // Registered before start so that disposing the subscription cancels the running
        // transcoder.
        emitter.setCancellable(transcoder::cancel);
        transcoder.start();
    }

    @Override
    public void fitRectLength(MediaClipCreateInfo info, int maxLength) {
        // Scales the destination size so its longer side fits maxLength while keeping the aspect
        // ratio; e.g. dest 1920x1080 with maxLength 1280 gives scale 0.667, w 1280 and h 720,
        // which then go through align2 with 4 and 2.
        int length = Math.max(info.destWidth, info.destHeight);
        // Within the limit the destination size is copied unchanged, without alignment.
        if (length <= maxLength) {
            info.outWidth = info.destWidth;
            info.outHeight = info.destHeight;
        } else {
            float scale = (float) maxLength / length;
            int w = Math.round(scale * info.destWidth);
            int h = Math.round(scale * info.destHeight);
            info.outWidth = MathUtil.align2(w, 4);
            info.outHeight = MathUtil.align2(h, 2);
        }
    }

    @Override
    public Single<MediaJoinCreateInfo> toSingle(OnProgressCallback<Object> progressCallback) throws Exception {
        if (1 != list.size()) {
            throw new UnsupportedOperationException("unexpected clip count");
        }

        // The clip list is copied into info now, so clips added after toSingle are not part of the
        // returned Single.
        MediaJoinCreateInfo info = new MediaJoinCreateInfo();
        info.clipList = list.toArray(new MediaClipCreateInfo[0]);
        info.outputPath = info.clipList[0].outputPath;

        // Single.create is lazy: each subscription starts a new transcode of the same info, and
        // the tracker hooks fire once per subscription.
        return Single
                .<MediaJoinCreateInfo>create(emitter -> {
                    newMediaCodecTranscodeTask(emitter, info, progressCallback);
                })
                .doOnSubscribe((disposable) -> {
                    if (null != tracker) {
                        // The tracker field is read when the hook runs, so calling setTracker
                        // after toSingle but before subscribing still takes effect.
                        tracker.onImportBegin(String.valueOf(info.clipList[0].uri));
                    }
                })
                .doOnSuccess((result) -> {
                    if (null != tracker) {
                        tracker.onImportEnd(null, info.outputPath);
                    }
                })
                .doOnError((error) -> {
                    if (null != tracker) {
                        tracker.onImportEnd(error, info.outputPath);
                    }
                });
    }

    @Override
    public void add(MediaClipCreateInfo clipCreateInfo) {
        list.add(clipCreateInfo);
    }

    @Override
    public MediaJoinTaskBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public void setDraw2D(Draw2D draw2D) {
        this.mDraw2D = draw2D;
    }

    public void setGraphicsDevice(GraphicsDevice device) {
        this.device = device;
    }

    @Override
    public void setOutputPath(File path) {
        this.outputPath = path;
    }

    public void setTracker(VideoImportStatisticsCollector tracker) {
        this.tracker = tracker;
    }
}
