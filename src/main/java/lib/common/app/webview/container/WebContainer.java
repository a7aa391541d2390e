package lib.common.app.webview.container;

import com.quanoto.modules.webview.WebViewComponents;

/**
 * A view or page that hosts a web page: its bridge parts (WebViewComponents), the links the page
 * opens (as a page or as a bottom sheet) and the page asking to close.
 */
public interface WebContainer extends WebViewComponents {

    void startActivity(String url);

    void startActivityByDialog(String url);

    void closeWeb(boolean manualClosed);
}
