package app.core.modules.seeding.videoedit.presenter;

import com.quanoto.modules.seeding.videoedit.model.EditParams;

/**
 * Turns the edited selection into a new video file.
 */
public interface TranscodePresenter {
    void transcode(EditParams editParams);

    void cancel();
}
