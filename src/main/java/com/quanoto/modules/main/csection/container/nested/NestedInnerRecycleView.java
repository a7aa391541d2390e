/*
 * Child list that scrolls inside a ParentRecyclerView and shares touches with it.
 * onInterceptTouchEvent calls resetScroll at the start of every gesture. On each dispatched event,
 * dispatchTouchEvent looks up the nested parent and calls isChildFullAppearInParent on it. While a
 * feed content item's bottom lines up exactly with the parent's bottom, the parent is asked to
 * stop intercepting, so the gesture stays with this list. Without a RecyclerView parent, events go
 * straight to the superclass.
 */
package com.quanoto.modules.main.csection.container.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.main.csection.container.RecFeedContentWidget;
import com.taobao.nestedscroll.nestedinterface.NestedScrollParent;
import com.taobao.nestedscroll.recyclerview.ChildRecyclerView;
import com.taobao.nestedscroll.recyclerview.ParentRecyclerView;

/**
 * ChildRecyclerView内嵌在ParentRecyclerView中嵌套滑动的处理。
 * 重点在dispatchTouchEvent。
 */
public class NestedInnerRecycleView extends ChildRecyclerView {

    public NestedInnerRecycleView(Context context) {
        super(context);
    }

    public NestedInnerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedInnerRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Runs the superclass resetScroll on every ACTION_DOWN, before the interception
                // decision for the new gesture is made.
                resetScroll();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NestedScrollParent nestedScrollParent = getNestedScrollParent();
        if (nestedScrollParent == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Only a parent that is a RecyclerView can be asked to stop intercepting, so any other
        // NestedScrollParent gets plain dispatch.
        if (!(nestedScrollParent instanceof RecyclerView)) {
            return super.dispatchTouchEvent(ev);
        }
        RecyclerView parentRecyclerView = (RecyclerView) nestedScrollParent;
        if (isChildFullAppearInParent(parentRecyclerView)) {
            // The request is repeated on every event while the condition holds, ACTION_DOWN
            // included. The event is then dispatched the same way as in the other branches.
            parentRecyclerView.requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 子recyclerView的底部是否已经滑倒parent的底部
     */
    public boolean isChildFullAppearInParent(RecyclerView recyclerView) {
        // Only a ParentRecyclerView that currently has a nested scroll child can qualify; anything
        // else reports false.
        if (!(recyclerView instanceof ParentRecyclerView)) {
            return false;
        }
        ParentRecyclerView parent = (ParentRecyclerView) recyclerView;
        if (parent.getNestedScrollChild() == null) {
            return false;
        }
        // 找到当前展示的itemview
        int count = parent.getChildCount();
        // Scans only the parent's attached child views, so a feed widget that is scrolled off
        // screen never counts.
        for (int i = 0; i < count; i++) {
            View itemView = parent.getChildAt(i);
            // 判断是否是RecFeedContentWidget
            if (itemView instanceof RecFeedContentWidget) {
                // Needs an exact pixel match. In a 2000-pixel-tall parent, a widget with bottom
                // 1999 fails, and one with bottom 2000 returns true and ends the scan.
                if (itemView.getBottom() == parent.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }
}
