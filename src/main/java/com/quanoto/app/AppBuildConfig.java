package com.quanoto.app;

/**
 * The build's constants, as a generated BuildConfig holds them: a release build of the default
 * channel without a patch. DEBUG turns on debug-only checks and logging.
 */
public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.quanoto";
    public static final String BUILD_TYPE = "release";
    /** Channel flavor, matched by AppUtils.Flavor ("default_channel", "dev", "qa", "push", "track"). */
    public static final String FLAVOR = "default_channel";
    /** Id of the loaded hot-fix patch; empty when none was built in. */
    public static final String TINKER_ID = "";

    private AppBuildConfig() {
    }
}
