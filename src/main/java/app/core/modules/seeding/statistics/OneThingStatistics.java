package app.core.modules.seeding.statistics;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.ut.UTResponseAction;

import java.util.Map;

import app.core.module.feed.video.playnext.stats.ExposureStats;
import app.util.AppContextHolder;

/**
 * Statistics of the one-thing feed: each commit sends, per video, how often it stalled to buffer
 * since the last commit (as ExposureStats counted), and starts counting anew.
 */
public final class OneThingStatistics {

    private static final OneThingStatistics INSTANCE = new OneThingStatistics();

    private OneThingStatistics() {
    }

    public static OneThingStatistics getInstance() {
        return INSTANCE;
    }

    public void commit() {
        for (Map.Entry<String, Integer> entry : ExposureStats.drain().entrySet()) {
            TrackUtils.sendAction(AppContextHolder.application, new UTResponseAction().startBuild()
                    .buildUTBlock("video_buffering")
                    .buildID(entry.getKey())
                    .buildUTKey("count", String.valueOf(entry.getValue()))
                    .commit());
        }
    }
}
