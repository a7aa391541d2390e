package app.core.modules.seeding.videoedit.presenter.stats;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named timings of the video edit flow; the edit page clears those under a prefix when it reloads.
 */
public final class EditStats {

    public static final Tracker tracker = new Tracker();

    private EditStats() {
    }

    public static final class Tracker {
        private final Map<String, Long> mValues = new ConcurrentHashMap<>();


        public void clear(String prefix) {
            Iterator<String> it = mValues.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (prefix == null || key.startsWith(prefix)) {
                    it.remove();
                }
            }
        }
    }
}
