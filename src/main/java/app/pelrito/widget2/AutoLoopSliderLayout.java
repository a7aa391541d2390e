/*
 * A DinamicX slider widget node whose native view is a DXNativeAutoLoopRecyclerView with nested
 * scrolling turned off. Both build and the nested Factory return a new, unconfigured node each
 * time.
 */
package app.pelrito.widget2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXSliderLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class AutoLoopSliderLayout extends DXSliderLayout {

    @Override
    public View onCreateView(Context context) {
        RecyclerView dxRecyclerLayout = new DXNativeAutoLoopRecyclerView(context);
        // With nested scrolling off, scrolls inside the slider are not passed on to a
        // nested-scrolling parent.
        dxRecyclerLayout.setNestedScrollingEnabled(false);
        return dxRecyclerLayout;
    }

    @Override
    public DXWidgetNode build(Object user) {
        return new AutoLoopSliderLayout();
    }

    @Override
    public void onClone(DXWidgetNode src, boolean recursive) {
        super.onClone(src, recursive);
    }

    /**
     * Builder for this widget type. Each call makes a separate node, so nodes never share view
     * state.
     */
    public static class Factory implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new AutoLoopSliderLayout();
        }

    }

}
