package app.lib.modules.seeding.video.publish;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether a page's inputs changed since a starting point: each input is kept as a hash
 * under its key (text by its characters, lists by their elements), markOrigin takes the current
 * hashes as the starting point, and isChanged compares against it. A key first set after
 * markOrigin counts as a change.
 */
public class HashComparator {

    private final Map<String, Integer> mCurrent = new HashMap<>();
    private final Map<String, Integer> mOrigin = new HashMap<>();

    public void update(String key, Object value) {
        mCurrent.put(key, hashOf(value));
    }

    public void markOrigin() {
        mOrigin.clear();
        mOrigin.putAll(mCurrent);
    }

    public boolean isChanged() {
        return !mOrigin.equals(mCurrent);
    }

    private static int hashOf(Object value) {
        if (value == null) {
            return 0;
        }
        // An Editable hashes by identity; its text is what counts.
        if (value instanceof CharSequence) {
            return value.toString().hashCode();
        }
        return value.hashCode();
    }
}
