// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: a scrolling list node; its view is a RecyclerView with a linear layout manager
// in the node's orientation. Templates are not rendered, so the list stays empty.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

public class DXScrollerLayout extends DXLinearLayoutWidgetNode {

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXScrollerLayout();
    }

    @Override
    public View onCreateView(Context context) {
        return new DXNativeRecyclerView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() == null) {
            int o = getOrientation() == 1 ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
            ((RecyclerView) view).setLayoutManager(new LinearLayoutManager(context, o, false));
        }
    }

    /** Turns off the change animation of the list's default item animator. */
    protected void closeDefaultAnimator(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        if (animator != null) {
            animator.setChangeDuration(0);
        }
    }
}
