/*
 * Toggle backed by WebSwitchConfig's debug setting rather than a preference key. It reads
 * isDebugEnabled at construction and writes through setDebugEnabled on change. There is no tap
 * action.
 */
package app.debugpanel;

import android.content.Context;

import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.webview.manager.WebSwitchConfig;

public class WebViewDebugItem extends DebugItem {

    public WebViewDebugItem() {
        this.title = "webview 调试开关";
        this.checkable = true;
        this.kind = DebugItem.KIND_QA;
        this.checked = WebSwitchConfig.isDebugEnabled();
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        this.checked = checked;
        WebSwitchConfig.setDebugEnabled(checked);
    }

    @Override
    public void show2(final Context context, final DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {
    }

}
