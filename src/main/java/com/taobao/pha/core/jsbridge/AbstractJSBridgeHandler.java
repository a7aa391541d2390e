/*
 * Base for bridge handlers that take on both the handle and executeHandler contracts, leaving
 * their bodies to subclasses. Supplies two lookups that find the tab container, or its
 * FragmentManager, for a Context: directly when the Context itself is an ITabContainerProxy,
 * otherwise through the global adapter's tab container handler. Both return null when any link in
 * that chain is missing. defaultHandle reports a method that has no handler through the callback's
 * failure path.
 */
package com.taobao.pha.core.jsbridge;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

/**
 * JSBridgeHandler 抽象类
 */
public abstract class AbstractJSBridgeHandler implements IJSBridgeHandler, IBridgeAPIHandler {

    /**
     * Example: for an Activity that is not a proxy, with no adapter set on PHAGlobal, this returns
     * null, so callers must check before using the result.
     */
    public FragmentManager getFragmentManager(Context context) {
        FragmentManager fragmentManager = null;
        if (context instanceof ITabContainerProxy) {
            fragmentManager = ((ITabContainerProxy) context).getTabContainerFragmentManager();
        } else {
            PHAAdapter adapter = PHAGlobal.instance().adapter();
            if (adapter != null) {
                ITabContainerHandler handler = adapter.getTabContainerHandler();
                if (handler != null) {
                    // The handler maps a Context that is not itself a proxy to its proxy, and it
                    // may return null.
                    ITabContainerProxy proxy = handler.getTabContainerProxy(context);
                    if (proxy != null) {
                        fragmentManager = proxy.getTabContainerFragmentManager();
                    }
                }
            }
        }
        return fragmentManager;
    }

    /**
     * Uses the same resolution order as getFragmentManager but returns the container itself.
     */
    public ITabContainer getTabContainer(Context context) {
        ITabContainer tabContainer = null;
        if (context instanceof ITabContainerProxy) {
            tabContainer = ((ITabContainerProxy) context).getTabContainer();
        } else {
            PHAAdapter adapter = PHAGlobal.instance().adapter();
            if (adapter != null) {
                ITabContainerHandler handler = adapter.getTabContainerHandler();
                if (handler != null) {
                    ITabContainerProxy proxy = handler.getTabContainerProxy(context);
                    if (proxy != null) {
                        tabContainer = proxy.getTabContainer();
                    }
                }
            }
        }
        return tabContainer;
    }

    /**
     * The callback must not be null, since onFail is called on it directly; for method "foo" the
     * failure message is "method: foo not exists".
     */
    public void defaultHandle(String method, IDataCallback<String> callback) {
        callback.onFail("method: " + method + " not exists");
    }

}
