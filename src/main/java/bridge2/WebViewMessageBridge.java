/*
 * Declares a web-view host that can also receive string messages through onMessage.
 */
package bridge2;

import com.quanoto.modules.webview.WebViewHost;

public interface WebViewMessageBridge extends WebViewHost {
    void onMessage(String msg);
}
