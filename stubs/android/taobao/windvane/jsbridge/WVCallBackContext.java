// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVJsEvents;

/** Carries one bridge call's answer back to the page that made it. */
public class WVCallBackContext {

    private final IWVWebView webview;

    private final String callbackId;

    private final String objectName;

    private final String methodName;

    public WVCallBackContext(IWVWebView webview) {
        this(webview, null, null, null);
    }

    public WVCallBackContext(IWVWebView webview, String callbackId, String objectName, String methodName) {
        this.webview = webview;
        this.callbackId = callbackId;
        this.objectName = objectName;
        this.methodName = methodName;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void success() {
        WVResult result = new WVResult();
        result.setSuccess();
        success(result);
    }

    public void success(WVResult result) {
        if (result != null && !result.isSuccess()) {
            result.setSuccess();
        }
        success(result == null ? "{}" : result.toJsonString());
    }

    public void success(String data) {
        send(true, data);
    }

    public void commitJsBridgeReturn(WVResult result) {
        if (result != null && result.isSuccess()) {
            send(true, result.toJsonString());
        } else {
            send(false, result == null ? "{}" : result.toJsonString());
        }
    }

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(WVResult result) {
        error(result == null ? "{}" : result.toJsonString());
    }

    public void error(String data) {
        send(false, data);
    }

    public void fireEvent(String event, String data) {
        if (webview != null) {
            webview.fireEvent(event, data);
        }
    }

    private void send(boolean success, String data) {
        if (webview != null) {
            webview.evaluateJavascript(WVJsEvents.callbackScript(success, callbackId, data));
        }
    }
}
