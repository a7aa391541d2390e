// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// runs a bridge call from native code on the plugin that a web view's plugin manager gives for its
// name, and hands the plugin's answer to the caller's callbacks.
package android.taobao.windvane.jsbridge;

public class WVJsBridge {

    private static final WVJsBridge INSTANCE = new WVJsBridge();

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void exCallMethod(WVPluginEntryManager entryManager, WVCallMethodContext call,
                             final IJsApiFailedCallBack failed, final IJsApiSucceedCallBack succeeded) {
        Object plugin = entryManager == null || call == null ? null : entryManager.getEntry(call.objectName);
        WVCallBackContext answer = new WVCallBackContext(call == null ? null : call.webview) {
            @Override
            public void success(String data) {
                if (succeeded != null) {
                    succeeded.succeed(data);
                }
            }

            @Override
            public void error(String data) {
                if (failed != null) {
                    failed.fail(data);
                }
            }
        };
        if (!(plugin instanceof WVApiPlugin)
                || !((WVApiPlugin) plugin).execute(call.methodName, call.params, answer)) {
            answer.error(new WVResult(WVResult.NO_METHOD));
        }
    }
}
