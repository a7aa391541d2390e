// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
// The node keeps its attributes, its measured size and its children; subclasses measure and
// render as the real engine would ask them to.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DXWidgetNode implements IDXBuilderWidgetNode {

    public static final int MEASURED_STATE_MASK = 0xff000000;
    public static final int MEASURED_SIZE_MASK = 0x00ffffff;
    public static final int MEASURED_STATE_TOO_SMALL = 0x01000000;

    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;
    public static final int GONE = 2;

    /** Same encoding as android.view.View.MeasureSpec. */
    public static class DXMeasureSpec {
        public static final int UNSPECIFIED = View.MeasureSpec.UNSPECIFIED;
        public static final int EXACTLY = View.MeasureSpec.EXACTLY;
        public static final int AT_MOST = View.MeasureSpec.AT_MOST;

        public static int makeMeasureSpec(int size, int mode) {
            return View.MeasureSpec.makeMeasureSpec(size, mode);
        }

        public static int getMode(int measureSpec) {
            return View.MeasureSpec.getMode(measureSpec);
        }

        public static int getSize(int measureSpec) {
            return View.MeasureSpec.getSize(measureSpec);
        }
    }

    private DXRuntimeContext dxRuntimeContext;
    private WeakReference<View> wrView = new WeakReference<>(null);
    private DXWidgetNode parentWidget;
    private final List<DXWidgetNode> children = new ArrayList<>();

    private int measuredWidth;
    private int measuredHeight;
    protected int layoutWidth = -2;
    protected int layoutHeight = -2;
    protected int layoutGravity = 0;
    protected int visibility = VISIBLE;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected int cornerRadius;
    protected int cornerRadiusLeftTop;
    protected int cornerRadiusRightTop;
    protected int cornerRadiusLeftBottom;
    protected int cornerRadiusRightBottom;
    protected float weight;
    /** The template's enabled attribute: 1 enabled (the default), 0 disabled. */
    protected int enabled = 1;
    protected int direction;
    protected int left;
    protected int top;
    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;
    protected String userId;
    private java.util.Map<String, Object> bindingXExecutingMap;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXWidgetNode();
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return dxRuntimeContext;
    }

    public void setDXRuntimeContext(DXRuntimeContext context) {
        this.dxRuntimeContext = context;
    }

    public WeakReference<View> getWRView() {
        return wrView;
    }

    public void setWRView(View view) {
        wrView = new WeakReference<>(view);
    }

    /** Asks for a new layout pass: the rendered view, if any, lays itself out again. */
    public void requestLayout() {
        View view = wrView.get();
        if (view != null) {
            view.requestLayout();
        }
    }

    public DXWidgetNode getParentWidget() {
        return parentWidget;
    }

    public void addChild(DXWidgetNode child) {
        child.parentWidget = this;
        children.add(child);
    }

    public DXWidgetNode getChildAt(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    public int getChildrenCount() {
        return children.size();
    }

    public int getVirtualChildCount() {
        return children.size();
    }

    /** This node or the first descendant (depth first) whose userId equals the given one; null if none. */
    public DXWidgetNode queryWidgetNodeByUserId(String userId) {
        if (userId == null) {
            return null;
        }
        if (userId.equals(this.userId)) {
            return this;
        }
        for (DXWidgetNode child : children) {
            DXWidgetNode found = child.queryWidgetNodeByUserId(userId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ----- life cycle, called by the engine -----

    public View onCreateView(Context context) {
        return new View(context);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(defaultSize(layoutWidth, widthMeasureSpec), defaultSize(layoutHeight, heightMeasureSpec));
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
    }

    public void onRenderView(Context context, View view) {
    }

    public void onBindEvent(Context context, View view, long eventId) {
    }

    /**
     * Sends an event of this node (a tap, a count-down end, ...) to the handlers its template binds
     * to it. The stand-in reads no templates, so no handler is bound: nothing runs and false is
     * returned.
     */
    public boolean postEvent(DXEvent event) {
        return false;
    }

    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode == null) {
            return;
        }
        dxRuntimeContext = widgetNode.dxRuntimeContext;
        layoutWidth = widgetNode.layoutWidth;
        layoutHeight = widgetNode.layoutHeight;
        layoutGravity = widgetNode.layoutGravity;
        visibility = widgetNode.visibility;
        paddingLeft = widgetNode.paddingLeft;
        paddingTop = widgetNode.paddingTop;
        paddingRight = widgetNode.paddingRight;
        paddingBottom = widgetNode.paddingBottom;
        cornerRadius = widgetNode.cornerRadius;
        weight = widgetNode.weight;
        enabled = widgetNode.enabled;
    }

    public void setBackground(View view) {
    }

    // ----- attributes -----

    public void onSetIntAttribute(long key, int value) {
    }

    public void onSetLongAttribute(long key, long value) {
    }

    public void onSetDoubleAttribute(long key, double value) {
    }

    public void onSetStringAttribute(long key, String value) {
    }

    public void onSetObjAttribute(long key, Object value) {
    }

    public void onSetListAttribute(long key, JSONArray value) {
    }

    public void onSetMapAttribute(long key, JSONObject value) {
    }

    public int getDefaultValueForIntAttr(long key) {
        return 0;
    }

    public long getDefaultValueForLongAttr(long key) {
        return 0L;
    }

    public double getDefaultValueForDoubleAttr(long key) {
        return 0d;
    }

    public String getDefaultValueForStringAttr(long key) {
        return null;
    }

    // ----- measuring -----

    public final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    public final int getMeasuredWidth() {
        return measuredWidth & MEASURED_SIZE_MASK;
    }

    public final int getMeasuredHeight() {
        return measuredHeight & MEASURED_SIZE_MASK;
    }

    public final int getMeasuredWidthAndState() {
        return measuredWidth;
    }

    public final int getMeasuredHeightAndState() {
        return measuredHeight;
    }

    public int getWidth() {
        return getMeasuredWidth();
    }

    public int getHeight() {
        return getMeasuredHeight();
    }

    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        return View.resolveSizeAndState(size, measureSpec, childMeasuredState);
    }

    public static int resolveSize(int size, int measureSpec) {
        return View.resolveSize(size, measureSpec);
    }

    public static int getDefaultSize(int size, int measureSpec) {
        return View.getDefaultSize(size, measureSpec);
    }

    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

    private static int defaultSize(int layoutSize, int spec) {
        if (layoutSize >= 0) {
            return layoutSize;
        }
        return DXMeasureSpec.getMode(spec) == DXMeasureSpec.UNSPECIFIED ? 0 : DXMeasureSpec.getSize(spec);
    }

    // ----- layout attributes -----

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getCornerRadiusLeftTop() {
        return cornerRadiusLeftTop;
    }

    public int getCornerRadiusRightTop() {
        return cornerRadiusRightTop;
    }

    public int getCornerRadiusLeftBottom() {
        return cornerRadiusLeftBottom;
    }

    public int getCornerRadiusRightBottom() {
        return cornerRadiusRightBottom;
    }

    public float getWeight() {
        return weight;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    /** The node's id in its template ("userId" attribute). */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** BindingX animations running on this node; none run here. */
    public java.util.Map<String, Object> getBindingXExecutingMap() {
        return bindingXExecutingMap;
    }

    /** Places the node; calls onLayout. */
    public final void layout(int l, int t, int r, int b) {
        onLayout(true, l, t, r, b);
    }

    public int getDirection() {
        return direction;
    }
}
