/*
 * Toggle backed by WebSwitchConfig's cookie setting rather than a preference key. It reads
 * isCookieEnabled at construction and writes through setCookieEnabled on change. There is no tap
 * action.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.webview.manager.WebSwitchConfig;

public class WebViewCookiesItem extends DebugItem {

    public WebViewCookiesItem() {
        this.title = "WebView Cookies开关";
        this.checkable = true;
        this.kind = DebugItem.KIND_QA;
        this.checked = WebSwitchConfig.isCookieEnabled();
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        this.checked = checked;
        WebSwitchConfig.setCookieEnabled(checked);
    }

    @Override
    public void show2(final Context context, final DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
    }

}
