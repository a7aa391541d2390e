package com.quanoto.modules.debugpanel;

/**
 * State of the hidden debug entry: the settings page asks for the About page to have been opened
 * before its title-bar taps offer the debug dialog.
 */
public class DebugPanelConfig {
    public static boolean aboutPageOpened;
}
