/*
 * Web view operations: history navigation, reload, touch and redirect state, source URL.
 */
package app.webview;

public interface WebViewBridge {
    boolean invokeCanGoBackOrForward(int steps);

    void involeReload();

    boolean isTouchByUser();

    String getSourceUrl();

    boolean isBlankPageRedirect();

    void invokeGoBackOrForward(int steps);
}
