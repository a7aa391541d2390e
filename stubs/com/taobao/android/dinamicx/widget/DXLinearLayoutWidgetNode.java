// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.widget;

import android.view.ViewGroup;

import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class DXLinearLayoutWidgetNode extends DXLayout {

    protected int orientation;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXLinearLayoutWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return layout;
    }

    public int getOrientation() {
        return orientation;
    }

    /** LinearLayout params: size, weight and gravity from the child's layout attributes. */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(attribute.widthAttr, attribute.heightAttr, attribute.weightAttr);
        params.gravity = attribute.layoutGravityAttr;
        return params;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute, ViewGroup.LayoutParams params) {
        if (!(params instanceof LinearLayout.LayoutParams)) {
            return generateLayoutParams(attribute);
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
        linearParams.width = attribute.widthAttr;
        linearParams.height = attribute.heightAttr;
        linearParams.weight = attribute.weightAttr;
        linearParams.gravity = attribute.layoutGravityAttr;
        return linearParams;
    }
}
