/*
 * Keeps the video limits from a publish-permissions answer in preferences so they outlast the
 * request: savePermissions writes all four limits, and each getter reads one back with 0 as its
 * fallback, the class's value for not known yet. Writes and reads share nothing but the four keys
 * below.
 */
package common.core.business.seeding.video.permission;

import com.quanoto.modules.seeding.video.model.ArticlePermissions;
import com.quanoto.modules.seeding.video.model.VideoConfig;

import app.util.PreferenceUtils;

/**
 * The video limits of the publish permissions, kept in preferences: durations in seconds, display
 * size in pixels. 0 means not known yet.
 */
public final class PermissionConfig {

    private static final String KEY_MAX_DURATION = "video_permission_max_duration";
    private static final String KEY_MIN_DURATION = "video_permission_min_duration";
    private static final String KEY_MAX_DISPLAY_SIZE = "video_permission_max_display_size";
    private static final String KEY_MAX_EDIT_DURATION = "video_permission_max_edit_duration";

    private PermissionConfig() {
    }

    public static void savePermissions(ArticlePermissions permissions) {
        VideoConfig config = permissions != null ? permissions.getVideoPermission() : null;
        VideoConfig.StandardConfigBean standard = config != null ? config.getStandardConfig() : null;
        // A missing level (permissions, video permission or standard config) returns without
        // writing, so values stored by an earlier call stay as they were.
        if (standard == null) {
            return;
        }
        // All four are written together, so after one complete answer a getter returns 0 only if
        // the answer itself held 0.
        PreferenceUtils.putLong(KEY_MAX_DURATION, standard.getDurationSecondsUpperLimit());
        PreferenceUtils.putLong(KEY_MIN_DURATION, standard.getDurationSecondsLowerLimit());
        PreferenceUtils.putLong(KEY_MAX_DISPLAY_SIZE, standard.getMaxDisplaySize());
        PreferenceUtils.putLong(KEY_MAX_EDIT_DURATION, standard.getMaxEditDurationSecond());
    }

    public static long getMaxDuration() {
        return PreferenceUtils.getLongWithFallback(KEY_MAX_DURATION, 0L);
    }

    public static long getMinDuration() {
        return PreferenceUtils.getLongWithFallback(KEY_MIN_DURATION, 0L);
    }

    public static long getMaxDisplaySize() {
        return PreferenceUtils.getLongWithFallback(KEY_MAX_DISPLAY_SIZE, 0L);
    }

    public static long getMaxEditDuration() {
        return PreferenceUtils.getLongWithFallback(KEY_MAX_EDIT_DURATION, 0L);
    }
}
