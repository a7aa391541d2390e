package com.quanoto.modules.personal.config;

/**
 * Personal-centre switches that a config server hands out. No config server is reached here, so
 * each switch keeps its default.
 */
public class PersonalConfig {

    /** Whether the push settings open as the fragment page; off by default (the activity page opens). */
    public static boolean isSettingsFragmentEnabled() {
        return false;
    }
}
