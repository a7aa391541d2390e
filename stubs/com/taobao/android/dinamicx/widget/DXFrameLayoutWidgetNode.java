// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.widget;

import android.view.ViewGroup;

import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class DXFrameLayoutWidgetNode extends DXLayout {

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXFrameLayoutWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new FrameLayout(context);
    }

    /** FrameLayout params: size and gravity from the child's layout attributes. */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute) {
        return new FrameLayout.LayoutParams(attribute.widthAttr, attribute.heightAttr, attribute.layoutGravityAttr);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute, ViewGroup.LayoutParams params) {
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return generateLayoutParams(attribute);
        }
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
        frameParams.width = attribute.widthAttr;
        frameParams.height = attribute.heightAttr;
        frameParams.gravity = attribute.layoutGravityAttr;
        return frameParams;
    }
}
