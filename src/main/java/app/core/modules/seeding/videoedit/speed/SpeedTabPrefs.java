package app.core.modules.seeding.videoedit.speed;

import app.util.PreferenceUtils;

/**
 * Whether the video edit page shows its speed tabs; the choice is kept between visits.
 */
public final class SpeedTabPrefs {

    private static final String KEY_SPEED_TAB_VISIBLE = "video_edit_speed_tab_visible";

    private SpeedTabPrefs() {
    }

    public static void setSpeedTabVisible(boolean visible) {
        PreferenceUtils.putBoolean(KEY_SPEED_TAB_VISIBLE, visible);
    }

    public static boolean isSpeedTabVisible() {
        return PreferenceUtils.getBoolean(KEY_SPEED_TAB_VISIBLE, false);
    }
}
