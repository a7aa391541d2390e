/*
 * A RecyclerView that claims each gesture from its parent at the start and hands it back once a
 * vertical drag runs past a scroll edge. On ACTION_DOWN, onInterceptTouchEvent records the start
 * point and asks the parent not to intercept; dispatchTouchEvent hides the soft keyboard on every
 * down and, on moves, releases the parent at an edge. The mStartY read during moves comes from the
 * preceding down.
 */
package com.quanoto.modules.seeding.faq.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityStack;
import app.util.KeyboardUtils;

public class ConsumeTouchRecyclerView extends RecyclerView {
    private int mTouchSlop;
    private float mStartX;
    private float mStartY;

    public ConsumeTouchRecyclerView(Context context) {
        super(context);
        init();
    }

    public ConsumeTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * true keeps the parent from intercepting for the rest of the gesture, false lets it intercept
     * again; with no parent nothing happens.
     */
    private void interceptState(boolean state) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = e.getX();
            mStartY = e.getY();
            interceptState(true);
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Falls back to the ActivityStack's current activity when the view's context is
                // not an Activity.
                Activity activity = getContext() instanceof Activity ? (Activity) getContext() : ActivityStack.getCurrentActivity();
                KeyboardUtils.hideKeyboardOnUiThread(activity);
                break;

            case MotionEvent.ACTION_MOVE:
                // hand the gesture back to the parent once the list cannot scroll further in the drag direction
                boolean atEdge = (ev.getY() - mStartY > 0 && !canScrollVertically(-1))
                        || (ev.getY() - mStartY < 0 && !canScrollVertically(1));
                // Example: a 40px downward drag while already at the top makes
                // canScrollVertically(-1) false, so atEdge is true and the parent may take over.
                if (atEdge) {
                    interceptState(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
