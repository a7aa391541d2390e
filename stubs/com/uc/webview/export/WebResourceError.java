// Stand-in for the UC WebView SDK facade (com.uc.webview.export): the system WebView under the
// SDK's names (core type 1, "system").
package com.uc.webview.export;

/** A load error: its code and description, as the system WebView reports them. */
public class WebResourceError {

    private final int errorCode;

    private final CharSequence description;

    public WebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CharSequence getDescription() {
        return description;
    }
}
