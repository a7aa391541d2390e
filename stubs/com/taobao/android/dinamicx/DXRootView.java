// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXRootView extends FrameLayout {

    /** Callbacks for the root view being attached to and detached from a window. */
    public abstract static class DXRootViewLifeCycle {
        public void onAttachedToWindow(DXRootView rootView) {
        }

        public void onDetachedFromWindow(DXRootView rootView) {
        }

        public void onVisibilityChanged(android.view.View changedView, int visibility) {
        }

        public void onWindowVisibilityChanged(DXRootView rootView, int visibility) {
        }
    }

    private DXTemplateItem dxTemplateItem;
    private JSONObject data;
    private DXRuntimeContext runtimeContext;
    DXRootViewLifeCycle lifeCycle;

    public DXRootView(Context context) {
        super(context);
    }

    public DXRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public void setDxTemplateItem(DXTemplateItem item) {
        this.dxTemplateItem = item;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** The node tree rendered into this view; the stand-in renders none. */
    public com.taobao.android.dinamicx.widget.DXWidgetNode getExpandWidgetNode() {
        return null;
    }

    /** The flattened node tree of the rendered template; the stand-in renders none. */
    public com.taobao.android.dinamicx.widget.DXWidgetNode getFlattenWidgetNode() {
        return null;
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return runtimeContext;
    }

    public void setDXRuntimeContext(DXRuntimeContext runtimeContext) {
        this.runtimeContext = runtimeContext;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifeCycle != null) {
            lifeCycle.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifeCycle != null) {
            lifeCycle.onDetachedFromWindow(this);
        }
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (lifeCycle != null) {
            lifeCycle.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (lifeCycle != null) {
            lifeCycle.onWindowVisibilityChanged(this, visibility);
        }
    }
}
