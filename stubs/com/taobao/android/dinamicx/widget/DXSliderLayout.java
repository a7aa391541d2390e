// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: a paging slider node, a horizontal scroller whose view is an auto-looping
// RecyclerView. Templates are not rendered, so the slider stays empty.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;

public class DXSliderLayout extends DXScrollerLayout {

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXSliderLayout();
    }

    @Override
    public View onCreateView(Context context) {
        return new DXNativeAutoLoopRecyclerView(context);
    }
}
