// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex). No JavaScript runs:
// render() reports an exception to the render listeners, and components keep their host views.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.dom.WXEvent;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

/**
 * A component whose view comes only from initComponentHostView and whose size and position are
 * read from that view, unlike Weex, which lays components out from their styles.
 */
public abstract class WXComponent<T extends View> {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_VIRTUAL = 1;

    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData basicComponentData;
    private final int type;
    private final boolean lazy;
    protected T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, TYPE_COMMON, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, type, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                       BasicComponentData basicComponentData) {
        this(instance, parent, TYPE_COMMON, isLazy, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, boolean isLazy,
                       BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.type = type;
        this.lazy = isLazy;
        this.basicComponentData = basicComponentData != null ? basicComponentData
                : new BasicComponentData(null, null, parent == null ? null : parent.getRef());
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    public void createView() {
        if (mHost == null && getContext() != null) {
            mHost = initComponentHostView(getContext());
        }
    }

    public T getHostView() {
        return mHost;
    }

    public View getRealView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public String getInstanceId() {
        return instance == null ? null : instance.getInstanceId();
    }

    public Context getContext() {
        return instance == null ? null : instance.getContext();
    }

    public WXVContainer getParent() {
        return parent;
    }

    public BasicComponentData getBasicComponentData() {
        return basicComponentData;
    }

    public String getRef() {
        return basicComponentData.mRef;
    }

    public String getComponentType() {
        return basicComponentData.mComponentType;
    }

    public int getType() {
        return type;
    }

    public boolean isLazy() {
        return lazy;
    }

    public WXAttr getAttrs() {
        return basicComponentData.getAttrs();
    }

    public WXStyle getStyles() {
        return basicComponentData.getStyles();
    }

    public WXEvent getEvents() {
        return basicComponentData.getEvents();
    }

    public void addEvent(String type) {
        if (type != null && !getEvents().contains(type)) {
            getEvents().add(type);
        }
    }

    public void removeEvent(String type) {
        getEvents().remove(type);
    }

    public boolean containsEvent(String type) {
        return getEvents().contains(type);
    }

    /**
     * Stores any key in the attributes and always reports it handled, while Weex applies the
     * properties it knows to the view and returns false for others.
     */
    protected boolean setProperty(String key, Object param) {
        if (key != null) {
            getAttrs().put(key, param);
        }
        return true;
    }

    public void fireEvent(String type) {
        fireEvent(type, null, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        fireEvent(type, params, null);
    }

    public void fireEvent(String type, Map<String, Object> params, Map<String, Object> domChanges) {
        if (instance != null) {
            instance.fireEvent(getRef(), type, params, domChanges);
        }
    }

    public float getLayoutWidth() {
        return mHost == null ? 0 : mHost.getWidth();
    }

    public float getLayoutHeight() {
        return mHost == null ? 0 : mHost.getHeight();
    }

    /**
     * Left edge in the page: the host view's left plus the parent components' positions.
     */
    public int getAbsoluteX() {
        int x = mHost == null ? 0 : mHost.getLeft();
        return parent == null ? x : x + parent.getAbsoluteX();
    }

    /**
     * Top edge in the page: the host view's top plus the parent components' positions.
     */
    public int getAbsoluteY() {
        int y = mHost == null ? 0 : mHost.getTop();
        return parent == null ? y : y + parent.getAbsoluteY();
    }

    /**
     * How far this component shifts the siblings after it; none for a plain component.
     */
    public int getLayoutTopOffsetForSibling() {
        return 0;
    }

    protected void onFinishLayout() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public boolean onActivityBack() {
        return false;
    }

    /**
     * Does nothing here, while Weex also detaches and releases the host view.
     */
    public void destroy() {
    }
}
