// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge object that a WindVane view binds as "__windvane__": page script calls
 * call(plugin, method, params, callbackId); the plugin answers through WVCallBackContext, which
 * calls window.WindVane.onSuccess / onFailure with that id.
 */
public class WVJsBridgeHost {

    private final IWVWebView webView;

    private final Map<String, Object> jsObjects = new HashMap<>();

    public WVJsBridgeHost(IWVWebView webView) {
        this.webView = webView;
    }

    public void addJsObject(String name, Object obj) {
        if (obj == null) {
            obj = WVPluginManager.createPlugin(name, webView.getContext(), webView);
        }
        if (obj != null) {
            jsObjects.put(name, obj);
        }
    }

    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    /** The plugin bound to this view under name, made and bound on first use. */
    public WVApiPlugin getPlugin(String name) {
        Object obj = jsObjects.get(name);
        if (!(obj instanceof WVApiPlugin)) {
            obj = WVPluginManager.createPlugin(name, webView.getContext(), webView);
            if (obj != null) {
                jsObjects.put(name, obj);
            }
        }
        return obj instanceof WVApiPlugin ? (WVApiPlugin) obj : null;
    }

    /** Hands an activity result to every plugin bound here. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        for (Object obj : jsObjects.values()) {
            if (obj instanceof WVApiPlugin) {
                ((WVApiPlugin) obj).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void call(final String plugin, final String method, final String params, final String callbackId) {
        final View view = webView.getView();
        Runnable task = () -> {
            WVCallBackContext callback = new WVCallBackContext(webView, callbackId, plugin, method);
            WVApiPlugin p = getPlugin(plugin);
            if (p == null || !p.execute(method, params, callback)) {
                callback.error("HY_NO_HANDLER");
            }
        };
        if (view != null) {
            view.post(task);
        } else {
            task.run();
        }
    }

    public static Context contextOf(IWVWebView webView) {
        return webView == null ? null : webView.getContext();
    }
}
