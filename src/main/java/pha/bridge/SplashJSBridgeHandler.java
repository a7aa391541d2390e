/*
 * Hides the tab container's splash view when page JS calls close; other method names go to
 * defaultHandle. Both entry points pass a null web view, because only the context is needed to
 * find the container.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IWebView;

/**
 * 提供closeSplash能力，用于隐藏splashView
 */
public class SplashJSBridgeHandler extends AbstractJSBridgeHandler {

  @Override
  public void executeHandler(Context context, IWebView webView, String method, String params, IDataCallback<String> callback) {

    this.handle(context, null, method, params, callback);
  }


  @Override
  public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {
    switch (method) {
      case "close":
        close(context, callback);
        break;
      default:
        defaultHandle(method, callback);
    }
  }

  public final void close(Context context, IDataCallback<String> callback) {

    IPHAContainer container = getTabContainer(context);

    if (container != null) {
      // The callback succeeds as soon as hideSplashView returns; nothing here waits for the view
      // to finish hiding.
      container.hideSplashView();
      callback.onSuccess("");
    } else {
      callback.onFail("cant find container!");
    }

  }
}
