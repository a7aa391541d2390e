/*
 * Groups the accessors a web container exposes for its JS API, bridge dispatcher, payment bridge,
 * message-count listener and share handler.
 */
package com.quanoto.modules.webview;

import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;
import bridge.JsBridgeHandler;
import bridge.StateListener;
import com.quanoto.modules.webview.manager.ShareController;

public interface WebViewComponents {
    // 获取WebJs的API管理类
    WebJsHandler getJsApi();

    // 获取JsBridge的管理类
    NativeCallDispatcher getJsBridgeManager();

    // 获取支付桥接器
    JsBridgeHandler getWebPayManager();

    // 获取消息状态管理器
    StateListener getWebMsgCountManager();

    // 获取分享依赖处理器
    ShareController getShareWebHelper();
}
