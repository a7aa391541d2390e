// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// one bridge call: the web view it is made for, plugin name, action and JSON parameters.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallMethodContext {

    public IWVWebView webview;

    public String objectName;

    public String methodName;

    public String params;
}
