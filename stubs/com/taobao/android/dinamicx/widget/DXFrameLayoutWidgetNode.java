// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.widget;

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
}
