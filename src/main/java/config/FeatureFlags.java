package config;

public final class FeatureFlags {
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    /**
     * This is a compile-time constant, so isEnabled always returns false.
     */
    public static final boolean ENABLED = false;

    public final boolean isEnabled() {
        return ENABLED;
    }

    /** Whether the verbose logs of the nested scroll behaviours are written; follows ENABLED. */
    public static boolean isLogEnabled() {
        return ENABLED;
    }
}
