/*
 * Forwards router invocation results to DefaultWebViewClient.notifyInterceptResult together with
 * its owner and flags array, and logs invocation errors through InvokeErrors. The flags array is
 * passed on as the same reference given to the constructor, not a copy.
 */
package com.quanoto.modules.webview;

import app.router.InvokeErrors;
import app.router.InvokeListener;
import app.router.Invoker;

import com.quanoto.core.center.gaia.GaiaResult;

public final class WebViewLoadCallback implements InvokeListener {
    public final DefaultWebViewClient owner;
    public final boolean[] flags;

    public WebViewLoadCallback(DefaultWebViewClient owner, boolean[] flags) {
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final void onInvokeEnd(Invoker invoker, GaiaResult gaiaResult) {
        DefaultWebViewClient.notifyInterceptResult(this.owner, this.flags, invoker, gaiaResult);
    }

    @Override
    public void onInvokeError(Invoker invoker, GaiaResult gaiaResult, Exception exc) {
        InvokeErrors.logInvokeError(this, invoker, gaiaResult, exc);
    }
}
