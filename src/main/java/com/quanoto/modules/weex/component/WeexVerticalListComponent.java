/*
 * Supplies a Weex list component whose scrolling axis is fixed to vertical instead of being read
 * from attributes, and whose host recycler view can take focus, including in touch mode, once the
 * base class has built it.
 */
package com.quanoto.modules.weex.component;

import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

public class WeexVerticalListComponent extends WXListComponent {

    static {
        ReportUtil.addClassCallTime(-1810479201);
    }

    public WeexVerticalListComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    /**
     * Calls the base setup first so the host view exists before getHostView() is used to make it
     * focusable.
     */
    @Override
    public void onHostViewInitialized(BounceRecyclerView host) {
        super.onHostViewInitialized(host);
        getHostView().setFocusable(true);
        getHostView().setFocusableInTouchMode(true);
    }

    /**
     * The base list uses this value when it builds its layout manager, so returning
     * LinearLayout.VERTICAL pins every instance to vertical scrolling.
     */
    @Override
    public int getOrientation() {
        return LinearLayout.VERTICAL;
    }
}
