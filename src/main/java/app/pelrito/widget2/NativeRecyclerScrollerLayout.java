/*
 * A DinamicX scroller widget node whose native view is a DXNativeRecyclerView with nested
 * scrolling turned off, passed through the inherited closeDefaultAnimator before it is returned.
 * Both build and the nested Factory return a new, unconfigured node each time.
 */
package app.pelrito.widget2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.view.DXNativeRecyclerView;
import com.taobao.android.dinamicx.widget.DXScrollerLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class NativeRecyclerScrollerLayout extends DXScrollerLayout {

    @Override
    public View onCreateView(Context context) {
        RecyclerView dxRecyclerLayout = new DXNativeRecyclerView(context);
        // With nested scrolling off, scrolls in this list are not passed on to a nested-scrolling
        // parent.
        dxRecyclerLayout.setNestedScrollingEnabled(false);
        closeDefaultAnimator(dxRecyclerLayout);
        return dxRecyclerLayout;
    }


    @Override
    public DXWidgetNode build(Object user) {
        return new NativeRecyclerScrollerLayout();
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
            return new NativeRecyclerScrollerLayout();
        }

    }

}
