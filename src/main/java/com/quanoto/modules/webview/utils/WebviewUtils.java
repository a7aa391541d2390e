package com.quanoto.modules.webview.utils;

/**
 * Which web screen a page opens in. The tree never gives the rule for choosing the main web view
 * screen, so pages open in the plain web view screen.
 */
public final class WebviewUtils {

    private WebviewUtils() {
    }

    public static boolean useMainWebView() {
        return false;
    }
}
