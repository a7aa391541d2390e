package app.core.modules.seeding.videoedit.presenter;

import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;

import java.util.List;

/**
 * The page that shows the frames a FetchFramePresenter takes from a video.
 */
public interface FetchFrameView {
    void onFetchFrameSuccess(FrameImageModel frameImage);

    void onFrameInitSuccess(List<FrameImageModel> frameImages);

    void onFetchFrameFailed(String msg);

    void onFetchVideoSize(int width, int height);
}
