/*
 * Reports that page rendering has finished to the tab container found from the context. Only the
 * "pageRenderFinished" action with a container present succeeds. Any other action, or no
 * container, fails with "Invalid method." The web view is never used, so executeHandler passes
 * null.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IWebView;

@Deprecated
public class PageRenderJSBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webview, String action, String request, IDataCallback<String> callback) {
        this.handle(context, null, action, request, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webview, String action, String originRequest, IDataCallback<String> callback) {
        IPHAContainer tabContainer = getTabContainer(context);
        if (tabContainer != null) {
            if ("pageRenderFinished".equals(action)) {
                tabContainer.onPageRenderFinished();
                callback.onSuccess("");
                return;
            }
        }
        callback.onFail("Invalid method.");
    }

}
