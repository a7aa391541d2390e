/*
 * Handles page navigation requests: going back, swapping the page shown under a page key, and
 * downgrading to a given URL. handle parses the options, requires a url for every action except
 * "back", then hands off to a helper. Each helper finds the tab container from the context and
 * works on its page fragments or its navigation bar handler.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.pha.KLPHAWVUCWebView;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.phacontainer.viewpagerx.IDataSetFragment;
import com.taobao.pha.core.tabcontainer.ITabContainer;

import java.util.List;

public class NavigatorJSBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webview, String action, String request, IDataCallback<String> callback) {
        // A null IWebView ends the call without a callback. The underlying view is cast to
        // IWVWebView so that replace can read its page key.
        if (webview != null) {
            this.handle(context, (IWVWebView) webview.getWebView(), action, request, callback);
        }
    }

    @Override
    public void handle(Context context, IWVWebView webview, String action, String request, IDataCallback<String> callback) {
        JSONObject options = null;
        String url = null;
        try {
            options = JSON.parseObject(request);
            // When parsing yields no object, url stays null, which only "back" accepts.
            url = options != null ? options.getString("url") : null;
        } catch (JSONException e) {
            String errorMessage = "Navigator parse options failed with: " + e.toString();
            PHAGlobal.instance().loggerHandler();
            callback.onFail(errorMessage);
            return;
        }
        // Every action other than "back" needs a non-empty url, so options is non-null in the
        // "replace" and "downgrade" branches below.
        if (!action.equals("back") && TextUtils.isEmpty(url)) {
            callback.onFail("param url is null!");
            return;
        }
        switch (action) {
            case "back":
                //返回上一页
                navigateBack(context, callback);
                break;
            case "replace":
                //切换页面
                String pageKey = options.getString("page_key");
                // Without an explicit page_key, the sender's own page key is used, so the calling
                // page replaces itself. From any other view type the key stays empty.
                if ((TextUtils.isEmpty(pageKey) && webview instanceof KLPHAWVUCWebView)) {
                    //替换当前页面
                    pageKey = ((KLPHAWVUCWebView) webview).getPageKey();
                }
                replacePage(context, callback, url, pageKey);
                break;
            case "downgrade":
                boolean pop = false;
                try {
                    // A missing pop member reads as false. A value that cannot be read as a
                    // boolean is ignored, and pop stays false.
                    pop = options.getBooleanValue("pop");
                } catch (JSONException e) { }
                downgrade(context, callback, url, pop);
                break;
            default:
                defaultHandle(action, callback);
                break;
        }
    }


    /**
     * Does nothing when there is no container or navigation bar handler. Otherwise the handler
     * reports through the callback.
     */
    public final void navigateBack(Context context, IDataCallback<String> callback) {
        IPHAContainer tabContainer = getTabContainer(context);
        if (tabContainer != null) {
            IPHAContainer.INavigationBarHandler navigationBarHandler = tabContainer.getNavigationBarHandler();
            if (navigationBarHandler != null) {
                navigationBarHandler.back(callback);
            }
        }
    }

    public final void downgrade(Context context, IDataCallback<String> callback, String url, boolean pop) {
        IPHAContainer tabContainer = getTabContainer(context);
        if (tabContainer != null) {
            tabContainer.downgrade(context, url, pop);
            callback.onSuccess("");
        } else {
            callback.onFail("can find tab container!");
        }
    }

    /**
     * Searches the container's top-level fragments for the one whose page key matches, points it
     * at the new path and reports success. If nothing is replaced, the call ends in onFail with an
     * empty message; this includes a view-pager child whose path already equals the new one.
     */
    public final void replacePage(Context context, IDataCallback<String> callback, String pagePath, String rePlacePageKey) {
        ITabContainer tabContainer = getTabContainer(context);
        if (tabContainer != null) {
            List<IPageFragment> pageFragments = tabContainer.getPageFragments();
            if (pageFragments != null) {
                for (IPageFragment pageFragment : pageFragments) {
                    PHAContainerModel.Page pageModel = pageFragment.getPageModel();
                    // Inside a view pager the key is matched against the child pages. On a match
                    // with a new path, both the child's model and the matching entry in the
                    // parent's frames get the new path, so parent and child agree.
                    if (pageFragment instanceof ViewPagerFragment) {
                        ViewPagerFragment viewPagerFragment = (ViewPagerFragment) pageFragment;
                        List<Fragment> fragmentList = viewPagerFragment.getChildFragmentManager().getFragments();
                        for (Fragment fragment : fragmentList) {
                            boolean updated = false;
                            if (fragment instanceof IPageFragment) {
                                IPageFragment page = (IPageFragment) fragment;
                                PHAContainerModel.Page model = page.getPageModel();
                                if (model != null && TextUtils.equals(rePlacePageKey, model.key)) {
                                    if (!TextUtils.equals(model.pagePath, pagePath)) {
                                        if (pageModel != null) {
                                            for (PHAContainerModel.Page childModel : pageModel.frames) {
                                                if (childModel != null && TextUtils.equals(rePlacePageKey, childModel.key)) {
                                                    childModel.pagePath = pagePath;
                                                    break;
                                                }
                                            }
                                        }
                                        model.pagePath = pagePath;
                                        page.updatePageModel(model);
                                        updated = true;
                                    }
                                }
                            }
                            if (fragment instanceof IDataSetFragment && updated) {
                                IDataSetFragment dataSetFragment = (IDataSetFragment) fragment;
                                dataSetFragment.notifyDataSetChanged();
                            }
                            // The pager is notified after each child is examined, not only after a
                            // change.
                            viewPagerFragment.notifyDataSetChanged();
                            if (updated) {
                                callback.onSuccess("");
                                return;
                            }
                        }
                    } else {
                        // A plain page is updated in place and its web view loads the new path,
                        // even when that path is unchanged.
                        if (pageModel != null && TextUtils.equals(rePlacePageKey, pageModel.key)) {
                            //替换当前页面
                            pageModel.pagePath = pagePath;
                            pageFragment.updatePageModel(pageModel);
                            IWebView webView = pageFragment.getWebView();
                            if (webView != null) {
                                webView.loadUrl(context, pagePath);
                            }
                            callback.onSuccess("");
                            return;
                        }
                    }
                }
            }
        }
        // Reached whenever no page was replaced.
        callback.onFail("");
    }

}
