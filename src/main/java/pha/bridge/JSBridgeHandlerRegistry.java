/*
 * Maps bridge module names to handler objects and routes each call to the matching one. The static
 * block fills the map once, when the class is first used. dispatch looks up the action and passes
 * the handler the method name, the raw parameter string and a wrapped callback.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.IJSBridgeHandler;

import java.util.HashMap;

public class JSBridgeHandlerRegistry {
    /**
     * Keyed by the module name that dispatch receives as action. The map is public and mutable,
     * and a later put with the same key replaces the earlier handler.
     */
    public static HashMap<String, IJSBridgeHandler> handlers = new HashMap<>();

    static {
        //轮播图
        handlers.put("swiper", new ViewPagerJSBridgeHandler());
        //头部Tab
        handlers.put("pageHeader", new TabHeaderJSBridgeHandler());
        //TabContainer
        handlers.put("tabBar", new TabContainerJSBridgeHandler());
        handlers.put("navigator", new NavigatorJSBridgeHandler());
        //跨wv页面通讯
        handlers.put("message", new MessageJSBridgeHandler());
        //splashView
        handlers.put("splashView", new SplashJSBridgeHandler());
        //下拉刷新
        handlers.put("pullRefresh", new PullRefreshJSBridgeHandler());
        handlers.put("live",new PageLivePropertiesHandler());

        /**
         * short video
         */
        handlers.put("shortVideo", new PageInfoJSBridgeHandler());
        //manifest获取and清除缓存
        handlers.put("manifest", new ManifestJSBridgeHandler());
        //性能打点
        handlers.put("performance", new PerformanceReportJSBridgeHandler());
        //数据预加载
        handlers.put("dataPrefetch", new PrefetchDataHandler());
        //状态栏
        handlers.put("statusBar", new StatusBarJSBridgeHandler());
        //分享动作
        handlers.put("share", new ShareMessageJSBridgeHandler());
    }

    public static boolean dispatch(Context context, IWVWebView webview, String action, String method, String param, IDataCallback<String> callback) {
        final IJSBridgeHandler handler = handlers.get(action);
        // For an unknown action no handler runs, so the caller's callback is never invoked.
        if (handler != null) {
            // The wrapper lets handlers report results without their own null check. With a null
            // callback the result is simply dropped.
            handler.handle(context, webview, method, param, new IDataCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(String error) {
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            });
        }
        return false;
    }

}
