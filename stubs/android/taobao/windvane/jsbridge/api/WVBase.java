// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

/** The "Base" plugin: answers isWindVaneSDK; other actions are not handled. */
public class WVBase extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("isWindVaneSDK".equals(action)) {
            WVResult result = new WVResult();
            result.addData("os", "android");
            result.setSuccess();
            if (callback != null) {
                callback.success(result);
            }
            return true;
        }
        return false;
    }
}
