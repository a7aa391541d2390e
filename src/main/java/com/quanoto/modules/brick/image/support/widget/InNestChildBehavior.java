/*
 * Lays out the scrolling content below an AppBarLayout and links it to that bar's
 * InAppBarBehavior. Measuring the child records it as paddingView and installs this object as its
 * touch listener. layoutDependsOn finds the InAppBarBehavior on the AppBarLayout dependency, and
 * each dependency change resets paddingView's bottom padding from the bar's position. The touch
 * listener toggles the bar behavior's scrollable flag and asks it to settle when the finger lifts,
 * while scrollChildIntoView scrolls that same RecyclerView so a given item reaches its top.
 */
package com.quanoto.modules.brick.image.support.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class InNestChildBehavior extends AppBarLayout.ScrollingViewBehavior implements View.OnTouchListener {
    public View paddingView;
    public int headerHeight;//表头收起时的高度
    public int visibleHeight;//内层可见高度
    public InAppBarBehavior appBarBehavior;

    public InNestChildBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 让RecyclerView滚动,使指定的子view对齐到RecyclerView可见区域的顶部;
     * AppBar未展开时,400ms后按position重新校正一次
     */
    public void scrollChildIntoView(View parent, final RecyclerView recyclerView, View child, final int position) {
        // Any RecyclerView other than the child this behavior measured is ignored.
        if (recyclerView != paddingView) {//只对带paddingView的容器进行功能处理
            return;
        }

        Rect parentRect = new Rect( );
        parent.getGlobalVisibleRect(parentRect);
        Rect rectViewRect = new Rect( );
        recyclerView.getGlobalVisibleRect(rectViewRect);

        // Worked example: a child 300 tall whose visible rect and the RecyclerView's both start at
        // y=100, with the child's ending at 250, so 150 is cut off above; distance is 250 - 300 -
        // 100 = -150, and scrolling by it reveals the child. When the tops differ, distance is the
        // positive gap from the RecyclerView top to the child top.
        int distance = parentRect.top == rectViewRect.top ? parentRect.bottom - parent.getHeight( ) - rectViewRect.top : parentRect.top - rectViewRect.top;
        if (distance <= 0) {
            recyclerView.smoothScrollBy(0, distance);
        } else {
            // Both branches scroll by the same distance; only a bar that is not expanded also
            // schedules the re-check below.
            if (appBarBehavior.isExpanded()) {
                recyclerView.smoothScrollBy(0, distance);
            } else {
                recyclerView.smoothScrollBy(0, distance);
                // The re-check looks the item up by adapter position rather than reusing child,
                // returns quietly if there is no layout manager or the item is not laid out, and
                // applies the same distance formula again only when it is nonzero.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView.getLayoutManager() == null) {
                            return;
                        }
                        View pv = recyclerView.getLayoutManager( ).findViewByPosition(position);
                        if (pv == null) {
                            return;
                        }
                        Rect parentRect = new Rect( );
                        pv.getGlobalVisibleRect(parentRect);
                        Rect rectViewRect = new Rect( );
                        recyclerView.getGlobalVisibleRect(rectViewRect);

                        int distance = parentRect.top == rectViewRect.top ? parentRect.bottom - pv.getHeight( ) - rectViewRect.top : parentRect.top - rectViewRect.top;
                        if (distance != 0) {
                            recyclerView.smoothScrollBy(0, distance);
                        }
                    }
                }, 400L);
            }
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        //依赖的UI视图由这里传入,所以这里可以获取到AppBarBehavior
        if (dependency instanceof AppBarLayout) {
            // Only a bar whose layout params hold an InAppBarBehavior is linked; whether this is a
            // dependency is still decided by super.
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams( )).getBehavior();
            if (behavior instanceof InAppBarBehavior) {
                appBarBehavior = (InAppBarBehavior) behavior;
            }
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        InAppBarBehavior abb = (InAppBarBehavior) ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams( )).getBehavior();
        super.onDependentViewChanged(parent, child, dependency);
        // Computed only while still 0, so later changes keep the first value; e.g. a bar measured
        // at 800 with a max drag offset of -600 gives 200.
        if (headerHeight == 0) {
            headerHeight = dependency.getMeasuredHeight( ) + appBarBehavior.readMaxDragOffset((AppBarLayout) dependency);
        }
        // Example: child 1800 tall, parent 2000, bar bottom at 800 gives 1800 - (2000 - 800) =
        // 600, which becomes paddingView's bottom padding on every change.
        visibleHeight = child.getHeight( ) - (parent.getHeight( ) - dependency.getBottom( ));
        paddingView.setPadding(0, 0, 0, visibleHeight);
        return true;
    }

    /**
     * Each run moves paddingView's bottom padding toward visibleHeight - headerHeight and reposts
     * itself every 10 ms until they match. Above the target it drops by a ninth of the gap but at
     * least 1 (600 toward 400: gap -200, step -22, new padding 578; a gap of -5 gives step -1);
     * below the target it jumps straight there.
     */
    public Runnable paddingAnimator = new Runnable( ) {
        @Override
        public void run() {
            if (paddingView.getPaddingBottom() == visibleHeight - headerHeight) {
                return;
            } else if (paddingView.getPaddingBottom() >= visibleHeight - headerHeight) {
                paddingView.setPadding(0, 0, 0, paddingView.getPaddingBottom() + Math.min(-1, (visibleHeight - headerHeight - paddingView.getPaddingBottom()) / 9));
            } else {
                paddingView.setPadding(0, 0, 0, visibleHeight - headerHeight);
            }
            paddingView.postDelayed(this, 10L);
        }
    };

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Each measure pass re-registers the touch listener and makes the current child the
        // paddingView.
        child.setOnTouchListener(this);
        paddingView = child;
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every branch returns false, so the child still handles the touch itself; these cases
        // only steer the bar behavior.
        switch (event.getAction( )) {
            case MotionEvent.ACTION_DOWN:
                if (appBarBehavior != null) {
                    appBarBehavior.scrollable = false;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the child, so y <= 0 means the finger is at or above the
                // child's top edge, where the bar may take the scroll; below that edge the bar is
                // locked.
                if (event.getY( ) <= 0) {
                    if (appBarBehavior != null) {
                        appBarBehavior.scrollable = true;
                    }
                } else {
                    if (appBarBehavior != null) {
                        appBarBehavior.scrollable = false;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (appBarBehavior != null) {
                    // Lifting or cancelling settles the bar through snapToNearest, using the state
                    // recorded at the last down.
                    appBarBehavior.settleAfterTouch(false, true);
                }
                return false;
        }
        return false;
    }
}
