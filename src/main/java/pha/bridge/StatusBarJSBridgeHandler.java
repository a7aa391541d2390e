/*
 * Switches the status bar text between dark and light for the hosting activity when page JS asks.
 * handle parses params, accepts only setStyle, and passes the scheme field to setStatusBarStyle.
 * That method returns null on success or a short reason string, which handle folds into the
 * failure message. The checks run in a fixed order: config switch, OS level, activity, window,
 * decor view, then scheme.
 */
package pha.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;

public class StatusBarJSBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, IDataCallback<String> callback) {
        this.handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {
        JSONObject paramsObject = null;

        try {
            // On a JSONException the failure is sent here, and the null check below then returns,
            // so the caller is answered once.
            paramsObject = JSON.parseObject(params);
        } catch (JSONException e) {
            callback.onFail("JSON parse error. " + e.toString());
        }

        if (paramsObject == null) {
            return;
        }
        if ("setStyle".equals(method)) {
            String failedReason = setStatusBarStyle(context, paramsObject.getString("scheme"));

            if (failedReason == null) {
                callback.onSuccess("");
            }
            else {
                callback.onFail("statusBar.setStyle failed, reason: " + failedReason);
            }
        }
        else {
            callback.onFail("method: " + method + " not exists");
        }
    }

    /**
     * Returns null for success and a reason otherwise, so callers test for null rather than a
     * boolean.
     */
    public final String setStatusBarStyle(Context context,String scheme) {
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        // The switch defaults to "true" when unset, and with no config at all the API stays
        // enabled; only an explicit value other than "true" turns it off.
        if (tabContainerConfig != null && !"true".equals(tabContainerConfig.getConfig("__statusbar_set_style_api_enable__", "true"))) {
            return "switch disabled";
        }
        // 判断是否支持API 23，但是修改状态栏方法是23提供的，所以一定要在这个版本之上才行
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "<= Android 6.0 not supported";
        }

        if (!(context instanceof Activity)) {
            return "can not get activity";
        }

        Window window = ((Activity) context).getWindow();

        if (window == null) {
            return "cannot get window";
        }

        View decorView = window.getDecorView();

        if (decorView == null) {
            return "can not get decroView";
        }

        //判断当前需要设置什么样的scheme
        if (TextUtils.equals("dark", scheme)) {
            //需要将状态栏的字体改为黑色
            int vis = decorView.getSystemUiVisibility();
            // OR keeps every other visibility flag and adds the light-status-bar flag, which draws
            // the status bar icons dark.
            decorView.setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        else if (TextUtils.equals("light", scheme)) {
            //需要将状态栏的字体改为白色
            int vis = decorView.getSystemUiVisibility();
            // AND with the inverted flag clears only that bit; for example 0x2000|0x4 becomes 0x4.
            decorView.setSystemUiVisibility(vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        else {
            // Any other scheme, including a missing one, changes nothing and is reported as
            // invalid.
            return "scheme invalid";
        }
        return null;
    }
}
