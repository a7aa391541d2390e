/*
 * Measures the time between a start and a stop call for the same tag, and only when the app is
 * debuggable. The static map holds each start time until a stop removes it. The cost is computed
 * and put into a builder, and nothing else reads it.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class TimingUtils {
    /**
     * Plain HashMap shared by every caller. Starting a tag again before stopping it overwrites the
     * earlier start.
     */
    public static final Map<String, Long> timings = new HashMap<String, Long>();

    public static void startTiming(String tag) {
        if (!AppContextHolder.isDebuggable()) {
            return;
        }
        timings.put(tag, System.currentTimeMillis());
    }

    public static void stopTiming(String tagName) {
        if (!AppContextHolder.isDebuggable()) {
            return;
        }
        // Removing the entry frees the tag for reuse. Stopping a tag that was never started, or
        // was already stopped, does nothing.
        Long start = timings.remove(tagName);
        if (start != null) {
            long cost = System.currentTimeMillis() - start;
            if (AppContextHolder.isDebuggable()) {
                StringBuilder builder = new StringBuilder();
                builder.append(tagName).append(" cost:")
                        .append(cost);
            }
        }
    }

    public static void stopTimingWithMessage(String tagName, String msg) {
        if (!AppContextHolder.isDebuggable()) {
            return;
        }
        // Same pairing as stopTiming; the message is only appended to the built text.
        Long start = timings.remove(tagName);
        if (start != null) {
            long cost = System.currentTimeMillis() - start;
            if (AppContextHolder.isDebuggable()) {
                StringBuilder builder = new StringBuilder();
                builder.append(tagName).append("--cost:")
                        .append(cost).append("--msg:")
                        .append(msg);
            }

        }
    }
}
