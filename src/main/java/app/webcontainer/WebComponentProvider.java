package app.webcontainer;

import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;
import bridge.JsBridgeHandler;
import bridge.StateListener;
import com.quanoto.modules.webview.manager.ShareController;

/**
 * 独立组件服务提供商
 */
public interface WebComponentProvider {

    /**
     * 获取消息计数管理对象
     */
    StateListener getWebMsgCountManager();

    /**
     * 获取分享对象
     */
    ShareController getShareWebHelper();

    /**
     * 获取支付管理对象
     */
    JsBridgeHandler getWebPayManager();

    /**
     * 获取jsBridge管理对象
     */
    NativeCallDispatcher getJsBridgeManager();

    /**
     * 获取jsApi对象
     */
    WebJsHandler getJsApi();
}
