package shared.app.modules.seeding.location;

import com.quanoto.modules.seeding.video.model.VideoLocationVo;

/**
 * The last location the device was found at, kept for the session.
 */
public final class LocationCache {
    public static final Companion Companion = new Companion();

    private static VideoLocationVo sLocation;

    public static final class Companion {
        public void saveLocation(VideoLocationVo location) {
            sLocation = location;
        }

        public VideoLocationVo getLocation() {
            return sLocation;
        }
    }
}
