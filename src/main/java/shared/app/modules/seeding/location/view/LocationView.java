package shared.app.modules.seeding.location.view;

import com.quanoto.modules.seeding.video.model.VideoLocationVo;

/**
 * Shows the state of the device's location: being found, not allowed, not found, or found.
 */
public interface LocationView {
    void onLocating();

    void onPermissionDenied();

    void onLocationFailed();

    void onLocationSuccess(VideoLocationVo location);
}
