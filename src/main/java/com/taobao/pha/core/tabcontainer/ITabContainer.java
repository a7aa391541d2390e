/*
 * Extends the PHA container contract with tab-level operations. A tab can be shown or hidden by
 * index, with an optional animation and a completion callback. Callers can also read the current
 * tab index, its web view, the container model, the page fragments and share data by identifier.
 */
package com.taobao.pha.core.tabcontainer;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;

import java.util.List;

public interface ITabContainer extends IPHAContainer {

    // 显示、隐藏tab进行控制
    void showTabWithAnimation(int index, Integer animation, IDataCallback callback);

    void hideTabWithAnimation(int index, Integer animation, IDataCallback callback);

    IWebView getCurrentWebView();

    PHAContainerModel getPHAContainerModel();

    int getCurrentTabIndex();

    JSONObject getShareMessage(String identifier);

    List<IPageFragment> getPageFragments();
}
