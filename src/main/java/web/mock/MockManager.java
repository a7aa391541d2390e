/*
 * A process-wide helper that, when the HTTP proxy mock is enabled, registers MockJsBridge on web
 * views and injects a mock script tag into pages. The enabled flag, script URL and bridge are read
 * once in the constructor and are not refreshed. Both the system WebView and the UC WebView have
 * parallel methods. The attach methods register the bridge the page calls back into, and the
 * startEffect methods add the script.
 */
package web.mock;

import android.taobao.windvane.webview.IWVWebView;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.log.KLog;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import kwt.mock.MockProxyConfig;

public class MockManager {
    /**
     * Created lazily under the lock of getInstance.
     */
    public static MockManager instance;
    public boolean enabled = false;
    public String mockScriptUrl;
    public MockJsBridge jsBridge;

    public MockManager(){
        this.enabled = MockProxyConfig.isHttpProxyEnabled();
        // A stored preference overrides the built-in script URL.
        this.mockScriptUrl = PreferenceUtils.getString("h5_mock_script", "https://cdn.example/qa/mock_json.min.js");
        this.jsBridge = new MockJsBridge();
    }

    public static synchronized MockManager getInstance() {
        if(instance == null){
            instance = new MockManager();
        }
        return instance;
    }

    /**
     * This method does not check enabled; the IfEnabled wrappers add that check. Any Throwable,
     * including one from a null webView, is logged and swallowed.
     */
    public void startEffect(android.webkit.WebView webView, String mockScriptUrl){
        try {
            KLog.info("KLWeb", "KwtWebMockManager", "[startEffect] start effect 2");
            // A blank URL falls back to the built-in script. The new script element is appended to
            // document.head with crossOrigin set to anonymous.
            String script = "(function(){var script = document.createElement('script');script.src ='"+(StringHelper.isBlank(mockScriptUrl)?"https://cdn.example/qa/mock_json.min.js":mockScriptUrl)+"';script.crossOrigin = 'anonymous';document.head.appendChild(script);})()";
            webView.evaluateJavascript(
                    script,
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            KLog.infoFormatted("KLWeb", "KwtWebMockManager", "android.webkit.WebView script 2 onReceiveValue: %s", value);
                        }
                    }
            );
            KLog.info("KLWeb", "KwtWebMockManager", "effect java script finish");
        } catch (Throwable throwable) {
            KLog.errorFormatted("KLWeb", "KwtWebMockManager", "effect java script exception: %s",throwable.getMessage());
        }

    }

    /**
     * Mirrors startEffect for the UC WebView, with the same fallback and error handling.
     */
    public void startEffectUc(com.uc.webview.export.WebView webView, String mockScriptUrl){
        try {
            KLog.info("KLWeb", "KwtWebMockManager", "[startEffect] start effect 2");
            String script = "(function(){var script = document.createElement('script');script.src ='"+(StringHelper.isBlank(mockScriptUrl)?"https://cdn.example/qa/mock_json.min.js":mockScriptUrl)+"';script.crossOrigin = 'anonymous';document.head.appendChild(script);})()";
            webView.evaluateJavascript(
                    script,
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            KLog.infoFormatted("KLWeb", "KwtWebMockManager", "com.uc.webview.export.WebView script 2 onReceiveValue: %s", value);
                        }
                    }
            );
            KLog.info("KLWeb", "KwtWebMockManager", "effect java script finish");
        } catch (Throwable throwable) {
            KLog.errorFormatted("KLWeb", "KwtWebMockManager", "effect java script exception: %s",throwable.getMessage());
        }
    }

    /**
     * One bridge is shared by all views, so attaching another view replaces the stored reference.
     * The view is stored before registration, so a view of neither type is kept but not exposed.
     * Pages reach the bridge as kwtWebMockJSBridge.
     */
    public void attachToWebView(IWVWebView webView) {
        if(!this.enabled){
            return;
        }
        this.jsBridge.webView = webView;
        if(webView instanceof android.webkit.WebView){
            ((android.webkit.WebView)webView).addJavascriptInterface(this.jsBridge, "kwtWebMockJSBridge");
        } else if (webView instanceof com.uc.webview.export.WebView){
            ((com.uc.webview.export.WebView)webView).addJavascriptInterface(this.jsBridge, "kwtWebMockJSBridge");
        }
    }

    /**
     * Replaces any earlier system view held by the shared bridge.
     */
    public void attachToSystemWebView(android.webkit.WebView systemWebView) {
        if(!this.enabled){
            return;
        }
        this.jsBridge.systemWebView = systemWebView;
        systemWebView.addJavascriptInterface(this.jsBridge, "kwtWebMockJSBridge");
    }

    public void startEffectIfEnabled(android.webkit.WebView webView, String mockScriptUrl) {
        if(!this.enabled){
            return;
        }
        startEffect(webView, mockScriptUrl);
    }

    public void startEffectIfEnabledUc(com.uc.webview.export.WebView webView, String mockScriptUrl) {
        if(!this.enabled){
            return;
        }
        startEffectUc(webView, mockScriptUrl);
    }

    /**
     * Uses the URL read at construction, so a blank stored value still falls back to the built-in
     * script inside startEffect.
     */
    public void startEffectDefault(android.webkit.WebView webView) {
        startEffectIfEnabled(webView, mockScriptUrl);
    }

    /**
     * The UC counterpart, with the same enabled check and URL.
     */
    public void startEffectDefaultUc(com.uc.webview.export.WebView webView) {
        startEffectIfEnabledUc(webView, mockScriptUrl);
    }

}
