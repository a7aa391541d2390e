/*
 * A RecyclerView that decides on every touch event whether its parents may intercept the gesture,
 * so it can share scrolling with an enclosing RecFeedContentWidget pager and the list that holds
 * that pager. dispatchTouchEvent keeps an anchor point, measures movement against a quarter of the
 * system touch slop, and calls requestDisallowInterceptTouchEvent on its own parent or on the
 * pager's parent. isShowCompleteContainer and getFirstVisiblePosition supply the list state for
 * that choice. It also saves the staggered-grid layout state on detach and restores it on attach,
 * posting the restore when the param's feedType is 1.
 */
package com.quanoto.modules.main.csection.container;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;

public class ContentRecyclerView extends RecyclerView {
    /**
     * When true, onInterceptTouchEvent returns false, so this list never takes a gesture away from
     * its children; set through onRecFeedCanScroll.
     */
    private boolean disableScroll;
    /**
     * A quarter of the scaled system touch slop, set in init, so a direction is chosen after a
     * short move. Example: a system slop of 24 px gives 6.
     */
    private int mTouchSlop;
    /**
     * Anchor point for the deltas. It is set on down, zeroed on up or cancel, and moved only once
     * movement passes the slop, so slow drags add up until they cross it.
     */
    private float motionLastX;
    private float motionLastY;
    private RecFeedContentWidgetParam param;
    /**
     * Layout manager state captured in onDetachedFromWindow; it is kept after a restore, so each
     * later attach restores the same snapshot until the next detach replaces it.
     */
    private Parcelable saveStates;
    /**
     * True when the finger is below the anchor, meaning it is dragging downward.
     */
    private boolean isScrollDown;

    public ContentRecyclerView(Context context) {
        super(context);
        this.isScrollDown = false;
        init(context);
    }

    /**
     * Expects a non-empty array. Example: spans [4,2] give 2.
     */
    private int findmin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int firstPosition : firstPositions) {
            if (firstPosition < min) {
                min = firstPosition;
            }
        }
        return min;
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked() & 255;
        // On ACTION_DOWN the anchor is set and control falls through with both deltas 0. If the
        // container is then fully shown, the else-if below still runs and disallows parent
        // interception from the first touch.
        if (actionMasked == 0) {
            this.motionLastY = motionEvent.getY(0);
            this.motionLastX = motionEvent.getX(0);
        } else if (actionMasked == 1 || actionMasked == 3) {
            this.motionLastX = 0.0f;
            this.motionLastY = 0.0f;
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.dispatchTouchEvent(motionEvent);
        } else if (actionMasked != 2 && actionMasked != 5) {
            return super.dispatchTouchEvent(motionEvent);
        }
        float deltaX = Math.abs(motionEvent.getX(0) - this.motionLastX);
        float deltaY = Math.abs(motionEvent.getY(0) - this.motionLastY);
        this.isScrollDown = this.motionLastY < motionEvent.getY(0);
        // Without an enclosing pager, a parent for it, or any child, the gesture is not
        // arbitrated.
        if (getContainerViewPager() == null || getContainerViewPager().getParent() == null || getChildCount() == 0) {
            return super.dispatchTouchEvent(motionEvent);
        }
        int touchSlop = this.mTouchSlop;
        // Arbitration runs when movement passes the slop on either axis, or whenever the container
        // is fully shown, even with a still finger.
        if (touchSlop < deltaX || touchSlop < deltaY || isShowCompleteContainer()) {
            // A horizontal swipe beyond the slop goes to the pager's parent; otherwise decide by the list state
            if (deltaY < deltaX && (this.mTouchSlop < deltaX || this.mTouchSlop < deltaY)) {
                getParent().requestDisallowInterceptTouchEvent(false);
                getContainerViewPager().getParent().requestDisallowInterceptTouchEvent(true);
            } else if ((isShowCompleteContainer() && !this.isScrollDown) || getFirstVisiblePosition() != 0) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (isShowCompleteContainer() && !this.isScrollDown) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        int currentSlop = this.mTouchSlop;
        // Moving the anchor only after the slop is crossed makes the next deltas measure from the
        // last decisive point.
        if (currentSlop < deltaX || currentSlop < deltaY) {
            this.motionLastY = motionEvent.getY(0);
            this.motionLastX = motionEvent.getX(0);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Walks up the full ancestor chain on each call and returns the nearest RecFeedContentWidget,
     * or null.
     */
    public RecFeedContentWidget getContainerViewPager() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof RecFeedContentWidget) {
                return (RecFeedContentWidget) parent;
            }
        }
        return null;
    }

    /**
     * Uses completely visible positions, so 0 means the first item is entirely on screen. Any
     * other layout manager, or none, returns 0 and counts as being at the top.
     */
    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Sized for the two spans that ContentRecyclerWidget configures.
            int[] firstPositions = new int[2];
            ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(firstPositions);
            return findmin(firstPositions);
        }
        return 0;
    }

    // Walks up to the child of the enclosing RecyclerView and checks whether its bottom lines up with that list's bottom
    public boolean isShowCompleteContainer() {
        View containerViewPager = getContainerViewPager();
        int bottom = 0;
        while (containerViewPager != null) {
            ViewParent parent = containerViewPager.getParent();
            // Climbs through plain ViewGroups. It stops at a RecyclerView parent, taking that
            // list's bottom, or at a non-ViewGroup parent such as the root, which leaves bottom at
            // 0 and makes the result false.
            if ((parent instanceof ViewGroup) && !(parent instanceof RecyclerView)) {
                containerViewPager = (View) parent;
            } else {
                if (parent instanceof RecyclerView) {
                    bottom = ((RecyclerView) parent).getBottom();
                }
                break;
            }
        }
        // Example: top 800, measured height 1200 and list bottom 2000 give |2000-2000| = 0 < 1, so
        // the result is true.
        return containerViewPager != null && bottom != 0 && Math.abs((containerViewPager.getMeasuredHeight() + containerViewPager.getTop()) - bottom) < 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecFeedContentWidgetParam recFeedContentWidgetParam = this.param;
        // With feedType 1 the restore is posted to run on a later pass of the UI thread instead of
        // during attach.
        if (recFeedContentWidgetParam != null && recFeedContentWidgetParam.feedType == 1) {
            post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ContentRecyclerView.this.restoreSaveStateIfPossible();
                }
            });
        } else {
            restoreSaveStateIfPossible();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public void onDetachedFromWindow() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // Only staggered-grid state is saved; any other layout manager's position is not kept
        // across detach.
        if (StaggeredGridLayoutManager.class.isInstance(layoutManager)) {
            this.saveStates = layoutManager.onSaveInstanceState();
        }
        super.onDetachedFromWindow();
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.disableScroll) {
            // Also clears the disallow request up the parent chain, so ancestors can intercept
            // again while scrolling is disabled.
            requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void restoreSaveStateIfPossible() {
        RecyclerView.LayoutManager layoutManager;
        if (this.saveStates == null || !StaggeredGridLayoutManager.class.isInstance(getLayoutManager()) || (layoutManager = getLayoutManager()) == null) {
            return;
        }
        Parcelable parcelable = this.saveStates;
        if (parcelable != null) {
            layoutManager.onRestoreInstanceState(parcelable);
        }
    }

    public void setContentParam(RecFeedContentWidgetParam recFeedContentWidgetParam) {
        this.param = recFeedContentWidgetParam;
    }

    public ContentRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isScrollDown = false;
        init(context);
    }

    public ContentRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.isScrollDown = false;
        init(context);
    }

    private void init(Context context) {
        // Integer division rounds down, so a system slop below 4 gives 0.
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 4;
    }

    public void onRecFeedCanScroll(boolean canScroll) {
        this.disableScroll = !canScroll;
    }
}
