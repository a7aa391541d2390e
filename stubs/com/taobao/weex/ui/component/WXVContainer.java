// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex). No JavaScript runs:
// render() reports an exception to the render listeners, and components keep their host views.
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {

    protected final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, boolean lazy,
                        BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, int type, boolean lazy,
                        BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public void addChild(WXComponent child) {
        addChild(child, -1);
    }

    public void addChild(WXComponent child, int index) {
        if (child == null) {
            return;
        }
        if (index < 0 || index > mChildren.size()) {
            mChildren.add(child);
        } else {
            mChildren.add(index, child);
        }
    }

    public void remove(WXComponent child, boolean destroy) {
        if (mChildren.remove(child) && destroy) {
            child.destroy();
        }
    }

    public WXComponent getChild(int index) {
        return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public ViewGroup getRealView() {
        return getHostView();
    }

    public void addSubView(View child, int index) {
        ViewGroup host = getRealView();
        if (host != null && child != null) {
            if (index < 0 || index > host.getChildCount()) {
                host.addView(child);
            } else {
                host.addView(child, index);
            }
        }
    }

    /**
     * The container takes the focus (its host view becomes focusable before its children and asks
     * for the focus), so a child that drops its focus does not pass it on to another child.
     */
    public void interceptFocus() {
        T host = getHostView();
        if (host != null) {
            host.setFocusable(true);
            host.setFocusableInTouchMode(true);
            host.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            host.requestFocus();
        }
    }

    @Override
    public void destroy() {
        for (WXComponent c : new ArrayList<>(mChildren)) {
            c.destroy();
        }
        mChildren.clear();
        super.destroy();
    }
}
