/*
 * Lays out and drives the scrolling content under an AppBarLayout that uses InAppBarBehavior,
 * linking the two through that behavior's scroll flag. onMeasureChild registers this object as the
 * child's touch listener, and a() stores the bar's InAppBarBehavior. b() then sets the child's
 * bottom padding from the space left under the bar. Touches on the child turn header scrolling
 * off, back on when the finger reaches the child's top edge, and snap the header on release.
 * mRunnable eases that padding toward a smaller target, and smoothScrollToItem scrolls a
 * RecyclerView child so an item's top meets the list's visible top.
 */
package com.quanoto.modules.seeding.like.media.appbarbehavior;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class InNestChildBehavior extends AppBarLayout.ScrollingViewBehavior implements View.OnTouchListener {
    private View mNestedChild;
    /**
     * mHeaderHeight is computed once, while it is still 0. mOffset is rewritten on every b() call
     * and sets the padding used by b() and mRunnable.
     */
    private int mHeaderHeight;
    private int mOffset;
    private InAppBarBehavior mHeaderBehavior;

    static {
        ReportUtil.addClassCallTime(1734151636);
        ReportUtil.addClassCallTime(-468432129);
    }

    public InNestChildBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View view, int i, int i2, int i3, int i4) {
        // Measuring happens before any touch, so the listener and mNestedChild are in place before
        // onTouch and b() run.
        view.setOnTouchListener(this);
        mNestedChild = view;
        return super.onMeasureChild(coordinatorLayout, view, i, i2, i3, i4);
    }

    @Override
    public final boolean a(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
            final CoordinatorLayout.Behavior behavior = lp.getBehavior();
            // Only an InAppBarBehavior is kept; another behavior leaves mHeaderBehavior as it was.
            if (behavior instanceof InAppBarBehavior) {
                mHeaderBehavior = (InAppBarBehavior) behavior;
            }
        }
        return super.a(parent, child, dependency);
    }

    @Override
    public final boolean b(CoordinatorLayout parent, View child, View dependency) {
        dependency.getLayoutParams();
        super.b(parent, child, dependency);
        // Example: a measured height of 800 plus a max drag offset of -600 gives 200. If this sum
        // comes out 0, it is computed again on the next call.
        if (mHeaderHeight == 0) {
            int h = dependency.getMeasuredHeight();
            h += mHeaderBehavior.getMaxDragOffsetCompat((AppBarLayout) dependency);
            mHeaderHeight = h;
        }
        int height = child.getHeight();
        int availableScreenHeight = parent.getHeight() - dependency.getBottom();
        // Example: a child 1800 high in a 2000-high parent, with the bar's bottom at 800, has 1200
        // available, so mOffset and the bottom padding become 600. The method always returns true.
        mOffset = height - availableScreenHeight;
        mNestedChild.setPadding(0, 0, 0, mOffset);
        return true;
    }

    // Steps the bottom padding of the nested child toward mOffset - mHeaderHeight, reposting until it is reached.
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Equality with the target is the only way the reposting loop stops.
            if (mNestedChild.getPaddingBottom() == (mOffset - mHeaderHeight)) {
                return;
            }

            if (mNestedChild.getPaddingBottom() < (mOffset - mHeaderHeight)) {
                mNestedChild.setPadding(0, 0, 0, mOffset - mHeaderHeight);
            } else {
                // Example with target 400: padding 490 gives step -10, so 480. Padding 404 gives
                // step 0, so it lands on 400, and the next run returns. Padding below the target
                // jumps straight to it.
                int step = ((mOffset - mHeaderHeight) - mNestedChild.getPaddingBottom()) / 9;
                // once the step rounds to zero, land exactly on the target
                mNestedChild.setPadding(0, 0, 0,
                        step != 0 ? mNestedChild.getPaddingBottom() + step : mOffset - mHeaderHeight);
            }
            mNestedChild.postDelayed(this, 10);
        }
    };

    public final void smoothScrollToItem(View child, final RecyclerView recyclerView, final int position) {
        // Acts only when the list is the tracked nested child; any other view is ignored.
        if (recyclerView == mNestedChild) {
            Rect childRect = new Rect();
            child.getGlobalVisibleRect(childRect);
            Rect parentRect = new Rect();
            recyclerView.getGlobalVisibleRect(parentRect);
            int bottom = 0;
            // When the visible rect's top is clipped to the list's top, the item's real top is its
            // visible bottom minus its full height. Example: list top 300, visible item 300 to
            // 380, height 200 gives -120, so the list scrolls up 120.
            if (childRect.top == parentRect.top) {
                bottom = childRect.bottom - child.getHeight() - parentRect.top;

            } else {
                bottom = childRect.top - parentRect.top;
            }
            // An item at or above the list's top is scrolled to right away, and the header state
            // is not checked.
            if (bottom <= 0) {
                recyclerView.smoothScrollBy(0, bottom);
                return;
            }

            // When cb() is not 0, the header may still move during the scroll, so after 400 ms the
            // item's distance is measured again by adapter position and any remainder is scrolled.
            // An item no longer laid out is skipped.
            boolean mIsExpland = mHeaderBehavior.cb() == 0;

            if (mIsExpland) {
                recyclerView.smoothScrollBy(0, bottom);
            } else {
                recyclerView.smoothScrollBy(0, bottom);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager != null) {
                            View targetView = manager.findViewByPosition(position);
                            if (targetView != null) {
                                Rect targetRect = new Rect();
                                targetView.getGlobalVisibleRect(targetRect);
                                Rect parentRect = new Rect();
                                recyclerView.getGlobalVisibleRect(parentRect);

                                int bottom = 0;
                                if (targetRect.top == parentRect.top) {
                                    bottom = targetRect.bottom - targetView.getHeight() - parentRect.top;
                                } else {
                                    bottom = targetRect.top - parentRect.top;
                                }
                                if (bottom != 0) {
                                    recyclerView.smoothScrollBy(0, bottom);
                                }
                            }
                        }
                    }
                }, 400);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mHeaderBehavior != null) {
                    mHeaderBehavior.setScrollEnabled(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float endY = event.getY();
                // getY is relative to this child, so 0 or less means the finger is at or above its
                // top edge; header scrolling is on only while the finger stays there.
                if (endY <= 0) {
                    if (mHeaderBehavior != null) {
                        mHeaderBehavior.setScrollEnabled(true);
                    }
                } else {
                    if (mHeaderBehavior != null) {
                        mHeaderBehavior.setScrollEnabled(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHeaderBehavior != null) {
                    // Snaps the header using the bar cached by its onLayoutChild; nothing happens
                    // if no InAppBarBehavior was found.
                    InAppBarBehavior headerBehavior = mHeaderBehavior;
                    CoordinatorLayout coordinatorLayout = headerBehavior.mCoordinatorLayout;
                    headerBehavior.snapToNearest(headerBehavior.mAppBarLayout);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the child's own touch handling.
        return false;
    }

    @Override
    public final boolean D(int type) {
        return super.D(type);
    }
}
