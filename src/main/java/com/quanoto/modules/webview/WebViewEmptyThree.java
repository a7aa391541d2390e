/*
 * Declares a final class with no members, state or behavior.
 */
package com.quanoto.modules.webview;

public final class WebViewEmptyThree {}
