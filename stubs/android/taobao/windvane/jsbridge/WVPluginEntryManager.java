// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// the plugins of one web view, created on first use from WVPluginManager's registry and dropped on
// destroy.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;

public class WVPluginEntryManager {

    private final Context context;
    private final IWVWebView webView;
    private final Map<String, Object> entries = new HashMap<>();

    public WVPluginEntryManager(Context context, IWVWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /** The plugin registered under name for this web view (created once), or null. */
    public synchronized Object getEntry(String name) {
        Object entry = entries.get(name);
        if (entry == null) {
            entry = WVPluginManager.createPlugin(name, context, webView);
            if (entry != null) {
                entries.put(name, entry);
            }
        }
        return entry;
    }

    public synchronized void onDestroy() {
        entries.clear();
    }
}
