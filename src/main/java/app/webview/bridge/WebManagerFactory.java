/*
 * Supplies the web layer's collaborators by returning one concrete manager per factory method: the
 * message-count, JS bridge, cart and pay managers, and a share helper. Each call builds a new
 * instance and nothing is cached.
 */
package app.webview.bridge;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.share.newarch.ShareWebHelper;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.manager.ShareController;
import com.quanoto.modules.webview.manager.WebCartManager;
import com.quanoto.modules.webview.manager.WebMsgCountManager;
import com.quanoto.modules.webview.manager.WebPayManager;

import app.biz.BizInfo;
import app.bridge.events.WebViewFactory;
import app.jsbridge.BizPageInfo;
import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;
import bridge.JsBridgeHandler;
import bridge.ResultHandler;
import bridge.StateListener;

public class WebManagerFactory implements WebViewFactory {

    @Override
    public StateListener createWebClient(Context context, WebJsHandler manager) {
        // The JS handler is passed straight into the message-count manager, which serves as the
        // page's StateListener.
        return new WebMsgCountManager(context, manager);
    }

    @Override
    public NativeCallDispatcher createSettings() {
        return new JsBridgeManager();
    }

    @Override
    public ResultHandler createChromeClient(Context context) {
        return new WebCartManager(context);
    }

    @Override
    public JsBridgeHandler createWebView(Context context, final BizPageInfo pageInfo) {
        return new WebPayManager(context, pageInfo);
    }

    @Override
    public ShareController createWebManager(View view, final BizPageInfo pageInfo,
        ShareController.ShareResultListener listener) {
        // Title and URL are read from pageInfo on every call rather than copied up front; a null
        // pageInfo gives a null BizInfo, which is still passed on to ShareWebHelper.
        final BizInfo bizInfo = pageInfo == null ? null : new BizInfo() {
            @Override
            public String getBizTitle() {
                return pageInfo.getBizTitle();
            }

            @Override
            public String getBizUrl() {
                return pageInfo.getBizUrl();
            }
        };

        return new ShareWebHelper(view, bizInfo, listener);
    }
}
