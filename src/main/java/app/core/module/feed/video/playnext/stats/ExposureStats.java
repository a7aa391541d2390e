package app.core.module.feed.video.playnext.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how often each video of the one-thing feed stalled to buffer while it was shown, and
 * when each first played.
 */
public final class ExposureStats {

    private static final Map<String, Integer> BUFFERING = new HashMap<>();
    private static final Map<String, Long> FIRST_PLAYED = new HashMap<>();

    private ExposureStats() {
    }

    public static synchronized void recordBuffering(String id) {
        if (id == null) {
            return;
        }
        Integer count = BUFFERING.get(id);
        BUFFERING.put(id, count == null ? 1 : count + 1);
    }

    /** The first-play time of the video of the id, kept until the next one. */
    public static synchronized void recordPlayedFirstTime(String id) {
        if (id != null) {
            FIRST_PLAYED.put(id, System.currentTimeMillis());
        }
    }

    /** The buffering counts gathered so far; the count starts anew. */
    public static synchronized Map<String, Integer> drain() {
        Map<String, Integer> counts = new HashMap<>(BUFFERING);
        BUFFERING.clear();
        return counts;
    }
}
