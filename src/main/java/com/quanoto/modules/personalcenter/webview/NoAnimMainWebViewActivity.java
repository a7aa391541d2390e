/*
 * Adds nothing to NoAnimWebViewActivity. getNoAnimWebIntent returns this class when
 * WebviewUtils.useMainWebView() is true.
 */
package com.quanoto.modules.personalcenter.webview;

public class NoAnimMainWebViewActivity extends NoAnimWebViewActivity {
}
