// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.jsbridge;

import java.util.HashSet;
import java.util.Set;

/** The page-performance plugin: it keeps the property names the page has reported. */
public class WVH5PP extends WVApiPlugin {

    private final Set<String> stored = new HashSet<>();

    public void resetAllStoredSet() {
        stored.clear();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("onProperty".equals(action) || "onStage".equals(action)) {
            if (params != null) {
                stored.add(params);
            }
            if (callback != null) {
                callback.success();
            }
            return true;
        }
        return false;
    }
}
