package app.lib.ui.webkit.client;

import android.webkit.WebView;

import app.webview2.WebViewListener;

/**
 * Page callbacks of a web screen under the names the web activities use. The web view
 * (QuanotoWebview) reports through {@link WebViewListener}; the defaults below pass each of its
 * calls on to the callback of the same meaning here:
 * <ul>
 * <li>notifyBeforeLoadUrl's onReceivedError(currentUrl, url) -> beforeLoadUrl(currentUrl, url)</li>
 * <li>handleOverrideUrl / shouldOverrideUrl -> shouldOverrideUrlLoading(view, url)</li>
 * <li>onProgressThreshold -> onPageFinished(view, progress)</li>
 * <li>onPageFinished(view, url) -> onPageReallyFinish(view, url)</li>
 * <li>onPageError -> onReceivedError(view)</li>
 * <li>onPageCancelled (page state reset) -> resetState()</li>
 * <li>onVisibilityChanged (no history left to go back to; true after the URL was opened
 * elsewhere) -> closeWeb(isRedirect)</li>
 * <li>onProgressChanged2 -> onProgressChanged</li>
 * <li>onPageRefresh (the page's bridge is ready) -> onJsReady()</li>
 * </ul>
 */
public interface WebViewClientInterface extends WebViewListener {

    /** True when the listener takes the URL and the web view must not load it. */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void beforeLoadUrl(String url, String refer);

    /** isRedirect: the page was left for another screen; the host may close later. */
    void closeWeb(boolean isRedirect);

    void resetState();

    void onPageReallyFinish(WebView view, String url);

    void onReceivedError(WebView view);

    void onJsReady();

    void onPageFinished(WebView view, int progress);

    @Override
    default void onPageStarted(WebView view, String url) {
        onPageStarted(view, url, null);
    }

    @Override
    default boolean shouldOverrideUrl(WebView view, String url) {
        return shouldOverrideUrlLoading(view, url);
    }

    @Override
    default boolean handleOverrideUrl(WebView view, String url) {
        return shouldOverrideUrlLoading(view, url);
    }

    @Override
    default void onPageFinished(WebView view) {
        onPageFinished(view, view != null ? view.getProgress() : 100);
    }

    @Override
    default void onProgressThreshold(WebView view, int newProgress) {
        onPageFinished(view, newProgress);
    }

    @Override
    default void onPageFinished(WebView view, String url) {
        onPageReallyFinish(view, url);
    }

    @Override
    default void onPageError(WebView view) {
        onReceivedError(view);
    }

    @Override
    default void onReceivedError(String currentUrl, String url) {
        beforeLoadUrl(currentUrl, url);
    }

    @Override
    default void onPageRefresh() {
        onJsReady();
    }

    @Override
    default void onProgressChanged2(WebView view, int newProgress) {
        onProgressChanged(view, newProgress);
    }

    @Override
    default void onPageCancelled() {
        resetState();
    }

    @Override
    default void onVisibilityChanged(boolean isRedirect) {
        closeWeb(isRedirect);
    }
}
