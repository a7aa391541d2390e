// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVJsBridgeHost;
import android.taobao.windvane.webview.WVJsEvents;
import android.taobao.windvane.extra.performance.WVH5PPManager;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import com.uc.webview.export.WebView;

/** The WindVane web view on the UC facade (the system WebView here), with the JS bridge bound as "__windvane__". */
public class WVUCWebView extends WebView implements IWVWebView {

    /** Page data that the performance code reads: t2 is the interactive time in ms since navigation start. */
    public static class WPData {
        public String t2 = "0";
    }

    protected Context context;

    public final WVH5PPManager wvh5PPManager = new WVH5PPManager();

    public final WPData wpData = new WPData();

    private final WVUIModel uiModel = new WVUIModel();

    private final WVJsBridgeHost bridge = new WVJsBridgeHost(this);

    /** Whether the UC web core is loaded: never here (the system WebView stands for it). */
    public static boolean getUCSDKSupport() {
        return false;
    }

    public WVUCWebView(Context context) {
        super(context);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (getSettings() != null) {
            getSettings().setJavaScriptEnabled(true);
        }
        addJavascriptInterface(bridge, "__windvane__");
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient(context));
    }

    /** Scripts run at the start of every page this view loads (before the page's own scripts can run). */
    private final List<String> earlyScripts = new ArrayList<String>();

    private boolean destroyed;

    /** Keeps the script for every later page and runs it on the page shown now. */
    public void injectJsEarly(String script) {
        if (script == null) {
            return;
        }
        earlyScripts.add(script);
        evaluateJavascript(script);
    }

    void runEarlyScripts() {
        for (String script : earlyScripts) {
            evaluateJavascript(script);
        }
    }

    @Override
    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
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

    public boolean isDestroied() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    /** Fires the event on the page with no data. */
    public void fireEvent(String event) {
        fireEvent(event, "{}");
    }

    public WVUIModel getWvUIModel() {
        return uiModel;
    }

    @Override
    public Context _getContext() {
        return context;
    }

    /** The URL shown now. */
    public String getCurrentUrl() {
        return getUrl();
    }

    public void refresh() {
        reload();
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, (ValueCallback<String>) null);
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
    public void fireEvent(String event, String data) {
        evaluateJavascript(WVJsEvents.fireEventScript(event, data));
    }

    /** Hands an activity result to the plugins bound to this view. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean _post(Runnable action) {
        return post(action);
    }
}
