/*
 * Turns a CoordinatorLayout child into a draggable bottom sheet with peek, anchor, collapsed,
 * expanded and hidden stops, plus two half-expanded states in which the sheet follows a sibling
 * tagged "GDDynamicContainer" instead of being dragged. onLayoutChild computes expandedOffset and
 * collapsedOffset from the parent height, places the sheet for the current state, and creates the
 * viewDragHelper and weak references that the touch and nested-scroll methods read. Touches go
 * through onInterceptTouchEvent and onTouchEvent into ViewDragHelper, whose release callback picks
 * a stop with calculateTargetStateAndTop and animates there with SettleRunnable. Nested scrolls
 * move the sheet in onNestedPreScroll or shift the GDContentBehavior scroll offset, and most state
 * changes go through setState, which notifies callbacks and updates lastStableState.
 */
package com.quanoto.scroll.anchor;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;
import androidx.customview.widget.ViewDragHelper;

import com.quanoto.R;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;
import com.quanoto.scroll.behavior.GDContentBehavior;

import app.util.DensityUtils;

import ui.coordinator.BehaviorFinder;
import com.quanoto.base.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * An interaction behavior plugin for a child view of {@link CoordinatorLayout} to make it work as a
 * bottom sheet.
 * 增加锚点的逻辑，会处理 GDBottomContainer 的滚动
 */
public class GDBottomSheetBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Callback for monitoring events about bottom sheets.
     */
    public abstract static class BottomSheetCallback {

        /**
         * Called when the bottom sheet changes its state.
         *
         * @param bottomSheet The bottom sheet view.
         * @param oldState    The previous state.
         * @param newState    The new state.
         */
        public abstract void onStateChanged(@NonNull View bottomSheet,
                                            int oldState, int newState);

        /**
         * Called when the bottom sheet is being dragged.
         *
         * @param bottomSheet The bottom sheet view.
         * @param slideOffset The new offset of this bottom sheet within its range, from 0 to 1
         *                    when it is moving upward, and from 0 to -1 when it moving downward.
         */
        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    /**
     * When true, isTopScrolling returns true, shouldBlockDrag stops interception while expanded,
     * and both tryCaptureView and onNestedScroll step aside while a KLDynamicContainerPlus inside
     * the sheet can still scroll toward its top.
     */
    public boolean allowNestedScrollTop = false;

    /**
     * Distance from the parent bottom to the sheet top in STATE_PEEK; layout, settling and release
     * snapping all place the peek line at parentHeight - peekOffset.
     */
    public int peekOffset;
    /**
     * 半展开状态的offset
     */
    public int anchorOffset;

    /**
     * 100 dp converted to pixels by DensityUtils when the behavior is created.
     */
    public int defaultPeekHeight = DensityUtils.dpToPx(100.0F);
    /**
     * Collapsed height in pixels, kept at 0 or more by setPeekHeight; onLayoutChild ignores it
     * when fitToContents is set. shouldHideOnFling and onDependentViewChanged read this field
     * directly.
     */
    public int peekHeight;

    /**
     * Allows STATE_HIDDEN with the top at parentHeight, extends the drag clamp and drag range down
     * to parentHeight, and lets a downward nested scroll pass the collapsed line.
     */
    public boolean hideable;

    /**
     * If true, an attempt to slide down will not transition to {@link #STATE_COLLAPSED} and instead
     * will transition to {@link #STATE_HIDDEN}. Only works when {@link #hideable} is set to true.
     */
    public boolean skipCollapsed;

    /**
     * Top value of the collapsed sheet; onLayoutChild keeps it at or below expandedOffset, and
     * dispatchOnSlide treats it as the zero point of slideOffset.
     */
    public int collapsedOffset;

    /**
     * Highest top the sheet can reach: parentHeight minus the child height (never below 0), or
     * anchorOffset when hasAnchor is set.
     */
    public int expandedOffset;

    /** If true, a fling settles past the anchor to the expanded or collapsed state. */
    public boolean skipHalfExpanded;

    /**
     * Set when the peek height is PEEK_HEIGHT_AUTO; onLayoutChild then derives the peek height
     * from the parent's 16:9 keyline, with minFitHeight as a floor.
     */
    public boolean fitToContents;

    /**
     * If true, will use the anchor offset to get the expandedOffset
     */
    public boolean hasAnchor;

    /**
     * Floor for the automatic peek height; loaded from a dimension resource during the first
     * layout that finds it at 0.
     */
    public int minFitHeight;

    /** If false, Bottom Sheet will be non-draggable. */
    public boolean draggable = true;

    /**
     * Sheet top at anchorOffset. Layout and startSettlingAnimation switch to expanded when
     * anchorOffset is not below expandedOffset.
     */
    public static final int STATE_ANCHOR = 6;// 新增anchor的状态

    /** Peek at the 16:9 ratio keyline of its parent. */
    public static final int PEEK_HEIGHT_AUTO = -1;

    /** The bottom sheet is dragging. */
    public static final int STATE_DRAGGING = 1;

    /** The bottom sheet is settling. */
    public static final int STATE_SETTLING = 2;

    /** The bottom sheet is expanded. */
    private static final int STATE_EXPANDED = 3;

    /** The bottom sheet is collapsed. */
    private static final int STATE_COLLAPSED = 4;

    /** The bottom sheet is hidden. */
    private static final int STATE_HIDDEN = 5;

    /**
     * Starting state; the sheet top sits at parentHeight - peekOffset. While lastStableState is
     * PEEK, a release is resolved with snapMargin instead of fling thresholds.
     */
    public static final int STATE_PEEK = 7;

    /**
     * Set by onDependentViewChanged while the sheet top lies strictly between anchorOffset and the
     * collapsed line. In both half-expanded states, interception, onTouchEvent and pre-fling are
     * turned off, and onNestedScroll acts only in them.
     */
    private static final int STATE_HALF_EXPANDED_MOVE_UP = 8; //半展开状态的上滑
    /**
     * Set when the tracked sheet top equals anchorOffset; onNestedPreScroll then returns without
     * consuming anything.
     */
    private static final int STATE_HALF_EXPANDED_MOVE_DOWN = 9; //半展开状态的下滑

    /** Current state flag. */
    public int state = STATE_PEEK;

    /**
     * Created once, in the first onLayoutChild, with dragCallback; touch capture and every settle
     * animation run through it.
     */
    public ViewDragHelper viewDragHelper;

    /**
     * Set on ACTION_DOWN when the press hits neither the sheet nor the nested scroller, or when
     * the sheet is not shown or not draggable; cleared on UP or CANCEL. While it is set,
     * onTouchEvent returns false and no capture is forced.
     */
    public boolean ignoreEvents;

    /**
     * Reset in onStartNestedScroll and set by onNestedPreScroll; onStopNestedScroll settles the
     * sheet only when it is true.
     */
    public boolean nestedScrolled;

    /**
     * Cached in onLayoutChild and 0 before the first layout, so offsets computed earlier (as in
     * setPeekHeight) use 0.
     */
    public int parentHeight;

    /**
     * Weak reference to the sheet, renewed on each layout; setStateInternal treats a null
     * reference as not yet laid out.
     */
    public WeakReference<View> viewRef;

    /**
     * Depth-first first NestedScrollingChild inside the sheet, found again on each layout; it may
     * hold null. Nested scrolls move the sheet only when they come from this target.
     */
    public WeakReference<View> nestedScrollingChildRef;

    /**
     * Callbacks are notified in the order they were added and are held strongly.
     */
    public List<BottomSheetCallback> callbacks = new ArrayList<>(2);

    /**
     * Obtained lazily and recycled on each ACTION_DOWN, so it holds only the current gesture;
     * onStopNestedScroll reads fling velocity from it.
     */
    public VelocityTracker velocityTracker;

    /**
     * Pointer recorded when ACTION_DOWN lands on the nested scroller; releaseVelocityTracker and
     * UP or CANCEL reset it to INVALID_POINTER_ID.
     */
    public int activePointerId;

    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent measures overscroll
     * direction and touch slop against it.
     */
    public int initialTouchY;

    /**
     * True while the gesture started over the nested scroller; tryCaptureView then refuses capture
     * unless allowNestedScrollTop is set.
     */
    public boolean touchingNestedChild;

    /**
     * While true, onDependentViewChanged leaves the sheet where it is.
     */
    public boolean nestedDownScroll = false;

    /**
     * While true, onLayoutChild leaves the sheet where it is. Set around content resets so a
     * relayout does not move the sheet half way.
     */
    public boolean ignoreLayout = false;

    /** The last stable state. */
    public int lastStableState = STATE_PEEK;

    // The minimum move distance to trigger snapping behavior.
    public int snapMargin = DensityUtils.dpToPx(10.0F);

    /**
     * Leaves peekHeight, peekOffset, anchorOffset and both fling velocities at 0 and the state at
     * STATE_PEEK.
     */
    public GDBottomSheetBehavior() {}

    /**
     * Reads two styled-attribute arrays. Each index below is a position in its array literal, so
     * reordering an array changes which attribute feeds each field.
     */
    public GDBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs,
                        new int[] {
                                android.R.attr.elevation,
                                R.attr.c7,
                                R.attr.ck,
                                R.attr.cl,
                                R.attr.cm,
                                R.attr.cn,
                                R.attr.co,
                                R.attr.cr,
                                R.attr.cs,
                                R.attr.cu,
                                R.attr.qy,
                                R.attr.a_n,
                                R.attr.a_q,
                        });
        // A raw value equal to PEEK_HEIGHT_AUTO turns on fitToContents. Otherwise the dimension is
        // read with -1 as the default, so a missing attribute also selects auto.
        TypedValue value = a.peekValue(7);
        if (value != null && value.data == PEEK_HEIGHT_AUTO) {
            setPeekHeight(value.data);
        } else {
            setPeekHeight(a.getDimensionPixelSize(7, PEEK_HEIGHT_AUTO));
        }
        // Indices 6, 9 and 4 of the first array feed hideable, skipCollapsed and skipHalfExpanded,
        // each defaulting to false.
        hideable = a.getBoolean(6, false);
        skipCollapsed = a.getBoolean(9, false);
        skipHalfExpanded = a.getBoolean(4, false);
        a.recycle();

        TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs,
                        new int[]{
                                R.attr.cf,//0
                                R.attr.ci,
                                R.attr.cj,
                                R.attr.cp,
                                R.attr.ct,
                        });
        anchorOffset = typedArray.getDimensionPixelSize(0, 0);
        // The state attribute defaults to the current STATE_PEEK, so the sheet can start in
        // another state before its first layout.
        state = typedArray.getInt(1, state);
        hasAnchor = typedArray.getBoolean(2, false);
        // Must run after setPeekHeight: peekOffset defaults to peekHeight, which is still 0 when
        // the peek height was auto, giving peekOffset 0.
        peekOffset = (int) typedArray.getDimension(3, peekHeight);
        typedArray.recycle();

        // Velocities are in pixels per second and serve as thresholds and caps in
        // calculateTargetStateAndTop and onStopNestedScroll.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    // 底部半弹窗的anchor透传
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child, @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        // Accepts only vertical nested scrolls whose direct CoordinatorLayout child is tagged
        // "GDBottomContainer". Clearing nestedScrolled here lets onStopNestedScroll skip a gesture
        // in which onNestedPreScroll never ran.
        if (!draggable) {
            return false;
        }
        nestedScrolled = false;
        // Ignore fling here. The ViewDragHelper will handle it.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && "GDBottomContainer".equals(directTargetChild.getTag());
    }

    // 底部半弹窗anchor把需要的消耗的给父类
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull View child, @NonNull View target, int type) {
        // Ends a nested scroll by snapping the sheet to a stop, unless dependency tracking or the
        // collapsed state owns the position.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);

        if (state == STATE_HALF_EXPANDED_MOVE_UP || state == STATE_HALF_EXPANDED_MOVE_DOWN || state == STATE_COLLAPSED) {
            return;
        }
        if (!draggable) {
            return;
        }
        // Reaching the top edge exactly is treated as expanded at once, without a velocity check.
        if (child.getTop() == expandedOffset) {
            setState(STATE_EXPANDED);
            return;
        }

        if (target != nestedScrollingChildRef.get() || !nestedScrolled) {
            return;
        }

        // Velocity is computed in pixels per second (1000 ms units) and capped at maxFlingVelocity
        // before choosing the stop.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float yVelocity = velocityTracker.getYVelocity(activePointerId);
        float xVelocity = velocityTracker.getXVelocity(activePointerId);
        int[] targetTopAndState = new int[2];
        calculateTargetStateAndTop(child, xVelocity, yVelocity, targetTopAndState);
        int targetTop = targetTopAndState[0];
        int targetState = targetTopAndState[1];
        LogUtils.d("AnchorBottomSheetBehavior: onStopNestedScroll:  targetState: " + targetState);
        // If smoothSlideViewTo starts motion, the state stays SETTLING until SettleRunnable sees
        // the helper stop; if the sheet is already at targetTop, the final state is set at once.
        if (viewDragHelper.smoothSlideViewTo(child, child.getLeft(), targetTop)) {
            LogUtils.d("AnchorBottomSheetBehavior: onStopNestedScroll:  smoothSlideViewTo true");
            setState(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            LogUtils.d("AnchorBottomSheetBehavior: onStopNestedScroll:  smoothSlideViewTo false");
            setState(targetState);
        }

        nestedScrolled = false;
    }

    /**
     * Forwards the sheet's own touches to the drag helper. Overscroll at the collapsed or expanded
     * limit and a new down while dragging are swallowed before the helper sees them.
     */
    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent,
                                @NonNull View child, @NonNull MotionEvent event) {
        if (state == STATE_HALF_EXPANDED_MOVE_DOWN
                || state == STATE_HALF_EXPANDED_MOVE_UP ||
                !child.isShown()
                || !draggable) {
            return false;
        }
        // Positive diffY means the finger moved down since ACTION_DOWN. In the collapsed state, a
        // press at 500 that moves to 520 gives 20, so the event is consumed and the sheet does not
        // move.
        float diffY = event.getY() - initialTouchY;
        if (isOverscrollStart(diffY)) {
            return true;
        }
        int action = MotionEventCompat.getActionMasked(event);
        // 整体上滑，保留
        if (state == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {  //锚点上滑 forbid
            return true;
        }

        if (viewDragHelper != null) {
            viewDragHelper.processTouchEvent(event);
        }

        // The ViewDragHelper tries to capture only the top-most View. We have to explicitly tell it
        // to capture the bottom sheet in case it is not captured and the touch slop is passed.
        if (action == MotionEvent.ACTION_DOWN) {
            // Resetting on down keeps velocities from the previous gesture out of this one.
            releaseVelocityTracker();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        if (action == MotionEvent.ACTION_MOVE && !ignoreEvents) {
            // With touch slop 16, a press at 300 that moves to 320 travels 20, so the sheet is
            // captured for the pointer of the current action index.
            if (Math.abs(initialTouchY - event.getY()) > viewDragHelper.getTouchSlop()) {
                viewDragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }
        // Returning true keeps this behavior receiving the rest of the gesture.
        return !ignoreEvents;
    }

    /**
     * Only a "GDDynamicContainer" sibling scrolled up to or past the parent top counts. A
     * dependency top of exactly 0 is skipped while the sheet rests on the peek line, so the sheet
     * is not pulled away from peek.
     */
    public final boolean shouldHandleDependent(@NonNull View child, @NonNull View dependency) {
        return "GDDynamicContainer".equals(dependency.getTag())
                && dependency.getTop() <= 0
                && (dependency.getTop() != 0 || child.getTop() != parentHeight - peekOffset);
    }

    /**
     * Keeps the sheet top glued to the dependency bottom. Offset is dependency bottom minus sheet
     * top: bottom 900 and top 1000 give -100, moving the sheet up 100. The new top then picks a
     * state, and true is returned only when the sheet moved.
     */
    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
                                          @NonNull View child,
                                          @NonNull View dependency) {
        if (!shouldHandleDependent(child, dependency)) return false;
        int offset = dependency.getBottom() - child.getTop();
        LogUtils.d("AnchorBottomSheetBehavior:  onDependentViewChanged: " +
                dependency.getTag() +
                " dependency bottom: " + dependency.getBottom() +
                " child: " + child.getClass().getSimpleName() +
                " child top: " + child.getTop() +
                " anchorOffset: " + anchorOffset +
                " mState: " + state +
                " mPeekHeight: " + peekHeight +
                " dy: " + offset +// 往下是正值，往上是负值
                " mParent bottom: " + parent.getBottom());
        // Zero offset means already aligned, so no move and no state change.
        if (offset == 0) return false;
        if (nestedDownScroll) return false;
        ViewCompat.offsetTopAndBottom(child, offset);
        LogUtils.d("AnchorBottomSheetBehavior: onDependentViewChanged: after set:  child top: " + child.getTop());

        // Top equal to anchorOffset gives MOVE_DOWN, top on the line parent bottom minus
        // peekHeight gives COLLAPSED, and a top strictly between the two gives MOVE_UP. Each
        // branch skips setState when already in that state.
        if (child.getTop() == anchorOffset && state != STATE_HALF_EXPANDED_MOVE_DOWN) {
            setState(STATE_HALF_EXPANDED_MOVE_DOWN);
        } else if (child.getTop() == parent.getBottom() - peekHeight && state != STATE_COLLAPSED) {
            setState(STATE_COLLAPSED);
        } else if (state != STATE_HALF_EXPANDED_MOVE_UP && child.getTop() < parent.getBottom() - peekHeight
                && child.getTop() > anchorOffset) {
            setState(STATE_HALF_EXPANDED_MOVE_UP);
        }
        return true;
    }

    /**
     * Moves the sheet against the dependency now, as onDependentViewChanged does when the
     * dependency changes.
     */
    public void syncWithDependency(@NonNull CoordinatorLayout parent,
                                   @NonNull View child,
                                   @NonNull View dependency) {
        // The boolean result is dropped; the same tag filter, nestedDownScroll check and state
        // classification apply.
        onDependentViewChanged(parent, child, dependency);
    }

    // Depends on every sibling; onDependentViewChanged filters them by tag.
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull View child,
                                   @NonNull View dependency) {
        // Returning true makes CoordinatorLayout lay out every sibling before this sheet and call
        // onDependentViewChanged whenever any of them changes.
        return true;
    }

    /**
     * Decides whether the sheet takes over a gesture. It records where the press started and lets
     * moves over the nested scroller go to nested scrolling instead.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent,
                                         @NonNull View child, @NonNull MotionEvent event) {
        // Returns before touching ignoreEvents or the velocity tracker, so half-expanded tracking
        // never hands the gesture to the drag helper.
        if (state == STATE_HALF_EXPANDED_MOVE_DOWN || state == STATE_HALF_EXPANDED_MOVE_UP) {
            return false;
        }
        if (!child.isShown() || !draggable) {
            ignoreEvents = true;
            return false;
        }
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            releaseVelocityTracker();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            // releaseVelocityTracker has just reset activePointerId, so ignoreEvents becomes true
            // only when the press is outside both the nested scroller and the sheet.
            case MotionEvent.ACTION_DOWN:
                int initialX = (int) event.getX();
                initialTouchY = (int) event.getY();
                View scroll = nestedScrollingChildRef.get();
                if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialTouchY)) {
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchingNestedChild = true;
                }
                ignoreEvents =
                        activePointerId == MotionEvent.INVALID_POINTER_ID
                                && !parent.isPointInChildBounds(child, initialX, initialTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // An ignored gesture ends here without reaching the drag helper, and the flag is
            // cleared so the next gesture starts fresh.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchingNestedChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (ignoreEvents) {
                    ignoreEvents = false;
                    return false;
                }
        }
        if (!ignoreEvents && viewDragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // We have to handle cases that the ViewDragHelper does not capture the bottom sheet because
        // it is not the top-most view of its parent. This is not necessary when the touch event is
        // happening over the scrolling content as nested scrolling logic handles that case.
        View scroll = nestedScrollingChildRef.get();
        // Intercepts a MOVE outside the nested scroller once it passes touch slop, if the sheet is
        // not already dragging and shouldBlockDrag allows it.
        boolean result = action == MotionEvent.ACTION_MOVE
                && scroll != null
                && !ignoreEvents
                && state != STATE_DRAGGING
                && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                && Math.abs(initialTouchY - event.getY()) > viewDragHelper.getTouchSlop()
                && !shouldBlockDrag(event);
        LogUtils.d("onInterceptTouchEvent: return result: " + result);
        return result;
    }

    /**
     * Blocks only when allowNestedScrollTop is set and the sheet is expanded; the event itself is
     * not examined.
     */
    public final boolean shouldBlockDrag(MotionEvent event) {
        if (!allowNestedScrollTop) {
            return false;
        }
        return state == STATE_EXPANDED;

    }


    /**
     * Recomputes the stop offsets from the parent size, then moves the sheet to the position for
     * the current state.
     */
    @Override
    public boolean onLayoutChild(
            @NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        LogUtils.d("AnchorBottomSheetBehavior: onLayoutChild: ");
        // Returning true tells CoordinatorLayout the child is handled, so it is not laid out at
        // all.
        if (ignoreLayout) {
            // The child keeps its current position; returning true stops the parent laying it out.
            return true;
        }

        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            // Make the BottomSheet fit SystemWindows
            ViewCompat.setFitsSystemWindows(child, true);
        }
        // The top is read before parent.onLayoutChild repositions the child, so the dragging and
        // settling branch can return it exactly to where it was.
        int savedTop = child.getTop();
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection);
        // Offset the bottom sheet
        parentHeight = parent.getHeight();
        int peekHeight;
        if (fitToContents) {
            if (minFitHeight == 0) {
                minFitHeight =
                        parent.getResources().getDimensionPixelSize(R.dimen.ey);
            }
            // Auto peek leaves the sheet top at the 16:9 keyline. A 1080 by 1920 parent gives
            // 1080*9/16 = 607 in integer math, so the peek height is 1313 unless minFitHeight is
            // larger.
            peekHeight = Math.max(minFitHeight, parentHeight - parent.getWidth() * 9 / 16);

        } else {
            peekHeight = this.peekHeight;
        }
        // A 1500 px child in a 1920 px parent gives 420; a child taller than the parent gives 0.
        expandedOffset = Math.max(0, parentHeight - child.getHeight());
        if (hasAnchor) {
            expandedOffset = anchorOffset;
        }
        // With parent 1920 and peek 300 this is 1620, never above expandedOffset.
        collapsedOffset = Math.max(parentHeight - peekHeight, expandedOffset);
        // These offsets shift the top that parent.onLayoutChild assigned; they equal the target
        // tops when the parent placed the child at top 0.
        if (state == STATE_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, expandedOffset);
        } else if (hideable && state == STATE_HIDDEN) {
            ViewCompat.offsetTopAndBottom(child, parentHeight);
        } else if (state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);
        } else if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        } else if (state == STATE_ANCHOR) {
            // The fallback below assigns the field directly, so no callback hears the switch to
            // expanded.
            if (anchorOffset > expandedOffset) {
                ViewCompat.offsetTopAndBottom(child, anchorOffset);
            } else {
                // 如果anchor的位置高于顶部则直接以expanded的状态显示
                state = STATE_EXPANDED;
                ViewCompat.offsetTopAndBottom(child, expandedOffset);
            }
        } else if (state == STATE_PEEK) {
            ViewCompat.offsetTopAndBottom(child, parentHeight - peekOffset);
        } else if (state == STATE_HALF_EXPANDED_MOVE_UP || state == STATE_HALF_EXPANDED_MOVE_DOWN) {
            // Re-aligns the sheet with the child that carries GDContentBehavior;
            // onDependentViewChanged only moves it if that child passes the tag and position
            // check.
            Pair pair = BehaviorFinder.findChildWithBehavior(parent, GDContentBehavior.class);
            this.onDependentViewChanged(parent, child, (View) pair.first);

        }
        // The drag helper is built once, while both references are renewed on every layout so a
        // replaced content view is found again.
        if (viewDragHelper == null) {
            viewDragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        viewRef = new WeakReference<>(child);
        nestedScrollingChildRef = new WeakReference<>(findNestedScrollingChild(child));
        return true;
    }

    /**
     * Consumes flings from the nested scroller while the sheet is not expanded, so content does
     * not fling under a moving sheet. When expanded, the default behavior decides.
     */
    @Override
    public boolean onNestedPreFling(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child,
            @NonNull View target,
            float velocityX,
            float velocityY) {

        if (state == STATE_HALF_EXPANDED_MOVE_UP || state == STATE_HALF_EXPANDED_MOVE_DOWN) {
            return false;
        }

        if (!draggable) {
            return false;
        }
        return target == nestedScrollingChildRef.get() && (state != STATE_EXPANDED
                || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
    }

    /**
     * Upward pre-scroll first unwinds a nonzero GDContentBehavior offset in the MOVE_UP or
     * COLLAPSED state. Otherwise it moves the sheet itself between expandedOffset and
     * collapsedOffset, reporting the pixels used in consumed[1].
     */
    @Override
    public void onNestedPreScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child,
            @NonNull View target,
            int dx,
            int dy,
            @NonNull int[] consumed,
            int type) {
        LogUtils.d("AnchorBottomSheetBehavior: onNestedPreScroll:  child: " + child.getClass().getSimpleName()
                + " target: " + target.getClass().getSimpleName()
                + " dy: " + dy
                + " consumedY: " + consumed[1]
                + " state: " + state);
        Pair p2 = BehaviorFinder.findChildWithBehavior(coordinatorLayout, GDContentBehavior.class);
        int scroll = ((GDContentBehavior) p2.second).getScrollOffset();
        if (state == STATE_HALF_EXPANDED_MOVE_DOWN) return;
        // If the offset is 200 and calculateScrollOffset returns 150, 50 pixels are added to
        // consumed. A downward dy in this branch consumes nothing and returns.
        if (scroll != 0 && (state == STATE_HALF_EXPANDED_MOVE_UP || state == STATE_COLLAPSED)) {
            GDContentBehavior behavior = (GDContentBehavior) p2.second;
            View gdDynamicContainer = (View) p2.first;
            if (dy > 0) {
                int remainScroll = behavior.calculateScrollOffset(coordinatorLayout, dy, gdDynamicContainer);
                if (behavior.setScrollOffset(remainScroll)) {
                    // 返回消耗的
                    consumed[1] += scroll - remainScroll;
                }
            }
            return;
        }
        if (!draggable) {
            return;
        }

        if (target != nestedScrollingChildRef.get()) {
            return;
        }

        // An upward scroll stops at expandedOffset: top 500, expanded 420, dy 120 gives newTop
        // 380, so 80 is consumed, the top becomes 420, and the remaining 40 goes to the scroller.
        int currentTop = child.getTop();
        int newTop = currentTop - dy;
        if (dy > 0) { // Upward
            if (newTop < expandedOffset) {
                consumed[1] = currentTop - expandedOffset;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setState(STATE_EXPANDED);
            } else {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setState(STATE_DRAGGING);
            }
        } else if (dy < 0) { // Downward
            // The sheet moves down only after the content reaches its top. Without hideable it
            // stops at collapsedOffset: top 1500, collapsed 1620 and dy -200 consume -120.
            if (!ViewCompat.canScrollVertically(target, -1)) {
                if (newTop > collapsedOffset && !hideable) {
                    consumed[1] = currentTop - collapsedOffset;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    setState(STATE_COLLAPSED);
                } else {
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                    setState(STATE_DRAGGING);
                }
            }
        }
        // Listeners get a slide update even when this call did not move the sheet.
        dispatchOnSlide(child.getTop());
        nestedScrolled = true;
    }

    /**
     * Downward scroll left over by the content, with dyUnconsumed below 0, is spent on the
     * GDContentBehavior offset while half-expanded. When that offset reaches 0 the sheet becomes
     * COLLAPSED.
     */
    @Override
    public void onNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child,
            @NonNull View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int type) {
        LogUtils.d("AnchorBottomSheetBehavior: "
                + " onNestedScroll: "
                + " child: " + child.getClass().getSimpleName()
                + " target: " + target.getClass().getSimpleName()
                + " dyConsumed: " + dyConsumed
                + " dyUnConsumed: " + dyUnconsumed
                + " type: " + type
                + " mState: " + state);

        if (state != STATE_HALF_EXPANDED_MOVE_DOWN && state != STATE_HALF_EXPANDED_MOVE_UP) {
            return;
        }
        if (dyUnconsumed < 0) {
            // Leaves the leftover to a dynamic container that can still scroll toward its top.
            if ( allowNestedScrollTop && child instanceof ViewGroup) {
                KLDynamicContainerPlus dynamicContainer = findDynamicContainer((ViewGroup) child);
                if (dynamicContainer != null && dynamicContainer.canScrollToTop()) {
                   return;
                }
            }
            // 上滑的时候，如果剩余距离表示内容已经滑动到顶部，则恢复初始状态
            GDContentBehavior contentBehavior = BehaviorFinder.findChildWithBehavior(coordinatorLayout, GDContentBehavior.class).second;
            if (contentBehavior.setScrollOffset(contentBehavior.calculateUnconsumedOffset(dyUnconsumed))) {
                if (contentBehavior.getScrollOffset() == 0) {
                    setState(STATE_COLLAPSED);
                }
            }
        }
    }

    /**
     * Depth-first, pre-order search returning the first KLDynamicContainerPlus, starting with the
     * argument itself; children that are not ViewGroups are skipped, and null means none was
     * found.
     */
    public final KLDynamicContainerPlus findDynamicContainer(ViewGroup directTargetChild) {
        if (directTargetChild instanceof KLDynamicContainerPlus) {
            return (KLDynamicContainerPlus) directTargetChild;
        }
        if (directTargetChild instanceof ViewGroup) {
            ViewGroup groupView = directTargetChild;
            int count = groupView.getChildCount();
            for (int i = 0; i < count; i ++) {
                View childView = groupView.getChildAt(i);
                if (!(childView instanceof ViewGroup)) {
                    continue;
                }
                KLDynamicContainerPlus dynamic = findDynamicContainer((ViewGroup) childView);
                if (dynamic != null) {
                    return dynamic;
                }
            }
        }
        return null;
    }

    /**
     * Expects a SavedState made by onSaveInstanceState. Intermediate states come back as collapsed
     * and all others as saved; the next onLayoutChild places the sheet for the restored state.
     */
    @Override
    public void onRestoreInstanceState(
            @NonNull CoordinatorLayout parent, @NonNull View child, @NonNull Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(parent, child, ss.getSuperState());
        // Intermediate states are restored as collapsed state
        if (ss.state == STATE_DRAGGING || ss.state == STATE_SETTLING) {
            this.state = STATE_COLLAPSED;
        } else {
            this.state = ss.state;
        }
    }

    /**
     * Saves only the current state on top of the parent's saved state.
     */
    @Override
    @NonNull
    public Parcelable onSaveInstanceState(@NonNull CoordinatorLayout parent, @NonNull View child) {
        return new SavedState(super.onSaveInstanceState(parent, child), state);
    }

    /**
     * Sets the height of the bottom sheet when it is collapsed.
     *
     * @param peekHeight The height of the collapsed bottom sheet in pixels, or {@link
     *     #PEEK_HEIGHT_AUTO} to configure the sheet to peek automatically at 16:9 ratio keyline.
     */
    public final void setPeekHeight(int peekHeight) {
        // Auto enables fitToContents. Any other value is stored at 0 or above, and collapsedOffset
        // is recomputed from parentHeight, which is 0 before layout. A relayout is requested only
        // when the sheet is collapsed and already known, so calls from the constructor request
        // nothing.
        boolean layout = false;
        if (peekHeight == PEEK_HEIGHT_AUTO) {
            if (!fitToContents) {
                fitToContents = true;
                layout = true;
            }
        } else if (fitToContents || this.peekHeight != peekHeight) {
            fitToContents = false;
            this.peekHeight = Math.max(0, peekHeight);
            collapsedOffset = parentHeight - peekHeight;
            layout = true;
        }
        if (layout && state == STATE_COLLAPSED && viewRef != null) {
            View view = viewRef.get();
            if (view != null) {
                view.requestLayout();
            }
        }
    }

    /**
     * Sets the anchor height of the bottomContainer
     * @param anchorOffset the value of anchorOffset
     */
    public final void setAnchorOffset(int anchorOffset) {
        // Re-entering SETTLING before setStateInternal(STATE_ANCHOR) keeps the equal-state check
        // from returning early, so a sheet already at the anchor slides to the new offset.
        // Callbacks see the SETTLING step.
        if (this.anchorOffset != anchorOffset) {
            this.anchorOffset = anchorOffset;
            // update the expanded offset to fit the new size
            if (hasAnchor) {
                expandedOffset = anchorOffset;
            }
            // Fix incorrect expanded margins immediately
            if (this.state == STATE_ANCHOR) {
                setState(STATE_SETTLING);
                setStateInternal(STATE_ANCHOR);
            }
        }
    }

    /**
     * Sets the state of the bottom sheet. The bottom sheet will transition to that state with
     * animation.
     *
     * @param state One of {@link #STATE_COLLAPSED}, {@link #STATE_EXPANDED}, {@link #STATE_ANCHOR},
     *     {@link #STATE_PEEK} or {@link #STATE_HIDDEN}.
     */
    public final void setStateInternal(int state) {
        // Before the first layout, only COLLAPSED, EXPANDED, ANCHOR and HIDDEN (when hideable) are
        // stored and others, PEEK included, are dropped. Later, the slide is posted if a layout is
        // pending so it uses fresh offsets; states such as DRAGGING reach startSettlingAnimation
        // and throw IllegalArgumentException.
        if (state == this.state) {
            return;
        }

        if (viewRef == null) {
            // The view is not laid out yet; modify mState and let onLayoutChild handle it later
            if (state == STATE_COLLAPSED
                    || state == STATE_EXPANDED
                    || state == STATE_ANCHOR
                    || (hideable && state == STATE_HIDDEN)) {
                this.state = state;
            }
            return;
        }

        final View child = viewRef.get();
        if (child == null) {
            return;
        }

        // Start the animation; wait until a pending layout if there is one.
        ViewParent parent = child.getParent();
        if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(child)) {
            child.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            startSettlingAnimation(child, state);
                        }
                    });
        } else {
            startSettlingAnimation(child, state);
        }
    }

    /**
     * Applies only in STATE_PEEK; in any other state the value is dropped. The relayout moves the
     * sheet to the new peek line through onLayoutChild.
     */
    public void setPeekOffset(int peekOffset) {
        if (state != STATE_PEEK) {
            return;
        }
        this.peekOffset = peekOffset;
        if (viewRef != null) {
            View child = viewRef.get();
            if (child != null) {
                child.requestLayout();
            }
        }
    }

    public void restoreOriginalState() {
        // Does nothing when already in STATE_PEEK, and before the first layout PEEK is not stored.
        setStateInternal(STATE_PEEK);
    }

    /**
     * Settles the sheet at the peek line even when the state already is STATE_PEEK.
     */
    public void forcePeekState() {
        // Before the first layout viewRef is null, so no SETTLING step happens and
        // setStateInternal drops PEEK.
        if (state == STATE_PEEK && viewRef != null) {
            // Switching to SETTLING first keeps setStateInternal from returning early on an
            // unchanged PEEK state, so the sheet slides back to parentHeight - peekOffset.
            setState(STATE_SETTLING);
        }
        setStateInternal(STATE_PEEK);
    }

    /**
     * Adds a callback to be notified of bottom sheet events.
     *
     * @param callback The callback to notify when bottom sheet events occur. This will be retained
     *     strongly, so it stays registered for the lifetime of this behavior.
     */
    public void addBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        // No duplicate check: a callback added twice is notified twice.
        callbacks.add(callback);
    }

    /**
     * Connects ViewDragHelper to the sheet's limits and to the same release logic used by nested
     * scrolling.
     */
    @NonNull
    public final ViewDragHelper.Callback dragCallback =
            new ViewDragHelper.Callback() {

                // Refuses capture while MOVE_UP or DRAGGING, when the gesture began on the nested
                // scroller and allowNestedScrollTop is off, and while expanded if the content
                // (nested scroller or dynamic container) can still scroll toward its top.
                // Otherwise only the sheet in viewRef is captured.
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    if (state == STATE_HALF_EXPANDED_MOVE_UP) {
                        return false;
                    }
                    if (state == STATE_DRAGGING) {
                        return false;
                    }

                    if (!isTopScrolling() && touchingNestedChild) {
                        return false;
                    }

                    if (state == STATE_EXPANDED && activePointerId == pointerId) {
                        View scroll = nestedScrollingChildRef.get();
                        if (scroll != null && ViewCompat.canScrollVertically(scroll, -1)) {
                            // Let the content scroll up
                            return false;
                        }
                    }

                    if (isTopScrolling() && state == STATE_EXPANDED
                        && child instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup)child;
                        KLDynamicContainerPlus dynamicContainer = findDynamicContainer(viewGroup);
                        if (dynamicContainer != null && dynamicContainer.canScrollToTop()) {
                            return false;
                        }
                    }

                    return viewRef != null && viewRef.get() == child;
                }

                @Override
                public void onViewPositionChanged(
                        @NonNull View child, int left, int top, int dx, int dy) {
                    // Every drag or settle frame reports its new top to the slide callbacks.
                    dispatchOnSlide(top);
                }

                // Idle and settling values are ignored; onViewReleased and SettleRunnable set the
                // state after a drag.
                @Override
                public void onViewDragStateChanged(int state) {
                    // 1: the drag helper started dragging
                    if (state == 1) {
                        setState(STATE_DRAGGING);
                    }
                }

                @Override
                public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                    // With expanded 420 and collapsed 1620, a drag to 1700 is held at 1620, or at
                    // parentHeight when hideable.
                    return clamp(top, expandedOffset, hideable ? parentHeight : collapsedOffset);
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    // Returning the current left locks the sheet horizontally.
                    return child.getLeft();
                }

                // ViewDragHelper uses this range for touch-slop checks and to scale settle
                // durations.
                @Override
                public int getViewVerticalDragRange(@NonNull View child) {
                    if (hideable) {
                        return parentHeight - expandedOffset;
                    } else {
                        return collapsedOffset - expandedOffset;
                    }
                }

                @Override
                public void onViewReleased(
                        @NonNull View releasedChild, float xvel, float yvel) {
                    int[] targetTopAndState = new int[2];
                    calculateTargetStateAndTop(releasedChild, xvel, yvel, targetTopAndState);
                    int top = targetTopAndState[0];
                    int targetState = targetTopAndState[1];
                    LogUtils.d("AnchorBottomSheetBehavior: onViewReleased:  targetState: " + targetState);
                    // settleCapturedViewAt is used here because the sheet is still captured;
                    // SettleRunnable drives the animation frames.
                    if (viewDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                        setState(STATE_SETTLING);
                        ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
                    } else {
                        setState(targetState);
                    }
                }

                // Limits value to the range min to max, inclusive; min is checked first.
                public final int clamp(int value, int min, int max) {
                    return value < min ? min : (value > max ? max : value);
                }
            };

    // 默认滑到顶部后直接展开，不能叠加上层内容滚动
    private boolean isTopScrolling() {
        // Decides whether content inside an expanded sheet may keep scrolling toward its top
        // before the sheet drags.
        return allowNestedScrollTop;
    }

    /**
     * slideOffset is 1 at expandedOffset, 0 at collapsedOffset and negative below, reaching -1 at
     * parentHeight. Expanded 420, collapsed 1620 and top 1020 give 600/1200 = 0.5. Equal offsets
     * make the float division yield NaN or infinity instead of throwing.
     */
    public void dispatchOnSlide(int top) {
        View bottomSheet = viewRef.get();
        if (bottomSheet != null && !callbacks.isEmpty()) {
            float slideOffset =
                    (top > collapsedOffset)
                            ? (float) (collapsedOffset - top) / (parentHeight - collapsedOffset)
                            : (float) (collapsedOffset - top) / (collapsedOffset - expandedOffset);
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onSlide(bottomSheet, slideOffset);
            }
        }
    }

    /**
     * Repeating the current state is a no-op. Callbacks fire only once the sheet view is known,
     * but lastStableState is updated either way.
     */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        LogUtils.d("AnchorBottomSheetBehavior: oldState: " + this.state + " newState: " + state);
        // 改变状态
        int old = this.state;
        this.state = state;

        View bottomSheet = viewRef != null ? viewRef.get() : null;
        if (bottomSheet != null) {
            // 通知状态变化
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onStateChanged(bottomSheet, old, state);
            }
        }
        updateLastStableState(state);
    }

    /**
     * Called from setState after the field is assigned, so both checks see the new state: DRAGGING
     * and SETTLING are never recorded as stable.
     */
    public final void updateLastStableState(int state) {
        if (state == STATE_DRAGGING || this.state == STATE_SETTLING) {
            return;
        }
        lastStableState = state;
    }

    /**
     * True for a downward move while collapsed or an upward move while expanded, where the sheet
     * has no room to go.
     */
    public final boolean isOverscrollStart(final float diffY) {
        return (diffY > 0 && state == STATE_COLLAPSED) || (diffY < 0 && state == STATE_EXPANDED);
    }

    /**
     * Also forgets the active pointer, so the next ACTION_DOWN must find the nested scroller again
     * to set it.
     */
    public final void releaseVelocityTracker() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Expanded always wins with skipHalfExpanded or no anchor below expandedOffset. Otherwise
     * projected top is top + 0.4*yvel: top 900, anchor 800 and yvel -500 give 700, so expanded;
     * yvel -200 gives 820, so anchor.
     */
    public boolean shouldSettleUpward(View releasedChild, float yvel) {
        if (skipHalfExpanded || expandedOffset >= anchorOffset) {
            return true;
        }
        if (releasedChild.getTop() < anchorOffset) {
            return true;
        } else if (releasedChild.getTop() + 0.4F * yvel < anchorOffset) {
            return true;
        }
        return false;
    }

    /**
     * @param releasedChild
     * @param yvel
     * @return
     */
    public boolean shouldSettleDownward(View releasedChild, float yvel) {
        // Mirror of shouldSettleUpward: top 700, anchor 800 and yvel 300 project to 820, past the
        // anchor, so the sheet collapses; yvel 200 projects to 780 and it stops at the anchor.
        if (skipHalfExpanded || expandedOffset >= anchorOffset) {
            return true;
        }
        if (releasedChild.getTop() > anchorOffset) {
            return true;
        } else if (releasedChild.getTop() + 0.4F * yvel > anchorOffset) {
            return true;
        }
        return false;
    }

    /**
     * @param releaseChild
     * @param yvel current velocity in the Y axis
     * @return
     */
    public boolean shouldHideOnFling(View releaseChild, float yvel) {
        // Callers check hideable first. Above the collapsed line it never hides. Below it,
        // collapsed 1620, peek 300, top 1650 and yvel 1500 give |1650 + 150 - 1620| / 300 = 0.6,
        // above 0.5, so it hides.
        if (skipCollapsed) {
            return true;
        }
        if (releaseChild.getTop() < collapsedOffset) {
            // It should not hide, but collapse.
            return false;
        } else if (Math.abs(releaseChild.getTop() + 0.1F * yvel - collapsedOffset) / (float) peekHeight > 0.5f) {
            return true;
        }
        return false;
    }

    /**
     * Set from ViewConfiguration in the attribute constructor and 0 otherwise.
     */
    public float maxFlingVelocity;
    public float minFlingVelocity;

    /**
     * Writes the target top to stateAndTop[0] and the state to stateAndTop[1]; both release paths
     * use it. Branches are checked in order: peek rules, fast upward fling, hide, fast downward
     * fling, then nearest stop.
     */
    public final void calculateTargetStateAndTop(final View releasedChild, final float xvel,
                                              final float yvel, final int[] stateAndTop) {
        int targetTop;
        int targetState;
        LogUtils.d("AnchorBottomSheetBehavior: calculateTopAndTargetState：yvel: " + yvel);
        // -1 marks that the top has not been read yet.
        int currTop = -1;
        if (lastStableState == STATE_PEEK) {
            currTop = releasedChild.getTop();
            // Peek ignores minFlingVelocity and uses snapMargin. With parentHeight 1920,
            // peekOffset 400 and snapMargin 30 px, a release at 1480 moving up (1480 < 1490)
            // expands; one above 1550 moving down collapses; anything else returns to 1520.
            if (currTop < parentHeight - peekOffset - snapMargin && yvel < 0
                    && Math.abs(yvel) > Math.abs(xvel)) {
                targetTop = expandedOffset;
                targetState = STATE_EXPANDED;
            } else if (currTop > parentHeight - peekOffset + snapMargin && yvel > 0
                    && Math.abs(yvel) > Math.abs(xvel)) {
                targetTop = collapsedOffset;
                targetState = STATE_COLLAPSED;
            } else {
                targetTop = parentHeight - peekOffset;
                targetState = STATE_PEEK;
            }
        } else if (yvel < 0 && Math.abs(yvel) > minFlingVelocity
                && Math.abs(yvel) > Math.abs(xvel)) {
            if (shouldSettleUpward(releasedChild, yvel)) {
                targetTop = expandedOffset;
                targetState = STATE_EXPANDED;
            } else {
                targetTop = anchorOffset;
                targetState = STATE_ANCHOR;
            }
        } else if (hideable && shouldHideOnFling(releasedChild, yvel)) {
            targetTop = parentHeight;
            targetState = STATE_HIDDEN;
        } else if (yvel > 0 && Math.abs(yvel) > minFlingVelocity
                && Math.abs(yvel) > Math.abs(xvel)) {
            if (shouldSettleDownward(releasedChild, yvel)) {
                targetTop = collapsedOffset;
                targetState = STATE_COLLAPSED;
            } else {
                targetTop = anchorOffset;
                targetState = STATE_ANCHOR;
            }
        } else {
            // No fling: the nearest stop wins. Expanded 420, anchor 900, collapsed 1620 and top
            // 1200 give distances 780, 300 and 420, so anchor. Anchor needs to be strictly nearer
            // than both, and an expanded/collapsed tie goes to collapsed.
            if (currTop == -1) {
                currTop = releasedChild.getTop();
            }
            int top2ExpandDist = Math.abs(currTop - expandedOffset);
            int top2CollapseDist = Math.abs(currTop - collapsedOffset);
            int top2AnchorDist = Math.abs(currTop - anchorOffset);

            if (anchorOffset > expandedOffset
                    && top2AnchorDist < top2ExpandDist
                    && top2AnchorDist < top2CollapseDist) {
                targetTop = anchorOffset;
                targetState = STATE_ANCHOR;
            } else if (top2ExpandDist < top2CollapseDist) {
                targetTop = expandedOffset;
                targetState = STATE_EXPANDED;
            } else {
                targetTop = collapsedOffset;
                targetState = STATE_COLLAPSED;
            }
        }
        stateAndTop[0] = targetTop;
        stateAndTop[1] = targetState;
    }

    /**
     * Maps the state to a top. Anchor at or above expandedOffset becomes expanded, HIDDEN needs
     * hideable, and anything else throws. SETTLING is set before sliding, and when no motion is
     * needed the final state follows at once.
     */
    public void startSettlingAnimation(View child, int state) {
        int top;
        if (state == STATE_COLLAPSED) {
            top = collapsedOffset;
        } else if (state == STATE_EXPANDED) {
            top = expandedOffset;
        } else if (state == STATE_ANCHOR) {
            top = anchorOffset;
            if (top <= expandedOffset) {
                state = STATE_EXPANDED;
                top = expandedOffset;
            }
        } else if (hideable && state == STATE_HIDDEN) {
            top = parentHeight;
        } else if (state == STATE_PEEK) {
            top = parentHeight - peekOffset;
        } else {
            throw new IllegalArgumentException("Illegal state argument: " + state);
        }
        setState(STATE_SETTLING);
        if (viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, state));
        } else {
            setState(state);
        }
    }

    /**
     * Depth-first: returns the view itself if it is a NestedScrollingChild, else the first match
     * among its descendants in child order, else null.
     */
    @Nullable
    public final View findNestedScrollingChild(View view) {
        if (view instanceof NestedScrollingChild) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View scrollingChild = findNestedScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * Inner class, so it drives this behavior's current viewDragHelper.
     */
    public class SettleRunnable implements Runnable {

        public final View view;

        public final int targetState;

        public SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // Reposts itself each animation frame while the helper reports motion, then applies
            // targetState once; a null helper finishes at once.
            if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setState(targetState);
            }
        }
    }

    /**
     * Parcels the state int after the superclass data; the reading constructor must consume fields
     * in the same order writeToParcel writes them.
     */
    public static class SavedState extends AbsSavedState {

        final int state;

        public SavedState(@NonNull Parcel source) {
            this(source, null);
        }

        public SavedState(@NonNull Parcel source, ClassLoader loader) {
            super(source, loader);
            //noinspection ResourceType
            state = source.readInt();
        }

        public SavedState(@NonNull Parcelable superState, int state) {
            super(superState);
            this.state = state;
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }

        /**
         * Passes the class loader through to AbsSavedState so the nested super state can be
         * restored.
         */
        public static final Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {
            @NonNull
            @Override
            public SavedState createFromParcel(@NonNull Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @NonNull
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        });
    }
}
