package app.core.modules.seeding.videoedit.presenter.stats;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Timing marks of the video edit page, by key.
 */
public final class EditStats {

    public static final Tracker tracker = new Tracker();

    private EditStats() {
    }

    public static final class Tracker {
        final Map<String, Long> marks = new ConcurrentHashMap<>();

        /** Drops every mark whose key starts with prefix. */
        public void clear(String prefix) {
            Iterator<String> keys = marks.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (prefix == null || key.startsWith(prefix)) {
                    keys.remove();
                }
            }
        }
    }
}
