/*
 * Removes the interfaces named searchBoxJavaBridge_, accessibility and accessibilityTraversal from
 * a WebView, but only on API 11 through 16.
 */
package com.netease.jsbridge;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

/**
 * Removes the JavaScript interfaces that older system WebViews expose by default.
 */
public class QuanotoWebViewSecurity {
	
	public static final void removeJavascriptInterfaces(WebView webView) {
        // From API 17 onward the range check skips removal entirely, and below 11
        // removeJavascriptInterface is not available.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
        	removeJavascriptInterfaces11(webView);
        }
	}
	
	@TargetApi(11)
	private static final void removeJavascriptInterfaces11(WebView webView) {
	    
        // Any Throwable is printed and swallowed, so a failed removal never reaches the caller.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
	   
	}


}
