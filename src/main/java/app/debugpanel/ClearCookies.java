/*
 * Clears cookies in two places, the local cookie cache and the web cookie manager, then confirms
 * with a toast.
 */
package app.debugpanel;

import android.content.Context;

import app.util.ToastUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import web.cookie.LocalCookieCache;
import web.cookie.WebCookieManager;

public class ClearCookies extends DebugItem {

    public ClearCookies() {
        title = "清除cookies";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        LocalCookieCache.clearCache();
        WebCookieManager.removeAllCookies2();
        // The toast is shown without checking the result of either clear.
        ToastUtils.showTextToast("cookies已清除！");
    }
}
