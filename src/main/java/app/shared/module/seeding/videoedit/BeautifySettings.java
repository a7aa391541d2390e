package app.shared.module.seeding.videoedit;

import app.util.PreferenceUtils;

/**
 * The camera pages' kept choices: the lens, the filter by name, the three beauty strengths (0 to
 * 100, as the sliders give them) and the count-down switch. They outlive the page, in preferences.
 */
public final class BeautifySettings {
    private static final String KEY_FRONT_CAMERA = "video_record_front_camera";
    private static final String KEY_FILTER_NAME = "video_record_filter_name";
    private static final String KEY_WHITEN = "video_record_beautify_whiten";
    private static final String KEY_REDDEN = "video_record_beautify_redden";
    private static final String KEY_SMOOTH = "video_record_beautify_smooth";
    private static final String KEY_COUNT_DOWN = "video_record_count_down";

    private BeautifySettings() {
    }

    public static boolean isFrontCamera() {
        return PreferenceUtils.getBoolean(KEY_FRONT_CAMERA, false);
    }

    public static void setFrontCamera(boolean front) {
        PreferenceUtils.putBoolean(KEY_FRONT_CAMERA, front);
    }

    /** The name of the filter last chosen; null when none was. */
    public static String getFilterName() {
        return PreferenceUtils.getString(KEY_FILTER_NAME, null);
    }

    public static void setFilterName(String name) {
        PreferenceUtils.putString(KEY_FILTER_NAME, name);
    }

    public static int getWhiten() {
        return PreferenceUtils.getInt(KEY_WHITEN, 0);
    }

    public static void setWhiten(int whiten) {
        PreferenceUtils.putInt(KEY_WHITEN, whiten);
    }

    public static int getRedden() {
        return PreferenceUtils.getInt(KEY_REDDEN, 0);
    }

    public static void setRedden(int redden) {
        PreferenceUtils.putInt(KEY_REDDEN, redden);
    }

    public static int getSmooth() {
        return PreferenceUtils.getInt(KEY_SMOOTH, 0);
    }

    public static void setSmooth(int smooth) {
        PreferenceUtils.putInt(KEY_SMOOTH, smooth);
    }

    public static boolean isCountDown() {
        return PreferenceUtils.getBoolean(KEY_COUNT_DOWN, false);
    }
}
