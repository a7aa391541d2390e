package app.core.modules.seeding.videoedit.presenter;

import android.graphics.Bitmap;

import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;

/**
 * Takes frames out of the video being edited for the page's thumbnail strip.
 */
public interface FetchFramePresenter {
    void attachView(FetchFrameView view);

    void setVideoInfo(PublishVideoIdeaInfo videoInfo);

    /** Times in microseconds: count frames spread evenly from start to end. */
    void fetchFrames(long startUs, long endUs, int count);

    void fetchFrame(FrameImageModel model);

    void release();

    /** The frame at the model's time (microseconds), scaled into its width and height when asked; null when it can't be read. */
    Bitmap getFrameBitmap(FrameImageModel model, boolean scaled);
}
