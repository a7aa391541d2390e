// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// the "WVDevelopTool" plugin. Its debugging actions have no counterpart here; none is handled.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVDevelopTool extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
