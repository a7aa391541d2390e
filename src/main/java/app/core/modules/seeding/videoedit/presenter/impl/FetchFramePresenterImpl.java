package app.core.modules.seeding.videoedit.presenter.impl;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.core.modules.seeding.videoedit.presenter.FetchFramePresenter;
import app.core.modules.seeding.videoedit.presenter.FetchFrameView;
import app.dimens.DimenConfig;
import task.TaskExecutor;

/**
 * Frames are read with MediaMetadataRetriever off the main thread and handed to the view on it.
 * The frame list is built at once (times only); each bitmap comes when the strip asks for it.
 */
public class FetchFramePresenterImpl implements FetchFramePresenter {

    private FetchFrameView mView;
    private String mVideoPath;
    private volatile boolean mReleased;
    private final boolean mScaleStrip;

    public FetchFramePresenterImpl() {
        this(true);
    }

    /**
     * @param scaleStrip whether strip frames are scaled to the thumbnail size (the cover page
     *                   asks for full frames itself)
     */
    public FetchFramePresenterImpl(boolean scaleStrip) {
        mScaleStrip = scaleStrip;
    }

    @Override
    public void attachView(FetchFrameView view) {
        mView = view;
    }

    @Override
    public void setVideoInfo(PublishVideoIdeaInfo videoInfo) {
        mVideoPath = videoInfo != null && videoInfo.getVideo() != null ? videoInfo.getVideo().getPath() : null;
    }

    @Override
    public void fetchFrames(long startUs, long endUs, int count) {
        final List<FrameImageModel> frames = new ArrayList<>();
        if (count > 0) {
            long step = count > 1 ? (endUs - startUs) / count : 0;
            for (int i = 0; i < count; i++) {
                FrameImageModel model = new FrameImageModel(startUs + step * i);
                model.setFirstFrame(i == 0);
                frames.add(model);
            }
        }
        if (mView != null) {
            mView.onFrameInitSuccess(frames);
        }
        if (!frames.isEmpty()) {
            fetchFrame(frames.get(0));
        }
    }

    @Override
    public void fetchFrame(final FrameImageModel model) {
        if (model == null || mReleased) {
            return;
        }
        final String path = mVideoPath;
        if (TextUtils.isEmpty(path)) {
            postFailure("no video");
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    final int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    final int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    Bitmap frame = retriever.getFrameAtTime(model.getTimeAt(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame == null) {
                        postFailure("no frame at " + model.getTimeAt());
                        return;
                    }
                    final Bitmap thumb = mScaleStrip ? Bitmap.createScaledBitmap(frame, DimenConfig.Companion.getItemWidth(),
                            DimenConfig.Companion.getHeaderHeight(), true) : frame;
                    model.setWidth(width);
                    model.setHeight(height);
                    model.setSizeStatus(width >= height ? 1 : 0);
                    model.setBitmapReference(new WeakReference<>(thumb));
                    TaskExecutor.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null && !mReleased) {
                                mView.onFetchVideoSize(width, height);
                                mView.onFetchFrameSuccess(model);
                            }
                        }
                    });
                } catch (Exception e) {
                    postFailure(String.valueOf(e.getMessage()));
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    @Override
    public Bitmap getFrameBitmap(FrameImageModel model, boolean scaled) {
        if (model == null || TextUtils.isEmpty(mVideoPath)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            Bitmap frame = retriever.getFrameAtTime(model.getTimeAt(), MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame == null || !scaled || model.getWidth() <= 0 || model.getHeight() <= 0) {
                return frame;
            }
            float scale = Math.min(model.getWidth() / (float) frame.getWidth(), model.getHeight() / (float) frame.getHeight());
            return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void release() {
        mReleased = true;
        mView = null;
    }

    private void postFailure(final String msg) {
        TaskExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mView != null && !mReleased) {
                    mView.onFetchFrameFailed(msg);
                }
            }
        });
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
