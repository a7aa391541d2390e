package com.quanoto.framework.util;

/**
 * The other version's device helper. Its other members were pointed at {@code app.util.DeviceInfo}
 * (getMacAddress, isTransitionDisabled -> isAnimationDisabled); only the start hook has no twin.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Called just before a page is started (the avatar/nickname step). The tree gives this hook no
     * body and nothing reads what it would record, so it does nothing.
     */
    public static void onActivityStart() {
    }
}
