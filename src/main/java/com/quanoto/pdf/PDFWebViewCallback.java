/*
 * Events a WebView wrapper reports: resize, load end, prompt messages.
 */
package com.quanoto.pdf;

public interface PDFWebViewCallback {
    void onWebViewSizeChanged();
    void onWebViewPageFinished();
    void onWebViewJsPrompt(String json);
}
