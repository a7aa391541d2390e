package com.quanoto.modules.debugpanel;

import config.AppConfig;

/**
 * State of the hidden debug entry: the settings page asks for the About page to have been opened
 * before its title-bar taps offer the debug dialog.
 */
public class DebugPanelConfig {
    public static boolean aboutPageOpened;

    /** A Weex page's bundleUrl opens the Weex page directly: in a debug build. */
    public static boolean isWeexBundleUrlEnabled() {
        return AppConfig.DEBUG;
    }
}
