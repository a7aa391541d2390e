package app.core.modules.seeding.videoedit.presenter;

import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;

import java.util.List;

/**
 * Hears the frames of a video that a FetchFramePresenter takes out: first the list of empty frame
 * slots, then each frame as its bitmap comes, and the video's size.
 */
public interface FetchFrameView {
    void onFetchFrameSuccess(FrameImageModel frameImage);

    void onFrameInitSuccess(List<FrameImageModel> frameImages);

    void onFetchFrameFailed(String msg);

    void onFetchVideoSize(int width, int height);
}
