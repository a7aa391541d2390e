/*
 * Dialog button listener that answers a held SslErrorHandler with cancel, so the WebView abandons
 * the load that hit the certificate error.
 */
package com.quanoto.ui.pay;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final IdentifyWebViewClient webViewClient;
    final SslErrorHandler handler;

    SslCancelListener(IdentifyWebViewClient identifyWebViewClient, SslErrorHandler sslErrorHandler) {
        webViewClient = identifyWebViewClient;
        handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
