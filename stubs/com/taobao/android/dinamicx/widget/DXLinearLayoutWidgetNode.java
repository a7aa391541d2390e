// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.widget;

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
}
