// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/** The WindVane web view on the system WebView, with the JS bridge bound. */
public class WVWebView extends WebView implements IWVWebView {

    protected Context context;

    private final WVJsBridgeHost bridge = new WVJsBridgeHost(this);

    public WVWebView(Context context) {
        super(context);
        init(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, "__windvane__");
    }

    @Override
    public Context _getContext() {
        return context;
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void addJsObject(String name, Object obj) {
        bridge.addJsObject(name, obj);
    }

    @Override
    public Object getJsObject(String name) {
        return bridge.getJsObject(name);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript(WVJsEvents.fireEventScript(event, data));
    }

    @Override
    public boolean _post(Runnable action) {
        return post(action);
    }

    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }
}
