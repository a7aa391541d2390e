/*
 * Serves script-import requests that the native JavaScript runtime raises for one app, passed in
 * through JSRuntimeBridge.ImportScripts, which looks up this callback by app id. invoke sends URLs
 * starting with KYLIN_BRIDGE to the worker's JsApiHandler as synchronous calls. It skips the appx
 * worker URL once the worker has preloaded it, and loads everything else as script text.
 * handleResourceRequest turns that text into a new app or plugin context. loadResource, which
 * JSCWorker also calls directly, resolves the URL through the app's ResourceLoadPoint and reads
 * the whole body as a UTF-8 string.
 */
package com.alibaba.triver.jscworker;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.engine.common.worker.WorkerUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImportScriptsCallback {
    private static final String TAG = "ImportScriptsCallback";
    private JSCWorker mWorker;
    private App mApp;

    public static final String APPX_WORKER_JS_URL = "https://appx/af-appx.worker.min.js";
    public static final String KYLIN_BRIDGE = "https://alipay.kylinBridge";
    public static final String PLUGIN_URI = "__plugins__";

    public ImportScriptsCallback(App app, JSCWorker worker) {
        mWorker = worker;
        mApp = app;
    }

    public void invoke(String paramString) {
        try {
            if (paramString != null) {
                RVProxy.get(RVMonitor.class).flowLog("MessageChannel::ImportScriptsCallback", "ImportScripts:w2r:: " + paramString, "MessageChannel", mApp != null ? mApp.getAppId() : "", "", null);
                // Trimming comes before the prefix checks, so leading or trailing whitespace from
                // the JS side cannot defeat the case-insensitive matches.
                paramString = paramString.trim();
                if (!mWorker.isAppxLoaded() || !WorkerUtils.startsWithIgnoreCase(paramString, APPX_WORKER_JS_URL)) {
                    if (WorkerUtils.startsWithIgnoreCase(paramString, KYLIN_BRIDGE)) {
                        mWorker.getJsApiHandler().handleSyncJsapiRequest(paramString);
                    } else {
                        handleResourceRequest(false, "", paramString);
                    }
                }
            }
        } catch (Throwable t) {
            Log.e("ImportScriptsCallback", "work load url form mainPageResourceResponse error! ", t);
        }
    }

    /**
     * The prelude passed to the new context repeats what initWorker runs in the main context, in
     * the same order: the document/window/self globals, the v8 worker script, then navigator and
     * __appxStartupParams.
     */
    public void handleResourceRequest(boolean isPlugin, String pluginId, String paramString) {
        String str = loadResource(paramString);
        StringBuilder sb = new StringBuilder("var navigator={userAgent:'").append(mWorker.getUserAgent()).append("'}, ");
        sb.append("__appxStartupParams={enablePolyfillWorker: true, apiMessageChannel:'console'};");
        String str1 = "var document, window, self = {}; window = self = this;" + mWorker.getWorkerJsv8() + sb.toString();
        // The plugin branch creates a context even when the loaded script is null or empty. An app
        // context is created only for non-empty content.
        if (isPlugin) {
            mWorker.createPluginContext(mWorker.getmApp().getAppId(), pluginId, str, str1);
            RVLogger.d(TAG, " >>> plugin context created " + paramString + ", jsToExecute = " + str);
        } else if (!TextUtils.isEmpty(str)) {
            RVLogger.d(TAG, " >>> app js loaded " + paramString + ", " + str.length() + " bytes");
            mWorker.createAppContext(mWorker.getmApp().getAppId(), str, str1);
            RVLogger.d(TAG, " >>> app context created " + paramString);
        } else {
            RVLogger.d(TAG, " >>> load js failed :" + paramString);
        }
    }

    public String loadResource(String resourceUrl) {
        String pageContent = null;
        if (resourceUrl.startsWith("/") && mWorker.getWorkerId() != null) {
            resourceUrl = mWorker.getWorkerId().replace("/index.worker.js", resourceUrl);
        }
        ResourceLoadContext resourceLoadContext = ResourceLoadContext.newBuilder().originUrl(resourceUrl).build();
        // A ResourceLoadPoint extension bound to the app node resolves the URL, so resources come
        // from whatever loaders are registered for that app.
        Resource resource = ((ResourceLoadPoint) ExtensionPoint.as(ResourceLoadPoint.class).node(mApp).create()).load(resourceLoadContext);
        if (resource != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + resource);
            WebResourceResponse webResourceResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
            // WebResourceResponse.setResponseHeaders only exists from API 21, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= 21) {
                Map<String, String> map = new HashMap<>();
                map.put("Access-Control-Allow-Origin", UrlUtils.getCORSUrl(mWorker.getWorkerId()));
                webResourceResponse.setResponseHeaders(map);
            }
            pageContent = webResourceResponseToStr(webResourceResponse);
        }
        // A null result logs both errors below, while an empty string logs only the second.
        if (pageContent == null) {
            RVLogger.e(TAG, "loadResource h5ContentProvider.getContent return null");
        }
        if (TextUtils.isEmpty(pageContent)) {
            RVLogger.e(TAG, "*** Failed to load: " + resourceUrl);
        }
        return pageContent;
    }

    /**
     * Reads the response stream in 1 KB chunks into memory and decodes it as UTF-8 whatever
     * encoding the resource declared. An IOException while reading leaves the result null.
     */
    public static String webResourceResponseToStr(WebResourceResponse webResourceResponse) {
        String str = null;
        InputStream inputStream = null;
        try {
            inputStream = webResourceResponse.getData();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            str = outputStream.toString("UTF-8");
        } catch (IOException e) {
            RVLogger.e(TAG, "webResourceResponseToStr close stream error", e);
        } finally {
            // The finally close also covers the case where read threw before the explicit close
            // was reached.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return str;
    }
}
