/*
 * Holds one shared instance whose page and event tracking methods accept calls and do nothing with
 * them.
 */
package app.tracking;

public class EventTracker {
    public static EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void trackPage(String path) {
    }

    public void trackEvent(String path, String action, String value) {
    }
}
