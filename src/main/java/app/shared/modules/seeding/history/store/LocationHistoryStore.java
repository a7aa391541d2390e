/*
 * Keeps the picked locations as one JSON string in preferences. getHistory parses that string into
 * a list, and addHistory reads through it, edits the list in memory and writes the whole list
 * back, so each add rewrites the stored value.
 */
package app.shared.modules.seeding.history.store;

import com.quanoto.modules.seeding.video.model.VideoLocationVo;

import app.util.PreferenceUtils;
import com.quanoto.base.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations picked before, newest first, kept in preferences: a location picked again moves
 * to the front; at most MAX are kept.
 */
public final class LocationHistoryStore {
    public static final int MAX = 6;
    private static final String KEY = "seeding_location_history";

    public static List<VideoLocationVo> getHistory() {
        List<VideoLocationVo> list = null;
        try {
            // A parse failure is caught and logged, which leaves list null.
            list = JsonUtils.parseArray(PreferenceUtils.getString(KEY, ""), VideoLocationVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null list becomes a new empty one, so callers never get null.
        return list == null ? new ArrayList<VideoLocationVo>() : list;
    }

    public static void addHistory(VideoLocationVo location) {
        if (location == null) {
            return;
        }
        List<VideoLocationVo> history = getHistory();
        // Walks backwards so that a removal at i does not shift entries not yet checked. Each
        // entry with the same shown text is dropped, not just the first; String.valueOf lets null
        // texts be compared without throwing.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (String.valueOf(history.get(i).getLocationShow()).equals(String.valueOf(location.getLocationShow()))) {
                history.remove(i);
            }
        }
        history.add(0, location);
        // Example: six stored entries plus the new one make seven, so the last (oldest) is
        // dropped, leaving six.
        while (history.size() > MAX) {
            history.remove(history.size() - 1);
        }
        PreferenceUtils.saveString(KEY, JsonUtils.toJson(history));
    }
}
