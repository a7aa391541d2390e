/*
 * Reuses the Weex list component unchanged except for orientation, so the same list markup lays
 * its cells out in a horizontal row.
 */
package com.quanoto.modules.weex.component;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

/**
 * weexHorizontalList
 */
public class WeexHorizontalListComponent extends WXListComponent {

    static {
        ReportUtil.addClassCallTime(333981745);
    }

    /**
     * The lazy flag is passed through to the base list as is.
     */
    public WeexHorizontalListComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    public void onHostViewInitialized(BounceRecyclerView host) {
        // Adds no setup of its own; all host configuration comes from the base list.
        super.onHostViewInitialized(host);
    }

    @Override
    public int getOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }
}
