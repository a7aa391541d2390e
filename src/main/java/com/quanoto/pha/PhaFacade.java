/*
 * Sets up the PHA container framework once per process and decides whether an incoming URI should
 * open in the PHA tab activity. initPha must run first: it fills the PHAGlobal singleton with the
 * adapter, handlers and bridge plugins that the framework reads later. resolvePhaIntent checks the
 * pha query flag, the tab container config held by PHAGlobal and whether the V8 library is
 * available. It then loads the manifest into the intent and rewrites the intent's data to the
 * phatab scheme. The shared state is the static initialized flag plus PHAGlobal.
 */
package com.quanoto.pha;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;
import android.util.Pair;

import app.bridge.events.WebViewEngine;
import app.util.AppContextHolder;
import app.log.KLog;
import app.util.ProcessUtils;

import account.ServiceRegistry;

import pha.bridge.BuiltInLibraryInterceptor;
import pha.bridge.LogHandlerAdapter;
import pha.bridge.PHAJSBridgeForwarder;
import pha.bridge.TitleBarHandler;
import pha.bridge.UserTrackAdapter2;
import pha.bridge.ZCacheAssetsHandler;
import pha.jsengine.JsEngineHandler;
import pha.tabcontainer.TabContainerConfig;

import com.quanoto.pha.jsbridge.KLPHAJSBridge;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.IWebViewFactory;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifestManager;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.uc.webview.export.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhaFacade {
    /**
     * Guards initPha and is switched to true before setup runs, so a setup that throws is not
     * attempted again by later calls.
     */
    public static volatile AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * With no tab container config the answer defaults to true; otherwise the entrance manifest
     * must be enabled and the URI must not match the config's exclusion check.
     */
    public static boolean isPhaEnabledForUri(Uri data) {
        boolean enableEntranceManifestFilterUri = true;

        final ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        if (config != null) {
            enableEntranceManifestFilterUri =
                    config.enableEntranceManifest() && !config.disableEntranceManifestWithUrl(data);
        }
        return enableEntranceManifestFilterUri;
    }

    /**
     * 根据uri判断是否使用pha
     */
    public static Pair<Intent, Class<?>> resolvePhaIntent(Intent intent, Uri data) {
        // A null intent or URI yields null, so no PHA routing is offered.
        if (intent == null || data == null) {
            return null;
        }
        // Only URIs carrying pha=true go further; pha=false or no pha parameter returns null.
        if (!data.getBooleanQueryParameter("pha", false)) {
            return null;
        }

        // When PHA is disabled for the URI, the manifest and V8 checks are skipped, but the tab
        // container flags below can still rewrite the intent.
        boolean enablePhaForTheUri = isPhaEnabledForUri(data);
        //判断so库
        if (enablePhaForTheUri) {

            // 初始化用户信息
            initUserModule();

            // An exception while reading the V8 path is logged and treated like a null path, which
            // returns null below.
            String v8SoPath = null;
            try {
                v8SoPath = WVCore.getInstance().getV8SoPath();
            } catch (Exception ex) {
                KLog.errorWithThrowable("KLPHA", "KLPhaFacade", "getV8SoPath error", ex);
            }

            // A non-empty path whose file exists, combined with a core type of 2, ends PHA
            // routing; a missing file or any other core type falls through to loading the
            // manifest.
            if (v8SoPath != null && v8SoPath.length() > 0) {
                File f = new File(v8SoPath);
                if (f.exists() && WebView.getCoreType() == 2) {
                    return null;
                }
            } else {
                // Reached when the path is null or empty: null always stops here, and an empty
                // path stops unless isUCSupport returns true.
                if (v8SoPath == null || !WVCore.getInstance().isUCSupport()) {
                    return null;
                }
            }
            final PHAManifestManager manifestManager = PHAManifestManager.getInstance();
            intent.putExtra("pha_manifest_key", manifestManager.loadManifest(data, null));
        }

        String tabFlag = data.getQueryParameter("__pha_container__");
        // __pha_container__=true or __pha_container__=tab marks a tab container, and wh_hckj=pha
        // is a separate opt-in; any one of these, or PHA being enabled, rewrites the intent.
        boolean isTabContainer = "true".equals(tabFlag) || "tab".equals(tabFlag);
        boolean isWhHckj = "pha".equals(data.getQueryParameter("wh_hckj"));

        if (isTabContainer || isWhHckj || enablePhaForTheUri) {
            intent.putExtra("pha_timestamp", SystemClock.elapsedRealtime());
            intent.addCategory("com.taobao.intent.category.pha");
            intent.putExtra("orginUrl", data.toString());
            intent.setData(data.buildUpon().scheme("phatab").build());
        }

        // The pair is returned whenever pha=true passed the checks above, even if no condition
        // held and the intent was left untouched.
        Class<?> clz = getTabActivityClass();

        return Pair.create(intent, clz);
    }

    public static void initUserModule() {
        // Assumes the registry holds a WebViewEngine service; init3 runs only while the engine
        // reports it is not yet initialised.
        WebViewEngine webViewEngine = ServiceRegistry.getService(WebViewEngine.class);
        if (!webViewEngine.isInited()) {
            webViewEngine.init3(AppContextHolder.application, "user");
        }
    }

    /**
     * 初始化PHA container
     */
    public static void initPha(Application application,  HashMap<String, Object> properties) {
        Log.e("PHA", "PHAInitializer process name:" + ProcessUtils.getCurrentProcessName() + ", pkg name:"
                + application.getPackageName()
                + ", inited" + initialized.get());

        if (initialized.get()) {
            return;
        }
        // get() returns early once initialized, and compareAndSet then lets only one of several
        // racing callers continue.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        try {
            //原子全局类是否已经初始化
            if (PHAGlobal.instance().inited()) {
                // If PHAGlobal was already set up, the rest is skipped, yet initialized stays
                // true.
                return;
            }

            //设置上下文环境
            PHAGlobal.instance().setContext(application);
            //自定义预加载类
            PrefetchDataHandler phaPrefetchHandler = new PrefetchDataHandler();

            //全局执行环境参数
            Map<String, String> envOptions = new HashMap<>();
            envOptions.put("appGroup", "AliApp");
            envOptions.put("appName", "KL");

            //原子化框架配置
            PHAAdapter phaAdapter = new PHAAdapter.Builder()
                    //全局执行环境参数
                    .setPHAEnvironmentOptions(envOptions)
                    //自定义js能力配置
                    .setJSEngineHandler(new JsEngineHandler())
                    //原子化资源配置
                    .setAssetsHandler(new ZCacheAssetsHandler())
                    //worker原子化资源配置
                    .setWorkerHandler(new PhaWorkerJsHandler())
                    .setImageLoader(new ImageLoaderAdapter())
                    .setPrefetchDataAdapter(new PrefetchDataAdapter.Builder()
                            //自定义预加载类
                            .setHandler(phaPrefetchHandler)
                            .setConfig(new H5PrefetchDataConfig())
                            .build())
                    //原子化容器配置
                    .setPHAContainerAdapter(new PHAContainerAdapter.Builder()
                            .setWebViewFactory(new IWebViewFactory() {
                                @Override
                                public IWebView newInstance(PHAContainerModel.Page page) {
                                    // Each page of a container gets its own IWebView, built by
                                    // CommentClickHandler from that page's model.
                                    return new CommentClickHandler(page);
                                }
                            })
                            .setApi(new PhaJsApi())
                            .setJSBridgeHandler(new PHAJSBridgeForwarder())
                            .setTitleBar(new TitleBarHandler())
                            .setUserTrackHandler(new UserTrackAdapter2())
                            .build())
                    //原子化多容器配置
                    .setTabContainerAdapter(new TabContainerAdapter.Builder()
                            .setConfig(new TabContainerConfig())
                            .build())
                    .setLogHandler(new LogHandlerAdapter())
                    .setBuiltInScriptInterceptor(new BuiltInLibraryInterceptor())
                    .setPHALoggerHandler(new PHALoggerAdapter())
                    .build();

            // The adapter is set before setInited(true), so PHAGlobal is never marked inited
            // without it.
            PHAGlobal.instance().setAdapter(phaAdapter);

            // The same prefetch handler instance given to the adapter is also registered with
            // WMLPrefetch, so both use one handler.
            WMLPrefetch.getInstance().registerHandler(phaPrefetchHandler);

            // Registers both bridge plugins under the names that JS calls use.
            WVPluginManager.registerPlugin("PHAJSBridge", KLPHAJSBridge.class);
            WVPluginManager.registerPlugin("PHABridge", PHABridge.class);
            //标记初始化结束
            PHAGlobal.instance().setInited(true);
            Log.e("PHA", "PHA initialized success");
        } catch (Throwable th) {
            // A failure is only printed; PHAGlobal stays not inited while initialized stays true.
            th.printStackTrace();
        }
    }

    public static Class<?> getTabActivityClass() {
        return PHATabFrameActivity.class;
    }
}
