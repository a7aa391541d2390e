/*
 * Lets a ListView nested in a tab pager decide, on every touch event, which ancestor may take the
 * gesture. dispatchTouchEvent compares the first pointer with a stored reference point and, using
 * a quarter of the system touch slop as the threshold, calls requestDisallowInterceptTouchEvent on
 * the direct parent or on the pager's parent before passing the event to ListView.
 * getContainerViewPager finds the enclosing MainTabNestedContainerViewPager by walking up the
 * parents. isShowCompleteContainer reports whether the RecyclerView item holding that pager fits
 * exactly within the RecyclerView's bottom, so that vertical drags can stay in the list.
 */
package com.quanoto.modules.main.dynamic.widget.extra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

public class MainTabNestedListView extends ListView {

    /**
     * Reference point for the first pointer: set on ACTION_DOWN, moved only after a drag exceeds
     * mTouchSlop, and zeroed on ACTION_UP or ACTION_CANCEL.
     */
    private float motionLastX;
    private float motionLastY;
    /**
     * True when the finger has moved down the screen since the reference point, meaning y
     * increased.
     */
    private boolean isScrollDown = false;//是否是向下滚动
    /**
     * A quarter of the scaled system touch slop, so nesting decisions react to smaller movements
     * than ListView's own scrolling does.
     */
    private int mTouchSlop;

    public MainTabNestedListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 4;
    }

    public MainTabNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 4;
    }

    public MainTabNestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 4;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                motionLastY = ev.getY(0);
                motionLastX = ev.getX(0);

            // ACTION_DOWN has no break and falls into this case with both differences at zero, so
            // on a new press only the isShowCompleteContainer test can start the decision block.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                float absDiffX = Math.abs(ev.getX(0) - motionLastX);
                float absDiffY = Math.abs(ev.getY(0) - motionLastY);
                if (motionLastY < ev.getY(0)) {
                    isScrollDown = true;
                } else {
                    //表示向上滑动
                    isScrollDown = false;
                }
                // With no pager ancestor, a detached pager, or an empty list, nothing is requested
                // and the event goes straight to ListView.
                if (getContainerViewPager() == null || getContainerViewPager().getParent() == null || getChildCount() == 0) {
                    break;
                }
                if (mTouchSlop < absDiffX || mTouchSlop < absDiffY || isShowCompleteContainer()) {
                    // For a mostly horizontal drag past the slop, the direct parent may intercept
                    // while the pager's parent may not, which leaves the horizontal swipe to the
                    // pager.
                    if (absDiffY < absDiffX && (mTouchSlop < absDiffX || mTouchSlop < absDiffY)) {
                        //表示左右滑动
                        getParent().requestDisallowInterceptTouchEvent(false);
                        getContainerViewPager().getParent().requestDisallowInterceptTouchEvent(true);
                    } else if ((isShowCompleteContainer() && !isScrollDown)
                            || (getFirstVisiblePosition() != 0)
                            || (Math.abs(getChildAt(0).getTop()) > 0)) {
                        // The list keeps the gesture while the container is fully shown and the
                        // finger moves up, or while the list is not at its top, either because the
                        // first visible row is not 0 or because row 0 is offset.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // Reached when the list sits exactly at its top and the other cases do not
                        // apply, so the parent may take the drag.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // The reference point moves only after a move past the slop, so small moves
                    // add up until one of them crosses it.
                    if (mTouchSlop < absDiffX || mTouchSlop < absDiffY) {
                        motionLastY = ev.getY(0);
                        motionLastX = ev.getX(0);
                    }
                } else {
                    if (isShowCompleteContainer() && !isScrollDown) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionLastX = 0;
                motionLastY = 0;
                // Allows interception again so that the next gesture starts with no restriction on
                // the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public MainTabNestedContainerViewPager getContainerViewPager() {
        ViewParent parent = getParent();
        MainTabNestedContainerViewPager viewPager = null;
        // Returns the nearest matching ancestor, or null when the view is detached or has none.
        while (parent != null) {
            if (parent instanceof MainTabNestedContainerViewPager) {
                viewPager = (MainTabNestedContainerViewPager) parent;
                break;
            }
            parent = parent.getParent();
        }
        return viewPager;
    }

    /**
     * 判断外层容器是否完全展示
     *
     * @return true表示完全展示，false表示没完全展示
     */
    public boolean isShowCompleteContainer() {
        View view = getContainerViewPager();
        int bottom = 0;
        // Climbs from the pager through ViewGroup parents until it reaches the child of a
        // RecyclerView, records that RecyclerView's bottom, and stops.
        while (view != null) {
            if (view.getParent() instanceof ViewGroup && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            } else if (view.getParent() instanceof RecyclerView) {
                bottom = ((RecyclerView) view.getParent()).getBottom();
                break;
            } else {
                break;
            }
        }
        // If bottom is still 0, either no RecyclerView was found or its bottom is really 0, and
        // both count as not shown.
        if (view == null || bottom == 0) {
            return false;
        } else {
            // True only when the height equals the space below the item's top: with a RecyclerView
            // bottom of 2000, a top of 800 and a height of 1200, 2000 - 800 = 1200 gives true.
            return Math.abs(view.getMeasuredHeight() - (bottom - view.getTop())) <= 0;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

}
