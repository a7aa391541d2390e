/*
 * A JavaScript bridge that gives a page the device id and environment tags used for mocking. Both
 * values are read once in the constructor. When the page calls getDeviceMockInfo, injection runs
 * on TaskExecutor and calls the page's writeDeviceMockInfo in whichever web views have been
 * assigned.
 */
package web.mock;

import android.taobao.windvane.webview.IWVWebView;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import app.util.AppContextHolder;
import app.log.KLog;
import app.startup.AppInfo2;
import task.TaskExecutor;
import app.util.StringHelper;
import kwt.mock.MockProxyConfig;

import java.util.ArrayList;
import java.util.List;

public class MockJsBridge {
    public String deviceId = null;
    public List<String> envTags = null;
    public WebView systemWebView;
    public IWVWebView webView;
    public MockJsBridge() {
        deviceId = AppInfo2.getUtdid(AppContextHolder.application);
        envTags = MockProxyConfig.getEnvTags();
    }

    private void injectMockInfo(){
        if(StringHelper.isBlank(deviceId)){
            deviceId = "";
        }
        // A null tag list becomes empty, so the loop below runs zero times.
        if(envTags == null){
            envTags = new ArrayList<>();
        }
        StringBuilder builder = new StringBuilder();
        for (String tag:
                envTags) {
            if(StringHelper.isNotEmpty(tag)){
                builder.append(tag).append("|");
            }
        }
        // Tags are joined with a trailing bar and empty tags are skipped; for example,
        // ["a","","b"] gives "a|b|".
        String script = "javascript:writeDeviceMockInfo('" + deviceId + "','" + builder.toString() + "')";
        if(webView != null){
            webView.evaluateJavascript(script);
        }
        if(systemWebView != null){
            systemWebView.evaluateJavascript(script, null);
        }
        Toast.makeText(AppContextHolder.getAppContext(), "start mock", Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void getDeviceMockInfo() {
        KLog.infoFormatted("KLWeb", "KwtWebMockManager", "get utdid: %s, get env TAG: %s",deviceId, envTags);
        // The injection is handed to TaskExecutor instead of running inside the bridge call.
        TaskExecutor.getInstance().execute(() -> injectMockInfo());
    }
}
