// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a service declared in the app's manifest that gives plugin classes by the names page script
// calls them by (WVPluginManager asks it for names that nobody registered).
package android.taobao.windvane.jsbridge;

public interface IJsBridgeService {

    Class<? extends WVApiPlugin> getBridgeClass(String name);
}
