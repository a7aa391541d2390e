package app.main.modules.home.helper;

import app.util.PreferenceUtils;

/**
 * The home's A/B group as the server's home config gives it, kept for the next start.
 */
public class HomeAbTestHelper {

    static final String KEY = "home_dynamic_abTest";

    public static void update(boolean abTest) {
        PreferenceUtils.putBoolean(KEY, abTest);
    }
}
