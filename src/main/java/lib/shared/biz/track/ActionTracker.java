package lib.shared.biz.track;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The action track of each page: the values its tracking carries, such as the page it was opened
 * from ("previousPage", see {@link TrackUtils#bindActivity}).
 */
public class ActionTracker {

    private static final Map<Activity, ActionTrack> TRACKS = new WeakHashMap<>();

    public static synchronized ActionTrack getActionTrack(Activity activity) {
        ActionTrack track = TRACKS.get(activity);
        if (track == null) {
            track = new ActionTrack();
            TRACKS.put(activity, track);
        }
        return track;
    }

    public static class ActionTrack {
        private final Map<String, String> values = new HashMap<>();

        public String getValue(String key) {
            return values.get(key);
        }

        void putValue(String key, String value) {
            values.put(key, value);
        }
    }
}
