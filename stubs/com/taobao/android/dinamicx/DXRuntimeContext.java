// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;

public class DXRuntimeContext {

    private Context context;
    private WeakReference<DXRootView> rootView = new WeakReference<>(null);
    private WeakReference<View> nativeView = new WeakReference<>(null);
    private DXWidgetNode widgetNode;
    private JSONObject data;
    private Object subData;
    private int subdataIndex;
    private DXUserContext userContext;
    private Object dxUserContext;
    private DXEngineContext engineContext;
    private DXTemplateItem dxTemplateItem;
    private String bizType;
    private DXError dxError;

    public DXRuntimeContext() {
    }

    public DXRuntimeContext(DXEngineContext engineContext) {
        this.engineContext = engineContext;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DXRootView getRootView() {
        return rootView.get();
    }

    public void setRootView(DXRootView view) {
        rootView = new WeakReference<>(view);
    }

    public View getNativeView() {
        return nativeView.get();
    }

    public void setNativeView(View view) {
        nativeView = new WeakReference<>(view);
    }

    public DXWidgetNode getWidgetNode() {
        return widgetNode;
    }

    public void setWidgetNode(DXWidgetNode widgetNode) {
        this.widgetNode = widgetNode;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public Object getSubData() {
        return subData;
    }

    public void setSubData(Object subData) {
        this.subData = subData;
    }

    /** Index of the sub-data item (list row) this context renders; 0 when none. */
    public int getSubdataIndex() {
        return subdataIndex;
    }

    public void setSubdataIndex(int subdataIndex) {
        this.subdataIndex = subdataIndex;
    }

    public DXUserContext getUserContext() {
        return userContext;
    }

    public void setUserContext(DXUserContext userContext) {
        this.userContext = userContext;
    }

    public Object getDxUserContext() {
        return dxUserContext;
    }

    public void setDxUserContext(Object dxUserContext) {
        this.dxUserContext = dxUserContext;
    }

    public DXEngineContext getEngineContext() {
        return engineContext;
    }

    public void setEngineContext(DXEngineContext engineContext) {
        this.engineContext = engineContext;
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public void setDxTemplateItem(DXTemplateItem item) {
        this.dxTemplateItem = item;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public DXError getDxError() {
        return dxError;
    }

    public void setDxError(DXError dxError) {
        this.dxError = dxError;
    }

    /** The configuration of the engine that renders this context, or null. */
    public DXEngineConfig getConfig() {
        return engineContext == null || engineContext.getEngine() == null ? null
                : engineContext.getEngine().getConfig();
    }

    /** A copy of this context that belongs to the given node. */
    public DXRuntimeContext cloneWithWidgetNode(DXWidgetNode node) {
        DXRuntimeContext copy = new DXRuntimeContext(engineContext);
        copy.context = context;
        copy.rootView = rootView;
        copy.nativeView = nativeView;
        copy.widgetNode = node;
        copy.data = data;
        copy.subData = subData;
        copy.userContext = userContext;
        copy.dxUserContext = dxUserContext;
        copy.dxTemplateItem = dxTemplateItem;
        copy.bizType = bizType;
        return copy;
    }

    public boolean hasError() {
        return dxError != null;
    }
}
