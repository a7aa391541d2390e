// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.widget;

import android.view.ViewGroup;

import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;

public class DXLayout extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXLayout();
    }

    /** True for list layouts that bind list data to their children; plain layouts do not. */
    public boolean isHandleListData() {
        return false;
    }

    public int getChildMeasureSpec(int spec, int padding, int childDimension) {
        return android.view.ViewGroup.getChildMeasureSpec(spec, padding, childDimension);
    }

    /** Measures a child within this layout's spec, less the padding, the child's margins and the used space. */
    public void measureChildWithMargins(DXWidgetNode child, int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + child.getMarginLeft() + child.getMarginRight() + widthUsed,
                child.getLayoutWidth());
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + child.getMarginTop() + child.getMarginBottom() + heightUsed,
                child.getLayoutHeight());
        child.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /** LayoutParams for a child view of this layout, from the child's layout attributes. */
    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute) {
        return new ViewGroup.MarginLayoutParams(attribute.widthAttr, attribute.heightAttr);
    }

    /** Updates a child view's existing LayoutParams from the child's layout attributes. */
    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute, ViewGroup.LayoutParams params) {
        params.width = attribute.widthAttr;
        params.height = attribute.heightAttr;
        return params;
    }
}
