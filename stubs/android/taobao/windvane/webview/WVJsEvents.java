// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.webview;

import org.json.JSONObject;

/** The scripts that carry results and events back to the page. */
public final class WVJsEvents {

    private WVJsEvents() {
    }

    public static String fireEventScript(String event, String data) {
        return "(function(){var d=" + (data == null || data.isEmpty() ? "{}" : data)
                + ";document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + ",{detail:d}));})()";
    }

    public static String callbackScript(boolean success, String callbackId, String data) {
        return "window.WindVane&&window.WindVane." + (success ? "onSuccess" : "onFailure") + "("
                + JSONObject.quote(callbackId == null ? "" : callbackId) + "," + JSONObject.quote(data == null ? "" : data) + ");";
    }
}
