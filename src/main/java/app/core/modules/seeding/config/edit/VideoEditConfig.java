package app.core.modules.seeding.config.edit;

import common.core.business.seeding.video.permission.PermissionConfig;

/**
 * The shortest and longest clip the edit page lets the user select, in milliseconds, from the
 * saved publish permissions (3 s and 60 s while none are known).
 */
public final class VideoEditConfig {

    private static final long DEFAULT_MIN_SECONDS = 3;
    private static final long DEFAULT_MAX_SECONDS = 60;

    private VideoEditConfig() {
    }

    public static long getMinEditDuration() {
        long min = PermissionConfig.getMinDuration();
        return (min > 0 ? min : DEFAULT_MIN_SECONDS) * 1000L;
    }

    public static long getMaxEditDuration() {
        long max = PermissionConfig.getMaxEditDuration();
        if (max <= 0) {
            max = PermissionConfig.getMaxDuration();
        }
        return (max > 0 ? max : DEFAULT_MAX_SECONDS) * 1000L;
    }
}
