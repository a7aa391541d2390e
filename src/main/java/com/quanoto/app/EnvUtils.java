package com.quanoto.app;

import app.util.PreferenceUtils;

/**
 * Which server environment the app talks to. It is a plain setting: the "MtopEnvSwitch"
 * preference ("online", "pre" or "daily", as the upload helper reads it), or a value set with
 * {@link #setEnvType}. Anything missing or unknown is the release environment, {@link EnvType#ONLINE}.
 */
public final class EnvUtils {

    public static final String PREF_ENV_SWITCH = "MtopEnvSwitch";

    public enum EnvType {
        /** The release servers. */
        ONLINE,
        /** The pre-release servers. */
        PRE,
        /** The daily test servers. */
        TEST
    }

    private static volatile EnvType sEnvType;

    private EnvUtils() {
    }

    /** Sets the environment for this process; null goes back to the stored setting. */
    public static void setEnvType(EnvType envType) {
        sEnvType = envType;
    }

    public static EnvType getEnvType() {
        EnvType type = sEnvType;
        if (type != null) {
            return type;
        }
        String value;
        try {
            value = PreferenceUtils.getString(PREF_ENV_SWITCH, "online");
        } catch (RuntimeException e) {
            // No app context to read the setting from yet: the release environment.
            return EnvType.ONLINE;
        }
        if ("pre".equals(value)) {
            return EnvType.PRE;
        }
        if ("daily".equals(value) || "test".equals(value)) {
            return EnvType.TEST;
        }
        return EnvType.ONLINE;
    }

    public static boolean isOnline() {
        return getEnvType() == EnvType.ONLINE;
    }
}
