// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// native code posts a named event with its data to page script.
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;

public class WVStandardEventCenter {

    /** To one page. */
    public static void postNotificationToJS(IWVWebView webView, String event, String data) {
        if (webView != null) {
            webView.fireEvent(event, data);
        }
    }

    /** To every page: handed to the WindVane event bus, whose listeners serve the open pages. */
    public static void postNotificationToJS(String event, String data) {
        WVEventService.getInstance().onEvent(WVEventService.WV_EVENT, event, data);
    }
}
