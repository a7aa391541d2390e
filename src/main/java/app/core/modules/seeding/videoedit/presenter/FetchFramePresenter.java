package app.core.modules.seeding.videoedit.presenter;

import android.graphics.Bitmap;

import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;

/**
 * Takes frames out of the video being edited for the thumbnail strip.
 */
public interface FetchFramePresenter {
    void attachView(FetchFrameView view);

    void setVideoInfo(PublishVideoIdeaInfo videoInfo);

    /**
     * Lays out frameCount frame slots evenly from start to end (microseconds) and reports them.
     */
    void fetchFrames(long start, long end, int frameCount);

    /** Decodes the bitmap of one slot. */
    void fetchFrame(FrameImageModel frameImage);

    /**
     * Decodes the frame at once on the calling thread (null when it can't); fromCache lets a
     * bitmap the slot already holds be used.
     */
    Bitmap getFrameBitmap(FrameImageModel frameImage, boolean fromCache);

    void release();
}
