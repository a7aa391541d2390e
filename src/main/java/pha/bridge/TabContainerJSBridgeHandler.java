/*
 * Exposes showing, hiding and switching of the tab bar to page JS. handle parses params once,
 * reads the fields each method needs, and calls showTab, hideTab or switchTo. showTab and hideTab
 * forward the animation, duration and callback to the tab container, which is left to answer.
 * switchTo reaches the TabFragment through the fragment manager and answers at once.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

/**
 * TabContainer扩展JSBridge接口类，用于外露一些外部的操作能力给js调用
 */
public class TabContainerJSBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, IDataCallback<String> callback) {
        this.handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {
        PHAGlobal.instance().loggerHandler();

        JSONObject paramsObject = null;
        Integer index = 0;

        try {
            // A JSONException is reported here; the null check below then stops without calling
            // back again.
            paramsObject = JSON.parseObject(params);
        } catch (JSONException e) {
            callback.onFail("JSON parse error. " + e.toString());
        }

        if (paramsObject == null) {
            return;
        }

        switch (method) {
            case "show":
                Integer duration = null;
                try {
                    // getInteger yields null for a missing duration; a value that cannot be
                    // converted throws, is logged and also leaves null, so the container gets null
                    // in both cases.
                    duration = paramsObject.getInteger("duration");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showTab(context, callback, paramsObject.getString("animation"), duration);
                break;
            case "hide":
                // duration is declared in the show case, and all cases share the switch block's
                // scope, so it is reset here before reading.
                duration = null;
                try {
                    duration = paramsObject.getInteger("duration");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideTab(context, callback, paramsObject.getString("animation"), duration);
                break;
            case "switchTo":
                try {
                    // A missing index reads as null and fails the call; if reading throws, index
                    // keeps its starting value 0 and the switch goes to index 0.
                    index = paramsObject.getInteger("index");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (index == null) {
                    callback.onFail("index error!");
                    break;
                }
                switchTo(context, callback, index);
                break;
            default:
                defaultHandle(method, callback);
        }
    }

    public final void hideTab(Context context, IDataCallback<String> callback,
                         String animation, Integer duration) {
        // flag only records whether the container was found; on that path the container, not this
        // method, is handed the callback.
        boolean flag = false;
        ITabContainer container = getTabContainer(context);
        if (container != null) {
            flag = true;
            container.hideTabWithAnimation(CommonUtils.tabAnimationTypeByString(animation), duration, callback);
        }
        if (!flag) {
            // The failure carries an empty message.
            callback.onFail("");
        }
    }

    public final void showTab(Context context, IDataCallback<String> callback,
                         String animation, Integer duration) {
        boolean flag = false;
        ITabContainer container = getTabContainer(context);
        if (container != null) {
            flag = true;
            container.showTabWithAnimation(CommonUtils.tabAnimationTypeByString(animation),duration,callback);
        }
        if (!flag) {
            callback.onFail("");
        }
    }

    /**
     * The raw IDataCallback accepts the same callback the other methods get; success fires as soon
     * as switchToPage returns.
     */
    public final void switchTo(Context context, IDataCallback callback, int index) {
        FragmentManager fm = getFragmentManager(context);
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                ((TabFragment) fragment).switchToPage(index);
                callback.onSuccess("");
            } else {
                callback.onFail("fragment error!");
            }
        } else {
            callback.onFail("context error!");
        }
    }
}
