// Stand-in for the nested-scroll SDK's layout-manager helper (com.taobao.nestedscroll).
// A plain stand-in: when the outer list (a NestedScrollParent) cannot use all of a vertical
// scroll step, the rest goes to its inner list (NestedScrollChild) while that one is on screen.
package com.taobao.nestedscroll.recyclerview.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.nestedinterface.NestedScrollChild;
import com.taobao.nestedscroll.nestedinterface.NestedScrollParent;

public final class LayoutManagerHelper {

    private LayoutManagerHelper() {
    }

    private static NestedScrollChild childOf(RecyclerView recyclerView) {
        if (!(recyclerView instanceof NestedScrollParent)) {
            return null;
        }
        return ((NestedScrollParent) recyclerView).getNestedScrollChild();
    }

    /** Whether the parent's inner list shows at least partly inside the parent. */
    public static boolean isChildPartlyAppearInParent(RecyclerView recyclerView) {
        NestedScrollChild child = childOf(recyclerView);
        if (!(child instanceof View)) {
            return false;
        }
        View childView = (View) child;
        if (!childView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        return childView.getGlobalVisibleRect(rect) && rect.height() > 0;
    }

    /** Tells the inner list that its parent scrolled while it was on screen. */
    public static void onScrolledByNestedParent(RecyclerView recyclerView, int dy, int consumed, boolean childAppear) {
        NestedScrollChild child = childOf(recyclerView);
        if (child != null && childAppear && consumed != 0) {
            child.onScrolledByNestedParent((NestedScrollParent) recyclerView);
        }
    }

    /**
     * Hands the part of dy that the parent did not consume to its inner list. Returns the distance
     * handed over (0 when none was).
     */
    public static int scrollVerticallyBy(RecyclerView recyclerView, int dy, int consumed) {
        int rest = dy - consumed;
        NestedScrollChild child = childOf(recyclerView);
        if (rest == 0 || child == null || !isChildPartlyAppearInParent(recyclerView)) {
            return 0;
        }
        if (child.acceptNestedScroll(rest) && child.dispatchNestedScroll(rest)) {
            return rest;
        }
        return 0;
    }
}
