// Stand-in for the UC WebView SDK facade (com.uc.webview.export): the system WebView under the
// SDK's names (core type 1, "system").
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
