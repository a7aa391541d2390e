/*
 * Handles messages with what 1000 that carry a JS bridge call from the webview. It logs the call,
 * forwards it to JsBridgeManager, then sends a tracking action with the method, the params and the
 * page's host and path. On pages that isWhitelistedUrl matches, only two methods are forwarded and
 * all others are dropped without notice. Any exception in this sequence goes to
 * ErrorReporter.printIfDebug and stops the remaining steps.
 */
package app.webbridge;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.util.JsBridgeMessage;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.modules.webview.QuanotoWebview;
import com.quanoto.modules.webview.JsBridgeManager;

import app.handler.SafeHandler;
import app.json.TimedJson;
import app.log.KLog;
import app.log2.ErrorReporter;

/**
 * 处理 JS Bridge 调用消息，并上报调用埋点
 */
public class WebSafeHandler extends SafeHandler<QuanotoWebview> {

    public JsBridgeManager mJsBridgeManager;

    public WebSafeHandler(final QuanotoWebview quanotoWebview, final JsBridgeManager jsBridgeManager) {
        super(quanotoWebview);
        mJsBridgeManager = jsBridgeManager;
    }

    @Override
    public void onMessage(final Message msg) {
        // Message codes other than 1000 do nothing.
        switch (msg.what) {
            case 1000:
                final QuanotoWebview quanotoWebview = getTarget();
                try {
                    // If obj is not a JsBridgeMessage the cast throws, and the catch below skips
                    // both the invocation and the tracking.
                    JsBridgeMessage jsBridgeMessage = (JsBridgeMessage) msg.obj;
                    KLog.warnFormatted("KLWeb", "WebSafeHandler", "method= %s, params=%s", jsBridgeMessage.method, jsBridgeMessage.params);
                    JsBridgeManager jsBridgeManager = mJsBridgeManager;
                    int id = jsBridgeMessage.id;
                    String params = jsBridgeMessage.params;
                    String method = jsBridgeMessage.method;
                    // The check runs in reverse of what it may seem: a matching page gets the
                    // restricted set of methods, and every other page may call anything.
                    if (jsBridgeManager.isWhitelistedUrl(quanotoWebview.getUrl())) {
                        // 命中名单的页面只允许调用 shareQuanotoAppMessage 与 checkJsMethod
                        if ("shareQuanotoAppMessage".equals(method) || "checkJsMethod".equals(method)) {
                            invokeJsMethod(quanotoWebview, jsBridgeManager, id, params, method);
                        }
                    } else {
                        invokeJsMethod(quanotoWebview, jsBridgeManager, id, params, method);
                    }

                    // Tracking is sent whether or not the method was forwarded, so dropped calls
                    // on matching pages are still reported.
                    BaseAction.ActionBuilder builder = new UTResponseAction().startBuild()
                            .buildUTPageName("kl_js_bridge_tracker").buildUTBlock("method_call").builderUTPosition("websafe_handler")
                            .buildUTKey("action", jsBridgeMessage.method)
                            .buildUTKey("params", jsBridgeMessage.params)
                            .buildUTKey("env", "quanoto_webview");
                    Uri uri = Uri.parse(quanotoWebview.getUrl());
                    // Authority plus path keeps the host part and the path, and drops the scheme,
                    // query and fragment.
                    builder.buildUTKey("url", uri.getAuthority() + uri.getPath());
                    TrackHelper.trackAction(quanotoWebview.getContext(), builder.commit());
                } catch (Exception e) {
                    // An exception from invokeCall or URL parsing also skips the tracking step.
                    ErrorReporter.printIfDebug(e);
                }
                break;
        }
    }

    public final void invokeJsMethod(final QuanotoWebview quanotoWebview, final JsBridgeManager jsBridgeManager, final int id, final String params, final String method) {
        // Null or empty params are not parsed; a new empty JSONObject is passed instead.
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = TimedJson.parseJsonObject(params);
            jsBridgeManager.invokeCall(quanotoWebview.getContext(), method, id, jsonObject, quanotoWebview);
        } else {
            jsBridgeManager.invokeCall(quanotoWebview.getContext(), method, id, new JSONObject(), quanotoWebview);
        }
    }

}
