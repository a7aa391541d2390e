// Stand-in for the UC WebView SDK facade (com.uc.webview.export): the answer to a page's SSL error,
// handed on to the system WebView's handler.
package com.uc.webview.export;

public class SslErrorHandler {

    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        handler.proceed();
    }

    public void cancel() {
        handler.cancel();
    }
}
