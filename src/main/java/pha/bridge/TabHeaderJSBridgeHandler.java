/*
 * Lets page JS show, hide or resize the header above the current tab page. handle first resolves
 * the target in fixed steps: fragment manager, the fragment tagged tag_tab_fragment, its current
 * page (a ViewPagerFragment or PageFragment), and that page's child tagged
 * tag_tab_header_fragment. Each missing step fails with its own message before params are parsed.
 * The parsed animation and duration then go to the chosen method, which hands the callback to the
 * header fragment.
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
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

public class TabHeaderJSBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, IDataCallback<String> callback) {
        this.handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {
        FragmentManager fm = getFragmentManager(context);
        if (fm == null) {
            callback.onFail("can not find tab activity!");
            return;
        }
        // 获取tab的fragment对象
        Fragment fragment = fm.findFragmentByTag("tag_tab_fragment");
        if(!(fragment instanceof TabFragment)) {
            callback.onFail("can not find tab fragment!");
            return;
        }
        Fragment currentPage = ((TabFragment) fragment).getCurrentPage();
        // Only these two page types are searched for a header; the failure message names the view
        // pager in both cases.
        if (!(currentPage instanceof ViewPagerFragment || currentPage instanceof PageFragment)) {
            callback.onFail("can not find view pager fragment!");
            return;
        }
        Fragment headerFragment = currentPage.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
        // The instanceof test is already false for null, so it alone decides this branch.
        if (headerFragment == null || !(headerFragment instanceof TabHeaderFragment)) {
            callback.onFail("can not find tab header fragment!");
            return;
        }
        // parse params map
        String animation = "";
        Integer duration = null;
        JSONObject paramsMap = null;
        try {
            paramsMap = JSON.parseObject(params);
            if (paramsMap != null) {
                animation = paramsMap.getString("animation");
                // If duration cannot be read, the exception leaves animation with its parsed value
                // and duration null, and the call goes on.
                duration = paramsMap.getInteger("duration");
            }
        } catch (JSONException e) {
            // ignore
        }
        // check params
        if (paramsMap == null) {
            callback.onFail("json parse error!");
            return;
        }
        // method forward
        switch (method) {
            case "show":
                showHeader((TabHeaderFragment) headerFragment, animation, duration, callback);
                break;
            case "hide":
                hideHeader((TabHeaderFragment) headerFragment, animation, duration, callback);
                break;
            case "setHeight":
                setHeight((TabHeaderFragment) headerFragment, paramsMap, animation, duration, callback);
                break;
            default:
                defaultHandle(method, callback);
                break;
        }
    }

    public final void setHeight(TabHeaderFragment headerFragment, JSONObject paramsMap, String animation, Integer duration, IDataCallback<String> callback) {
        // A missing height reads as 0 through getIntValue, and an unreadable one is ignored and
        // also leaves 0, so the header is set to height 0 rather than failing.
        int height = 0;
        try {
            height = paramsMap.getIntValue("height");
        } catch (JSONException e) {
            // ignore
        }

        // The raw animation string is passed through here, whereas show and hide convert it with
        // tabAnimationTypeByString first.
        headerFragment.setHeightWithAnimation(animation, height, duration, callback);
    }

    // 隐藏TabHeader
    public final void hideHeader(TabHeaderFragment headerFragment, String animation, Integer duration, IDataCallback<String> callback) {
        // The converted animation type, the duration and the callback all go to the header
        // fragment, which is left to answer.
        headerFragment.hideHeaderWithAnimation(CommonUtils.tabAnimationTypeByString(animation), duration, callback);
    }

    // 展示TabHeader
    public final void showHeader(TabHeaderFragment headerFragment, String animation, Integer duration, IDataCallback<String> callback) {
        headerFragment.showHeaderWithAnimation(CommonUtils.tabAnimationTypeByString(animation), duration, callback);
    }
}
