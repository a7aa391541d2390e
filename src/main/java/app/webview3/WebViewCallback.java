/*
 * Invocation listener that hands finished results back to a web view client and logs failures.
 */
package app.webview3;

import android.taobao.windvane.webview.IWVWebView;

import app.router.Invoker;
import app.router.InvokeErrors;
import app.router.InvokeListener;

import com.quanoto.core.center.gaia.GaiaResult;

public final class WebViewCallback implements InvokeListener {
    /**
     * The array is held by reference, so the owner and this callback see the same flag values.
     */
    public final boolean[] flags;
    public final QuanotoWebViewClient owner;
    public final IWVWebView webView;

    public WebViewCallback(QuanotoWebViewClient owner, IWVWebView webView, boolean[] flags) {
        this.owner = owner;
        this.webView = webView;
        this.flags = flags;
    }

    @Override
    public final void onInvokeEnd(Invoker invoker, GaiaResult result) {

        // Passes the owner, web view and shared flags to the client's static handler along with
        // the invoker and result.
        QuanotoWebViewClient.handleCallback(owner,webView, flags, invoker, result);
    }

    @Override
    public void onInvokeError(Invoker invoker, GaiaResult result, Exception e) {
        InvokeErrors.logInvokeError(this,invoker,result,e);
    }
}
