/*
 * Serves two manifest operations to pages: returning the current container model as JSON, and
 * clearing the cached manifest for a URL. Neither route uses the web view, so executeHandler
 * passes null and the container is found from the context. Any other action goes to defaultHandle.
 */
package pha.bridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.LogUtils;

public class ManifestJSBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webview, String action, String request, IDataCallback<String> callback) {
        this.handle(context, null, action, request, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webview, String action, String request, IDataCallback<String> callback) {
        switch (action) {
            case "get":
                getManifest(context, callback);
                break;
            case "clearCache":
                JSONObject reqJson = null;
                // An empty request is treated as an empty object, so the url lookup yields null
                // and the container's page URI is used instead. A parse failure reports the error
                // and stops.
                if (TextUtils.isEmpty(request)) {
                    reqJson = new JSONObject();
                } else {
                    try {
                        reqJson = JSON.parseObject(request);
                    } catch (Throwable e) {
                        callback.onFail("JSON parse error. " + e.toString());
                        return;
                    }
                }
                String manifestUrlStr = reqJson.getString("url");
                Uri manifestUri;
                // Without a url, the URI comes from the container found through the context. If
                // there is no container or no URI, the check below fails the call with "Can't get
                // manifest url."
                if (TextUtils.isEmpty(manifestUrlStr)) {
                    IPHAContainer container = getTabContainer(context);
                    manifestUri = (container != null) ? container.getPageUri() : null;
                    if (manifestUri != null) {
                        LogUtils.logw("pha.manifest.clearCache, using default manifestUrl.");
                    }
                } else {
                    manifestUri = Uri.parse(manifestUrlStr);
                }
                if (manifestUri == null) {
                    callback.onFail("Can't get manifest url.");
                } else {
                    // Success is reported even when no cache manager instance exists, because
                    // clearManifestCache then does nothing.
                    clearManifestCache(manifestUri);
                    callback.onSuccess("");
                }
                break;
            default:
                defaultHandle(action, callback);
                break;
        }
    }

    /**
     * Each missing step, a container or its model, fails with its own message. Otherwise the whole
     * model is serialized with fastjson and returned as the success string, and a serialization
     * exception is reported as "manifest parse error!".
     */
    public final void getManifest(Context context, IDataCallback<String> callback) {
        ITabContainer tabContainer = getTabContainer(context);
        if (tabContainer != null) {
            PHAContainerModel model = tabContainer.getPHAContainerModel();
            if (model != null) {
                try {
                    String manifestJson = JSON.toJSONString(model);
                    callback.onSuccess(manifestJson);
                } catch (Throwable e) {
                    callback.onFail("manifest parse error!");
                }
            } else {
                callback.onFail("manifest is null!");
            }
        } else {
            callback.onFail("can not find tab container!");
        }
    }

    public final void clearManifestCache(Uri manifestUri) {
        ManifestCacheManager manifestCacheManager = ManifestCacheManager.getInstance();
        if (manifestCacheManager != null) {
            manifestCacheManager.clearCache(manifestUri);
        }
    }

}
