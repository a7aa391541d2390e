/*
 * Works in two steps. First fetchFrames lays out the frame slots and reports them at once. Then
 * the view calls fetchFrame for each slot, which decodes on a TaskExecutor thread and posts the
 * result back through a main-looper handler. setVideoInfo must come first: without it fetchFrame
 * does nothing and getFrameBitmap returns only a cached bitmap. release raises a volatile flag and
 * drops the view, so a decode already running still finishes but its result is thrown away.
 */
package app.core.modules.seeding.videoedit.presenter.impl;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.VideoEditConfig2;
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;

import app.core.modules.seeding.videoedit.presenter.FetchFramePresenter;
import app.core.modules.seeding.videoedit.presenter.FetchFrameView;
import task.TaskExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the frames out of the local video file with MediaMetadataRetriever, off the main thread,
 * and hands each one to the view on the main thread. A frame that can't be decoded is reported
 * as failed.
 */
public class FetchFramePresenterImpl implements FetchFramePresenter {

    /**
     * Results are posted through this handler so that the view is only touched on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final boolean mSelectCover;
    private FetchFrameView mView;
    private PublishVideoIdeaInfo mVideoInfo;
    /**
     * volatile so that a release is seen by the checks made on other threads.
     */
    private volatile boolean mReleased;

    /**
     * Defaults selectCover to true, so no slot is marked as the chosen cover.
     */
    public FetchFramePresenterImpl() {
        this(true);
    }

    /**
     * selectCover false marks the frames as cover candidates (the cover page).
     */
    public FetchFramePresenterImpl(boolean selectCover) {
        mSelectCover = selectCover;
    }

    @Override
    public void attachView(FetchFrameView view) {
        mView = view;
    }

    @Override
    public void setVideoInfo(PublishVideoIdeaInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    @Override
    public void fetchFrames(long start, long end, int frameCount) {
        List<FrameImageModel> frames = new ArrayList<>();
        // When frameCount is zero or less, the view is still told, with an empty list.
        if (frameCount > 0) {
            // start/end are microseconds; the slots carry milliseconds.
            long step = frameCount > 1 ? (end - start) / 1000 / frameCount : 0;
            // Example: start 0, end 10,000,000 µs and frameCount 5 give step 10,000 / 5 = 2,000
            // ms, so the slots sit at 0, 2000, 4000, 6000 and 8000 ms. A single slot gets step 0
            // and sits at start.
            for (int i = 0; i < frameCount; i++) {
                FrameImageModel model = new FrameImageModel(start / 1000 + step * i);
                model.setWidth(VideoEditConfig2.getFrameImageWidth());
                model.setHeight(VideoEditConfig2.getFrameImageHeight());
                model.setFirstFrame(i == 0);
                // Only the first slot is preselected as the cover, and only when selectCover is
                // false.
                model.setCoverImgSelect(!mSelectCover && i == 0);
                frames.add(model);
            }
        }
        // The slots are reported synchronously, on the calling thread.
        if (mView != null) {
            mView.onFrameInitSuccess(frames);
        }
    }

    @Override
    public void fetchFrame(final FrameImageModel frameImage) {
        // Nothing reaches the view for a null slot, when no video is set, or after release.
        if (frameImage == null || mVideoInfo == null || mReleased) {
            return;
        }
        // The path is read now, on the calling thread, so a later setVideoInfo does not change
        // this decode.
        final String path = mVideoInfo.getVideo().getPath();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, frameImage);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again here because release may have come while the decode ran.
                        if (mReleased || mView == null) {
                            return;
                        }
                        if (bitmap == null) {
                            mView.onFetchFrameFailed("frame " + frameImage.getTimeAt());
                        } else {
                            // The slot holds only a weak reference, so the bitmap can be collected
                            // once nothing else holds it; getFrameBitmap then decodes it again.
                            frameImage.setBitmapReference(new WeakReference<>(bitmap));
                            mView.onFetchFrameSuccess(frameImage);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when the path or its file is missing, or when the retriever throws. Once the
     * retriever is made, it is always released.
     */
    static Bitmap decode(String path, FrameImageModel frameImage) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Slot times are in milliseconds and getFrameAtTime takes microseconds, hence the *
            // 1000. OPTION_CLOSEST picks the frame nearest that time rather than the nearest key
            // frame.
            return retriever.getFrameAtTime(frameImage.getTimeAt() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Throwable ignored) {
                // 忽略释放时的异常
            }
        }
    }

    @Override
    public Bitmap getFrameBitmap(FrameImageModel frameImage, boolean fromCache) {
        if (frameImage == null) {
            return null;
        }
        // A cached bitmap is used only if the weak reference still holds it and it has not been
        // recycled.
        if (fromCache && frameImage.getBitmapReference() != null) {
            Bitmap cached = frameImage.getBitmapReference().get();
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }
        // Decodes on the calling thread, so calling this on the main thread blocks it for as long
        // as the decode takes.
        return mVideoInfo == null ? null : decode(mVideoInfo.getVideo().getPath(), frameImage);
    }

    @Override
    public void release() {
        // Decodes already queued are not stopped; the check in their posted task drops their
        // results.
        mReleased = true;
        mView = null;
    }
}
