package app.lib.core.service.seeding;

import android.content.Context;
import android.os.Bundle;

import com.quanoto.base.service.seeding.ExportVideo;
import com.quanoto.modules.track.SkipAction;

import account.BaseView;

/**
 * The community module's service as the comment video recorder uses it: the recording limits and
 * the pages after a recording. No module registers one in this build, so ServiceRegistry hands out
 * its no-op form, whose calls return null.
 */
public interface SeedingService extends BaseView {

    VideoConfig getVideoConfig();

    VideoTransService getVideoTransService();

    /**
     * The shortest and longest recording, in seconds.
     */
    interface VideoConfig {
        long getMaxDuration();

        long getMinDuration();
    }

    /**
     * Opens the pages that take a recorded video on.
     */
    interface VideoTransService {
        void openUrl(Context context, String url, boolean forResult, Bundle extras);

        void openVideoEffect(Context context, ExportVideo video, long durationSeconds, String destinationUrl,
                             boolean forResult, SkipAction skipAction);
    }

    /**
     * A community list card that holds a video player: the list's auto-play asks it whether it may
     * play (fully on screen), starts and stops it.
     */
    interface ViewClickListener {
        boolean isCanPlayVideo();

        void playVideo();

        void stopVideo();

        com.quanoto.media.video.VideoPlayerView getCurPlayerView();
    }
}
