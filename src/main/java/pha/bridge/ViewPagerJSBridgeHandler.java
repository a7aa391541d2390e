/*
 * Lets page JS control the view pager of the current tab: slide to a page, add one or several
 * pages, remove a page, and turn swiping on or off. handle parses params once and dispatches by
 * method name. Each operation first finds the pager through findViewPagerFragment, which matches a
 * pager's page index to the tab container's current tab index. Add and remove pass the callback on
 * to the fragment, while slideTo and setEnabled answer it themselves.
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
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

import java.util.List;

public class ViewPagerJSBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, IDataCallback<String> callback) {
        this.handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {

        JSONObject paramMaps = null;

        try {
            // Any throwable from parsing ends the call; a null result, such as from empty params,
            // is passed on to the operation, and slideTo treats it as a missing index.
            paramMaps = JSON.parseObject(params);
        } catch (Throwable throwable) {
            callback.onFail("json parse error!");
            return;
        }
        switch (method) {
            case "slideTo":
                slideTo(context, paramMaps, callback);
                break;
            case "addItem":
                addItem(context, paramMaps, callback);
                break;
            case "addItems":
                addItems(context, paramMaps, callback);
                break;
            case "removeItem":
                removeItem(context, paramMaps, callback);
                break;
            case "enable":
                setEnabled(context, true, callback);
                break;
            case "disable":
                setEnabled(context, false, callback);
                break;
            default:
                break;
        }
    }


    public final void slideTo(Context context, JSONObject paramsJson, IDataCallback<String> callback) {
        ViewPagerFragment fragment = findViewPagerFragment(context);
        if (fragment != null) {
            try {
                // A missing params object and a missing index both become a JSONException, so they
                // share the json parse error reply below.
                Integer index = paramsJson == null ? null : paramsJson.getInteger("index");
                if (index == null) {
                    throw new JSONException("index is missing");
                }
                // animation may be null; it is handed to the fragment as is.
                String animation = paramsJson.getString("animation");
                fragment.setCurrentViewPagerItem(index, animation);
                // callback may be null in the slide, add and remove methods, and each reply there
                // is guarded.
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onFail("json parse error!");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("cannot find viewpager!");
            }
        }
    }

    public final void addItem(Context context, JSONObject paramsJson, IDataCallback<String> callback) {
        ViewPagerFragment fragment = findViewPagerFragment(context);
        if (fragment != null) {
            try {
                // index may be null when absent; it is passed to addFrame together with a Page
                // bound from the same params object, so the index and the page fields sit side by
                // side in one JSON object.
                Integer index = paramsJson.getInteger("index");
                PHAContainerModel.Page frame = JSON.toJavaObject(paramsJson, PHAContainerModel.Page.class);
                fragment.addFrame(index, frame, callback);
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onFail("json parse error!");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("cannot find viewpager!");
            }
        }
    }


    public final void addItems(Context context, JSONObject paramsJson, IDataCallback<String> callback) {
        ViewPagerFragment fragment = findViewPagerFragment(context);
        if (fragment != null) {
            try {
                // The whole params object is bound to a single Page and handed to addFrames with
                // the callback.
                PHAContainerModel.Page frames = JSON.toJavaObject(paramsJson, PHAContainerModel.Page.class);
                fragment.addFrames(frames, callback);
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onFail("json parse error!");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("cannot find viewpager!");
            }
        }
    }

    public final void removeItem(Context context, JSONObject paramsJson, IDataCallback<String> callback) {
        ViewPagerFragment fragment = findViewPagerFragment(context);
        if (fragment != null) {
            try {
                Integer index = paramsJson.getInteger("index");
                // A null index from a missing key goes to removeFrame unchanged, and removeFrame
                // is given the callback to answer.
                fragment.removeFrame(index, callback);
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onFail("json parse error!");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("cannot find viewpager!");
            }
        }
    }

    public final void setEnabled(Context context, boolean enabled, IDataCallback<String> callback) {
        ViewPagerFragment fragment = findViewPagerFragment(context);
        if (fragment != null) {
            fragment.setViewPagerEnabled(enabled);
            // Success is reported right after the flag is set; the fragment is not given the
            // callback.
            callback.onSuccess("");

        } else {
            callback.onFail("Can't find swiper.");
        }
    }

    public final ViewPagerFragment findViewPagerFragment(Context context) {
        // Defaults to tab 0 when the context is not an ITabContainerProxy or has no container; for
        // example, a plain activity matches the pager whose page index is 0.
        int tabIndex = 0;
        if (context instanceof ITabContainerProxy) {
            ITabContainer tabContainer = ((ITabContainerProxy)context).getTabContainer();
            if (tabContainer != null) {
                tabIndex = tabContainer.getCurrentTabIndex();
            }
        }
        FragmentManager fm = getFragmentManager(context);
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag("tag_tab_fragment");
            if (fragment != null) {
                // Only direct children of the tab fragment are scanned, and the first
                // ViewPagerFragment whose getPageIndex equals the current tab index wins; with
                // tabs 0 to 2 and tab 1 selected, the pager with page index 1 is returned.
                List<Fragment> list = fragment.getChildFragmentManager().getFragments();
                for(Fragment f : list) {
                    if(f instanceof ViewPagerFragment) {
                        if (((ViewPagerFragment)f).getPageIndex() == tabIndex) {
                            return (ViewPagerFragment) f;
                        }
                    }
                }
            }
        }
        // null covers a missing fragment manager, a missing tab fragment and no pager for the
        // current tab; callers turn it into their "cannot find" failure.
        return null;
    }
}
