package app.core.modules.seeding.videoedit.speed;

import app.util.PreferenceUtils;

/**
 * Remembers whether the video edit page shows its speed tabs.
 */
public final class SpeedTabPrefs {

    static final String KEY = "video_edit_speed_tab_visible";

    private SpeedTabPrefs() {
    }

    public static boolean isSpeedTabVisible() {
        return PreferenceUtils.getBoolean(KEY, false);
    }

    public static void setSpeedTabVisible(boolean visible) {
        PreferenceUtils.putBoolean(KEY, visible);
    }
}
