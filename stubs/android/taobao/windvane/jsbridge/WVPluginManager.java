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

    private static final Map<String, WVApiPlugin> INSTANCES = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<?> pluginClass) {
        registerPlugin(name, pluginClass, true);
    }

    public static void registerPlugin(String name, Class<?> pluginClass, boolean forAll) {
        if (name != null && pluginClass != null) {
            PLUGINS.put(name, pluginClass);
        }
    }

    /** One plugin object that answers every page's calls under name. */
    public static void registerPlugin(String name, WVApiPlugin plugin) {
        if (name != null && plugin != null) {
            INSTANCES.put(name, plugin);
        }
    }

    public static void unregisterPlugin(String name) {
        if (name != null) {
            PLUGINS.remove(name);
            INSTANCES.remove(name);
        }
    }

    /** The class registered under name, else the one that a bridge service of the manifest gives. */
    public static Class<?> getPluginClass(String name) {
        if (name == null) {
            return null;
        }
        Class<?> cls = PLUGINS.get(name);
        return cls != null ? cls : fromBridgeServices(android.taobao.windvane.config.GlobalConfig.context, name);
    }

    private static Class<?> fromBridgeServices(Context app, String name) {
        if (app == null) {
            return null;
        }
        try {
            android.content.pm.PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (android.content.pm.ServiceInfo service : info.services) {
                Class<?> cls;
                try {
                    cls = Class.forName(service.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (IJsBridgeService.class.isAssignableFrom(cls)) {
                    Class<?> plugin = ((IJsBridgeService) cls.newInstance()).getBridgeClass(name);
                    if (plugin != null) {
                        return plugin;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** A new instance of the plugin registered under name, bound to the view; null if none is. */
    public static Object createPlugin(String name, Context context, IWVWebView webView) {
        WVApiPlugin shared = name == null ? null : INSTANCES.get(name);
        if (shared != null) {
            shared.initialize(context, webView);
            return shared;
        }
        Class<?> cls = name == null ? null : PLUGINS.get(name);
        if (cls == null) {
            cls = fromBridgeServices(context != null ? context
                    : android.taobao.windvane.config.GlobalConfig.context, name);
        }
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
