/*
 * Delivers a posted message from one page to other parts of a tab container. handle parses the
 * request and works out the sender's page key, then postMessage builds a script from the message
 * and that key. The script runs in the container itself, in the tab bar web view, or in page web
 * views found by walking the fragment tree. targetOrigin picks the target: "AppWorker" for the
 * container, "TabBar" for the tab bar, "*" for everything, or any other value as a page key.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.pha.KLPHAWVUCWebView;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.tabcontainer.TabView;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.List;

public class MessageJSBridgeHandler extends AbstractJSBridgeHandler {
    @Override
    public void executeHandler(Context context, IWebView webview, String action, String request, IDataCallback<String> callback) {
        // With a null IWebView nothing runs and the callback is never called. Otherwise the
        // underlying view is cast to IWVWebView, so it has to be one.
        if (webview != null) {
            this.handle(context, (IWVWebView) webview.getWebView(), action, request, callback);
        }
    }

    @Override
    public void handle(Context context, IWVWebView wvWebview, String action, String request, IDataCallback<String> callback) {
        JSONObject reqJson = null;
        try {
            reqJson = JSON.parseObject(request);
        } catch (JSONException e) {
            callback.onFail("JSON parse error. " + e.toString());
        }
        // If parsing threw, onFail has already been called. A null object from either path ends
        // the call here.
        if (reqJson == null) {
            return;
        }

        switch (action) {
            case "post":
                String pageKey = null;
                // The sender key comes from the web view. A KLPHAWVUCWebView supplies its own page
                // key and a null view is keyed "AppWorker". Any other view type leaves the key
                // empty, and the call fails.
                if (wvWebview instanceof KLPHAWVUCWebView) {
                    pageKey = ((KLPHAWVUCWebView) wvWebview).getPageKey();
                } else if (wvWebview == null) {
                    pageKey = "AppWorker";
                }
                if (TextUtils.isEmpty(pageKey)) {
                    callback.onFail("page key miss!");
                    return;
                }
                postMessage(context, callback, reqJson, pageKey);
                break;
            default:
                defaultHandle(action, callback);
                break;
        }

    }

    public final void postMessage(Context context, IDataCallback<String> callback, JSONObject reqJson, String currentKey) {
        String targetOrigin = reqJson.getString("targetOrigin");
        if (TextUtils.isEmpty(targetOrigin)) {
            callback.onFail("miss param targetOrigin!");
            return;
        }
        // CommonUtils builds the script from the raw message value and the sender key. An empty
        // result fails the call before anything is evaluated.
        String message = CommonUtils.getEventScriptString(reqJson.get("message"), currentKey);
        if (TextUtils.isEmpty(message)) {
            callback.onFail("message param error!");
            return;
        }
        // Example: targetOrigin "*" runs the script in the container, then in the tab bar and
        // every keyed page, while "home" skips the container and reaches only pages keyed "home".
        // Success is reported once routing ends, whether or not any target matched.
        if ("*".equals(targetOrigin)) {
            evaluateInTabContainer(context, message);
            dispatchToPages(context, targetOrigin, message);
        } else if (TextUtils.equals("AppWorker", targetOrigin)) {
            evaluateInTabContainer(context, message);
        } else {
            dispatchToPages(context, targetOrigin, message);
        }
        callback.onSuccess("");
    }

    public final void evaluateInTabContainer(Context context, String message) {
        IPHAContainer tabContainer = getTabContainer(context);
        if (tabContainer != null) {
            tabContainer.evaluateJavaScript(message);
        }
    }

    public final void dispatchToPages(Context context, String targetOrigin, String message) {
        boolean isWildcard = "*".equals(targetOrigin);
        FragmentManager fragmentManager = getFragmentManager(context);
        if (fragmentManager != null) {
            // Only the fragment tagged "tag_tab_fragment" is searched. Without a fragment manager,
            // or a TabFragment under that tag, the message reaches no page.
            Fragment tabFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (tabFragment instanceof TabFragment) {
                // "TabBar" reaches only the tab bar web view. A wildcard reaches the tab bar and
                // then goes on to the page walk.
                if (TextUtils.equals("TabBar", targetOrigin)) {
                    evaluateInTabBar((TabFragment) tabFragment, message);
                } else {
                    if (isWildcard) {
                        evaluateInTabBar((TabFragment) tabFragment, message);
                    }
                    List<Fragment> fragmentList = tabFragment.getChildFragmentManager().getFragments();
                    // The walk goes two levels deep. A ViewPagerFragment contributes its child
                    // pages, a PageFragment contributes itself and its children, and any other
                    // IPageFragment contributes only itself.
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof ViewPagerFragment) {
                            List<Fragment> childList = fragment.getChildFragmentManager().getFragments();
                            for (Fragment child : childList) {
                                if (child instanceof IPageFragment) {
                                    evaluateInPage((IPageFragment) child, isWildcard, targetOrigin, message);
                                }
                            }
                        } else if (fragment instanceof PageFragment) {
                            evaluateInPage((IPageFragment) fragment, isWildcard, targetOrigin, message);
                            List<Fragment> childList = fragment.getChildFragmentManager().getFragments();
                            for (Fragment child : childList) {
                                if (child instanceof IPageFragment) {
                                    evaluateInPage((IPageFragment) child, isWildcard, targetOrigin, message);
                                }
                            }
                        } else if (fragment instanceof IPageFragment) {
                            evaluateInPage((IPageFragment) fragment, isWildcard, targetOrigin, message);
                        }
                    }
                }
            }
        }
    }

    public final void evaluateInTabBar(TabFragment tabFragment, String message) {
        TabView tabView = tabFragment.getTabView();
        if (tabView != null) {
            IWebView tabWebView = tabView.getTabWebView();
            if (tabWebView != null) {
                tabWebView.evaluateJavascript(message);
            }
        }
    }

    /**
     * A page gets the script when its key equals targetOrigin, or, for a wildcard, when its key is
     * non-empty, so unkeyed pages never get broadcasts. Tab header fragments match on the tab
     * header model's key instead of a page model.
     */
    public final void evaluateInPage(IPageFragment pageFragment, boolean isWildcard, String targetOrigin, String message) {
        if (pageFragment instanceof TabHeaderFragment) {
            PHAContainerModel.TabHeader tabHeaderModel = ((TabHeaderFragment) pageFragment).getTabHeaderModel();
            IWebView webView = pageFragment.getWebView();
            if (tabHeaderModel != null && ((isWildcard && !TextUtils.isEmpty(tabHeaderModel.key)) || TextUtils.equals(targetOrigin, tabHeaderModel.key))) {
                if (webView != null) {
                    // Exceptions from a tab header's script are logged and swallowed, so the walk
                    // over the remaining fragments goes on.
                    try {
                        webView.evaluateJavascript(message);
                    } catch (Exception e) {
                        LogUtils.loge(e.toString());
                    }
                }
            }
        } else {
            PHAContainerModel.Page pageModel = pageFragment.getPageModel();
            IWebView webView = pageFragment.getWebView();
            if (pageModel != null && ((isWildcard && !TextUtils.isEmpty(pageModel.key)) || TextUtils.equals(targetOrigin, pageModel.key))) {
                if (webView != null) {
                    webView.evaluateJavascript(message);
                }
            }
        }
    }

}
