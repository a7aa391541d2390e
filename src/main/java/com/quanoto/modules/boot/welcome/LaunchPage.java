package com.quanoto.modules.boot.welcome;

/**
 * Marks a page of the launch flow (splash, first-run guide): such a page is not a target for
 * links and is left when the app reaches the home page.
 */
public interface LaunchPage {
}
