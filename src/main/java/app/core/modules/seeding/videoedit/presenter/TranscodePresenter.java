package app.core.modules.seeding.videoedit.presenter;

import com.quanoto.modules.seeding.videoedit.model.EditParams;

/**
 * Turns the edited selection of a video into the file that is published.
 */
public interface TranscodePresenter {
    void transcode(EditParams editParams);

    void cancel();
}
