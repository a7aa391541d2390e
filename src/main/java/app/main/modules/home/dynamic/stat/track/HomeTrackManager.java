package app.main.modules.home.dynamic.stat.track;

import java.util.HashSet;
import java.util.Set;

/**
 * The home cells already reported as seen: each is reported once while the page shows the same
 * data. Leaving the page (pause) or new data (reset) starts over.
 */
public class HomeTrackManager {

    private static final HomeTrackManager INSTANCE = new HomeTrackManager();

    private final Set<String> exposed = new HashSet<>();

    public static HomeTrackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void pause() {
        exposed.clear();
    }

    public synchronized void reset() {
        exposed.clear();
    }
}
