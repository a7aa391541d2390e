/*
 * Combines the tab bar, page header, status bar height and context handler contracts, and adds
 * access to the tab container and a FragmentManager for it.
 */
package com.taobao.pha.core.tabcontainer;

import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.phacontainer.IContextHandler;
import com.taobao.pha.core.phacontainer.IPageHeaderHandler;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.phacontainer.ITabBarHandler;

public interface ITabContainerProxy extends ITabBarHandler, IPageHeaderHandler, IStatusBarHeight, IContextHandler {

    ITabContainer getTabContainer();

    FragmentManager getTabContainerFragmentManager();
}
