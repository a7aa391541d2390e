// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The plugin classes by the names that page script calls them by. */
public class WVPluginManager {

    private static final Map<String, Class<?>> PLUGINS = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<?> pluginClass) {
        registerPlugin(name, pluginClass, true);
    }

    public static void registerPlugin(String name, Class<?> pluginClass, boolean forAll) {
        if (name != null && pluginClass != null) {
            PLUGINS.put(name, pluginClass);
        }
    }

    public static void unregisterPlugin(String name) {
        if (name != null) {
            PLUGINS.remove(name);
        }
    }

    public static Class<?> getPluginClass(String name) {
        return name == null ? null : PLUGINS.get(name);
    }

    /** A new instance of the plugin registered under name, bound to the view; null if none is. */
    public static Object createPlugin(String name, Context context, IWVWebView webView) {
        Class<?> cls = getPluginClass(name);
        if (cls == null) {
            return null;
        }
        try {
            // plugin classes need not be public (the app's own may be package-private)
            java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object obj = constructor.newInstance();
            if (obj instanceof WVApiPlugin) {
                ((WVApiPlugin) obj).initialize(context, webView);
            }
            return obj;
        } catch (Exception e) {
            return null;
        }
    }
}
