package dx.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * A string map that a channel reads and writes (one for the app scope in ChannelManager, one per
 * page). Reads and writes are synchronized, as channels are called from any thread.
 */
public class InfoStore {

    private final Map<String, String> values = new HashMap<>();

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public synchronized String remove(String key) {
        return values.remove(key);
    }

    public synchronized void clear() {
        values.clear();
    }

    @Override
    public synchronized String toString() {
        return values.toString();
    }
}
