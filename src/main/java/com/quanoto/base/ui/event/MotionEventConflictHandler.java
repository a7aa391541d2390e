package com.quanoto.base.ui.event;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Settles the touch conflict between a horizontally scrolling view and the vertically scrolling
 * list around it. The view hands each touch event in (from onInterceptTouchEvent or
 * dispatchTouchEvent): on press the parents are asked to keep off; once the finger moves more
 * vertically than horizontally, or the view cannot scroll further the way the finger goes, the
 * parents may take the gesture again. Release or cancel gives it back to them.
 */
public class MotionEventConflictHandler {

    private float downX;
    private float downY;

    public void handleTouchEvent(View view, MotionEvent event) {
        if (view == null || event == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    break;
                }
                boolean horizontal = Math.abs(dx) > Math.abs(dy);
                // A finger moving left scrolls the content towards its end (direction 1).
                boolean canScroll = view.canScrollHorizontally(dx < 0 ? 1 : -1);
                parent.requestDisallowInterceptTouchEvent(horizontal && canScroll);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
    }

    /** Same as handleTouchEvent; the name callers use from dispatchTouchEvent. */
    public void handle(View view, MotionEvent event) {
        handleTouchEvent(view, event);
    }

    /** Same as handleTouchEvent; the name callers use from onInterceptTouchEvent. */
    public void handleInterceptTouchEvent(View view, MotionEvent event) {
        handleTouchEvent(view, event);
    }

    /** Same as handleTouchEvent. */
    public void handleEvent(View view, MotionEvent event) {
        handleTouchEvent(view, event);
    }

    /** Same as handleTouchEvent. */
    public void handleTouchConflict(View view, MotionEvent event) {
        handleTouchEvent(view, event);
    }

    /** Same as handleTouchEvent. */
    public void handleConflict(View view, MotionEvent event) {
        handleTouchEvent(view, event);
    }
}
