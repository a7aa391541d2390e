/*
 * Finds fragments inside the tab container so a bridge call can reach the page shown in it.
 * getTabFragmentManager gets the container's FragmentManager, either from the context itself or
 * from the adapter's tab-container handler. getLivePageProperties then goes down the fragment
 * tree: the tab fragment, then the first ViewPagerFragment among its children, then that
 * fragment's children. The first child that implements the handler being looked for receives the
 * callback. rejectUnknownMethod gives subclasses one shared failure reply for function names they
 * do not support.
 */
package pha.bridge;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.ILiveHandler;
import com.taobao.pha.core.tabcontainer.IShortVideoHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.tabcontainer.TabFragment;

import java.util.List;

public class TabLiveFinder {
    /**
     * Returns null when the context is not a proxy and any link in the adapter chain (adapter,
     * tab-container handler, proxy) is missing.
     */
    public FragmentManager getTabFragmentManager(Context context) {
        FragmentManager fm = null;
        if (context instanceof ITabContainerProxy) {
            fm = ((ITabContainerProxy) context).getTabContainerFragmentManager();
        } else {
            PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
            if (phaAdapter != null) {
                ITabContainerHandler tch = phaAdapter.getTabContainerHandler();
                if (tch != null) {
                    ITabContainerProxy proxy = tch.getTabContainerProxy(context);
                    if (proxy != null) {
                        fm = proxy.getTabContainerFragmentManager();
                    }
                }
            }
        }

        return fm;
    }

    /**
     * When needLive is true, the search looks for ILiveHandler; when false, it looks for
     * IShortVideoHandler. A matching fragment gets the callback and is responsible for answering
     * it, and the method returns right away.
     */
    public void getLivePageProperties(Context context, IDataCallback<String> callback, boolean needLive) {
        FragmentManager fm = getTabFragmentManager(context);
        if (fm != null) {
            // The tab fragment is found only by the tag "tag_tab_fragment", and it must be a
            // TabFragment instance.
            Fragment tabFragment = fm.findFragmentByTag("tag_tab_fragment");
            if (tabFragment instanceof TabFragment) {
                FragmentManager activeChildFm = ((TabFragment) tabFragment).getChildFragmentManager();
                if (activeChildFm != null) {
                    List<Fragment> fms = activeChildFm.getFragments();
                    if (fms != null) {
                        for (Fragment f : fms) {
                            if (f instanceof ViewPagerFragment) {
                                ViewPagerFragment vps = (ViewPagerFragment) f;
                                FragmentManager realFm = vps.getChildFragmentManager();
                                if (realFm != null) {
                                    List<Fragment> realFms = realFm.getFragments();
                                    if (realFms != null) {
                                        for (Fragment realF : realFms) {
                                            // The flag is checked for each child, but the first
                                            // child of the chosen type wins. Children of the other
                                            // type are skipped, not treated as errors.
                                            if (needLive) {
                                                if (realF instanceof ILiveHandler) {
                                                    ILiveHandler lh = (ILiveHandler) realF;
                                                    lh.getPageProperties(callback);
                                                    return;
                                                }
                                            } else {
                                                if (realF instanceof IShortVideoHandler) {
                                                    IShortVideoHandler svh = (IShortVideoHandler) realF;
                                                    svh.getPageProperties(callback);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                                // only the first ViewPagerFragment is searched
                                break;
                            }
                        }
                    }
                }
            }
        }

        // This is reached on any miss: no fragment manager, no tagged TabFragment, no
        // ViewPagerFragment, or no child of the wanted type. The callback fails exactly once in
        // each of these cases.
        callback.onFail("can not find live page!");
    }

    /**
     * 拒绝未知的动作
     *
     * @param funcName 动作
     * @param callback 回调
     */
    public void rejectUnknownMethod(String funcName, IDataCallback<String> callback) {
        callback.onFail("method: " + funcName + " not exists");
    }
}
