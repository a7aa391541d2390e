/*
 * A CoordinatorLayout behavior that stacks sibling children vertically and shares one vertical
 * nested scroll among them. Each child with this behavior depends on the nearest earlier sibling
 * that also has one, and its offset is set to that sibling's bottom. Scroll deltas change the
 * offset of the first such child, and CoordinatorLayout then calls onDependentViewChanged on the
 * children after it, so they follow. onNestedPreScroll and onNestedScroll move the stack within
 * its boundaries, and any scroll the stack cannot take goes to a neighbouring child's
 * ScrollHelper, which scrolls that child's inner view and sends the remainder back into
 * onNestedScroll. Scroll states are reported to scrollListeners from the accept and stop
 * callbacks, and flinging carries a fling from one callback to the next.
 */
package com.quanoto.modules.dynamicContainer.nestedscroll

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.NestedScrollingChild2
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.quanoto.modules.dynamicContainer.Stickable
import config.FeatureFlags
import app.dynamiccontainer.ScrollableViewFinder
import app.dynamiccontainer.getViewBehavior

open class NestedBehavior : ViewOffsetBehavior<View> {

    companion object

    /**
     * Created on the first layout of this child. Neighbouring children use it to scroll this
     * child's inner scrollable view with leftover scroll, and while it is null the leftover is not
     * passed on.
     */
    @JvmField
    var scrollHelper: ScrollHelper? = null

    /**
     * Set when a non-touch (fling) nested scroll is accepted, read when the touch scroll stops to
     * choose SETTLING over IDLE, and cleared when the non-touch scroll stops.
     */
    var flinging = false

    /**
     * The state passed to each listener is one of the RecyclerView SCROLL_STATE constants.
     */
    var scrollListeners: List<NestedScrollListener> = ArrayList()

    /**
     * When true, laying out the RecyclerView tagged "dynamicRecyclerView" can shift the stack so
     * that the list's last item shows.
     */
    var autoLoadMore: Boolean = false

    constructor() {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        if (FeatureFlags.isLogEnabled()) {
            "onStartNestedScroll: child: ${child.tag} directTargetChild: ${directTargetChild.tag} " +
                    "target: ${target.tag} axes: $axes type: $type result: ${axes == ViewCompat.SCROLL_AXIS_VERTICAL && child == directTargetChild}"
        }
        // Only a vertical scroll whose direct target is this child is taken, so a child does not
        // react to nested scrolls started inside its siblings.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
                && child == directTargetChild
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int
    ) {
        if (FeatureFlags.isLogEnabled()) {
            "${child.tag}: onStopNestedScroll, target: ${target.tag}, type: $type"
        }
        // If a fling was accepted before the touch scroll stops, it is still running, so SETTLING
        // is reported instead of IDLE.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (flinging) {
                dispatchScrollState(RecyclerView.SCROLL_STATE_SETTLING)
            } else {
                dispatchScrollState(RecyclerView.SCROLL_STATE_IDLE)
            }
        } else if (flinging) {
            flinging = false
            dispatchScrollState(RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        val handled = super.onLayoutChild(parent, child, layoutDirection)
        if (scrollHelper == null) {
            scrollHelper = ScrollHelper(child)
        }
        // Applies the offset from each dependency right after layout. The only possible dependency
        // is the nearest earlier NestedBehavior sibling, so the child sits at that sibling's
        // bottom without waiting for a dependency change.
        val dependencies = parent.getDependencies(child)
        for (dependency in dependencies) {
            onDependentViewChanged(parent, child, dependency)
        }
        if (child is RecyclerView) {
            if (child.tag == "dynamicRecyclerView" && autoLoadMore) {
                scrollToEndIfNeeded(child)
            }
        }
        return handled
    }

    /**
     * Pulls the stack down by the amount the last laid-out row hangs below the list, then jumps
     * the list to its last item. Example: offset -300 and a last row bottom of 1250 in a list 1000
     * high give yOffset 250, so the new offset is -50. With an overhang of 400, -300 + 400 > 0, so
     * the offset becomes 0, never positive.
     */
    private fun scrollToEndIfNeeded(view: RecyclerView) {
        // An offset of zero or more means the stack is not scrolled up, so there is nothing to
        // pull back.
        if (getTopAndBottomOffset() >= 0) return
        if (view.childCount == 0) return
        if (!view.canScrollVertically(1)) return
        val child: View = view.getChildAt(view.childCount - 1)
        val yOffset = child.bottom - view.height
        if (yOffset <= 0) return
        view.adapter?.let { adapter ->
            if (adapter.itemCount > 0) {
                this.setTopAndBottomOffset(yOffset.let {
                    if (this.getTopAndBottomOffset() + it > 0) 0 else this.getTopAndBottomOffset() + it
                })
                view.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    private fun findScrollTarget(view: View): View? {
        return when {
            // A provider's own nested scroll view wins over any search. RecyclerView and NestedScrollingChild2 are
            // used as they are, and other groups are searched for a scrollable descendant.
            view is NestedScrollViewProvider && view.getNestedScrollView() != null -> view.getNestedScrollView()
            view is RecyclerView || view is NestedScrollingChild2 -> view
            view is ViewGroup -> ScrollableViewFinder.findScrollableView(view)
            else -> view
        }
    }

    /**
     * The top limit for this child: the parent's top padding plus the child's top margin. Example:
     * padding 0 and margin 20 give 20.
     */
    open fun getTopBoundary(parent: CoordinatorLayout, child: View): Int {
        return parent.paddingTop + ((child.layoutParams as? CoordinatorLayout.LayoutParams)?.topMargin
            ?: 0)
    }

    /**
     * The bottom limit for this child. Example: a parent 2000 high with no bottom padding or
     * margin gives 2000.
     */
    open fun getBottomBoundary(parent: CoordinatorLayout, child: View): Int {
        return parent.height - parent.paddingBottom - ((child.layoutParams as? CoordinatorLayout.LayoutParams)?.bottomMargin
            ?: 0)
    }

    /**
     * Height kept out of the scroll range. The child at index 2, if it provides a scroll child,
     * gives layout height minus that scroll child's height. Otherwise a NestedScrollView at index
     * 1 whose first child reports sticky gives its own height. Otherwise 0.
     */
    fun getStickyOffset(layout: CoordinatorLayout): Int {
        val topChild: View? = layout.getChildAt(2)
        if (topChild != null && topChild is NestedScrollChildProvider) {
            return (layout.height - topChild.getScrollChildHeight())
        } else {
            val nestedScrollView = layout.getChildAt(1) as? NestedScrollView
            if (nestedScrollView != null && (nestedScrollView.getChildAt(0) as Stickable).isSticky()) {
                return nestedScrollView.height
            }
        }
        return 0
    }

    /**
     * How far the stack may move up in one step: the last child's top, less the sticky offset when
     * there is more than one child. Example: top 1500 and sticky offset 200 give 1300.
     */
    fun getScrollRange(layout: CoordinatorLayout): Int {
        val bottomChild = layout.getChildAt(layout.childCount - 1)
        if (layout.childCount > 1) {
            return bottomChild.top - getStickyOffset(layout)
        }
        return bottomChild.top
    }

    fun isWithinParentChain(layout: CoordinatorLayout, view: View, parent: View?): Boolean {
        var realParent: View? = view
        do {
            if (realParent == parent) {
                return true
            }
        } while ((realParent?.parent as? View?).also { realParent = it } != null && realParent != layout)
        return true
    }

    /**
     * Largest amount any visible NestedBehavior child hangs below the padded bottom. It starts
     * from 0, so the result is never negative, and 0 means that nothing is left to show below.
     */
    fun getMaxChildBottomOffset(layout: CoordinatorLayout, target: View): Int {
        val childCount = layout.childCount
        var bottom = 0
        for (i in 0.until(childCount)) {
            val childAt = layout.getChildAt(i)
            if (childAt.visibility != View.GONE) {
                val behavior = childAt.getViewBehavior() as? NestedBehavior
                if (behavior != null) {
                    bottom = java.lang.Math.max(
                        behavior.getChildBottomOffset(
                            layout,
                            childAt,
                            target
                        ), bottom
                    )
                }
            }
        }
        return bottom
    }

    /**
     * Example: child bottom 2300, bottom margin 0, parent height 2000 and no padding give 300
     * below the edge.
     */
    open fun getChildBottomOffset(parent: CoordinatorLayout, child: View, target: View): Int {
        return child.bottom + (child.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin - (parent.height - parent.paddingBottom)
    }

    /**
     * Most negative top overhang of the visible NestedBehavior children, capped at 0. It bounds
     * how far leftover downward scroll may move the stack.
     */
    fun getMinChildTopOffset(layout: CoordinatorLayout, target: View): Int {
        val childCount = layout.childCount
        var top = 0
        for (i in 0.until(childCount)) {
            val childAt = layout.getChildAt(i)
            if (childAt.visibility != View.GONE) {
                val behavior = childAt.getViewBehavior() as? NestedBehavior
                if (behavior != null) {
                    top = Math.min(behavior.getChildTopOffset(layout, childAt, target), top)
                }
            }
        }
        return top
    }

    /**
     * Negative when the child's margin box starts above the padded top. Example: top -100, top
     * margin 20 and padding 0 give -120.
     */
    open fun getChildTopOffset(parent: CoordinatorLayout, child: View, target: View): Int {
        return child.top - (child.layoutParams as CoordinatorLayout.LayoutParams).topMargin - parent.paddingTop
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (FeatureFlags.isLogEnabled()) {
            "layoutDependsOn: child : ${child.tag} nestNestedBehaviorChild: ${findAdjacentNestedChild(child, parent, -1)?.tag} dependency: ${dependency.tag} return: ${findAdjacentNestedChild(child, parent, -1) == dependency}"
        }
        // Each child depends only on the nearest earlier sibling with a NestedBehavior, which
        // forms a chain. The first such child has no dependency.
        return findAdjacentNestedChild(child, parent, -1) == dependency
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (FeatureFlags.isLogEnabled()) {
            "onDependentViewChanged: child: ${child.tag} dependency: ${dependency.tag}"
        }
        // Sets this child's offset to the dependency's bottom. Dependencies without a
        // NestedBehavior are ignored and return false.
        return (dependency.getViewBehavior() is NestedBehavior)
                && setTopAndBottomOffset(dependency.bottom)
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        ev: MotionEvent
    ): Boolean {
        // A new down event stops every child's scroll, and any scrollable view inside it, so that
        // a running fling does not fight the new gesture. It never intercepts.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                for (i in 0.until(parent.childCount)) {
                    val childAt = parent.getChildAt(i)
                    childAt.stopViewScroll()
                    FeatureFlags.isLogEnabled()
                }
            }
            else -> {}
        }
        return false
    }

    /**
     * Stops a RecyclerView's scroll and any non-touch nested scroll. For other views the same is
     * done on the scroll target found by findScrollTarget.
     */
    private fun View.stopViewScroll() {
        (this as? RecyclerView)?.stopScroll()
        (this as? NestedScrollingChild2)?.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        if (this !is RecyclerView && this !is NestedScrollingChild2) {
            findScrollTarget(this)?.run {
                (this as? RecyclerView)?.stopScroll()
                (this as? NestedScrollingChild2)?.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (FeatureFlags.isLogEnabled()) {
            "onNestedPreScroll: child: ${child.tag} target: ${target.tag} dy: $dy consumed: ${consumed[1]} type: $type"
        }
        if (isWithinParentChain(coordinatorLayout, target, child) || child == target) {
            // A zero delta needs no work and leaves consumed untouched.
            if (dy == 0) {
                return
            }
            var yOffset = 0
            if (dy < 0) {// scroll down
                val topSpan = getTopBoundary(coordinatorLayout, child)
                if (child.top < topSpan) {
                    // Moves down only as far as the child is above its top limit. Example: limit
                    // 20, child top -100 and dy -50 give max(-50, -120) = -50.
                    yOffset = java.lang.Math.max(dy, child.top - topSpan)
                }
            } else {//scroll up
                val bottomSpan = getBottomBoundary(coordinatorLayout, child)
                if (child.bottom > bottomSpan) {
                    // Moves up only as far as the child hangs past its bottom limit. Example:
                    // limit 2000, bottom 2300 and dy 500 give 300.
                    yOffset = java.lang.Math.min(dy, child.bottom - bottomSpan)
                }
                // The upward move is also capped by the scroll range. Example: a range of 250
                // turns 300 into 250.
                val contentHeight = getScrollRange(coordinatorLayout)
                if (yOffset > contentHeight) {
                    yOffset = contentHeight
                }
            }
            if (FeatureFlags.isLogEnabled()) {
                "onNestedPreScroll: dy: $dy child top :${child.top} child bottom: ${child.bottom} yOffset: $yOffset"
            }
            if (yOffset != 0) {
                // The offset goes to the first NestedBehavior child, not to this child, and the
                // rest follow through their dependencies. Subtracting yOffset moves the stack
                // against the finger: a positive dy moves it up.
                coordinatorLayout.findFirstNestedBehavior()?.let {
                    if (it.setTopAndBottomOffset(
                            it.getTopAndBottomOffset()
                                    - yOffset
                        )
                    ) {
                        // Consumption is reported only when the offset call returns true.
                        // Otherwise the target receives the whole dy.
                        consumed[1] = yOffset
                    }
                }
            }
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        if (FeatureFlags.isLogEnabled()) {
            "onNestedScroll: child: ${child.tag} target: ${target.tag} dyConsumed: $dyConsumed dyUnConsumed: $dyUnconsumed type: $type"
        }
        if (isWithinParentChain(coordinatorLayout, target, child)
            || child == target
        ) {
            if (dyUnconsumed != 0) {
                var dyRemain = dyUnconsumed
                // Leftover downward scroll can only move the stack until no child's top hangs
                // above the top. Example: dyUnconsumed -200 and minimum top -120 give -120, which
                // leaves -80.
                var yOffset = if (dyUnconsumed < 0) {// scroll down
                    val top = getMinChildTopOffset(coordinatorLayout, child)
                    Math.max(dyUnconsumed, top)
                } else {//scroll up
                    // Leftover upward scroll is capped by the bottom overhang and then by the
                    // scroll range. Example: dy 500, overhang 300 and range 250 give 250.
                    val bottom = getMaxChildBottomOffset(coordinatorLayout, child)
                    val offset = java.lang.Math.min(dyUnconsumed, bottom)
                    val contentHeight = getScrollRange(coordinatorLayout)
                    if (offset > contentHeight) {
                        contentHeight
                    } else {
                        offset
                    }
                }

                if (yOffset != 0) {
                    coordinatorLayout.findFirstNestedBehavior()?.let {
                        if (it.setTopAndBottomOffset(
                                it.getTopAndBottomOffset()
                                        - yOffset
                            )
                        ) {
                            // Only the part the offset call accepted is taken from what remains.
                            dyRemain -= yOffset
                        }
                    }
                }

                if (FeatureFlags.isLogEnabled()) {
                    "onNestedScroll: child: ${child.tag} dyRemain:$dyRemain"
                }
                if (dyRemain != 0) {
                    // A negative remainder goes to the nearest earlier NestedBehavior sibling and
                    // a positive one to the next, so the scroll carries on into the neighbour's
                    // content.
                    val direction = if (dyRemain < 0) -1 else 1
                    val behavior = findNestedBehaviorNear(child, coordinatorLayout, direction)
                    if (behavior?.scrollHelper != null) {
                        // The neighbour's helper scrolls its own inner view and sends anything it
                        // could not take back through onNestedScroll.
                        behavior.scrollHelper?.scrollBy(
                            coordinatorLayout, target, dxUnconsumed, dyRemain
                        )
                    } else {
                        // With no neighbour, or one that has not been laid out yet, the target's
                        // scroll is stopped so it does not keep pushing at the end.
                        target.stopViewScroll()
                    }
                }

                if (FeatureFlags.isLogEnabled()) {
                    "${child.tag}: onNestedScroll, top: ${coordinatorLayout.paddingTop}, " +
                            "child.top: ${child.top}, dy: $yOffset, " +
                            "dyRemain: $dyRemain"
                }
            }
        }
    }

    override fun onNestedScrollAccepted(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ) {
        if (FeatureFlags.isLogEnabled()) {
            "${child.tag}: onNestedScrollAccepted, target: ${target.tag}, type: $type"
        }
        // A touch scroll reports DRAGGING at once. A fling only sets the flag here, and SETTLING
        // is reported when the touch scroll stops.
        if (type == ViewCompat.TYPE_TOUCH) {
            dispatchScrollState(RecyclerView.SCROLL_STATE_DRAGGING)
        } else {
            flinging = true
        }
    }

    private fun dispatchScrollState(state: Int) {
        for (listener in scrollListeners) {
            listener.onScrolled(state)
        }
    }

    /**
     * Passing null makes indexOfChild return -1, so the search starts at index 0 and finds the
     * first NestedBehavior child in the layout.
     */
    private fun CoordinatorLayout.findFirstNestedBehavior() =
        findAdjacentNestedChild(null, this, 1)?.getViewBehavior() as? NestedBehavior

    // Walks from the child's index in the given direction to the next sibling whose layout params carry a NestedBehavior.
    private fun findAdjacentNestedChild(child: View?, parent: CoordinatorLayout, direction: Int): View? {
        val childCount = parent.childCount
        val bound = childCount - 1
        // The search starts one step past the child. If that index is already out of range, null
        // is returned.
        var index = parent.indexOfChild(child) + direction
        if (index in 0..bound) {
            // The walk ends one index past the last child in its direction. Example: with 4
            // children, child index 2 and direction -1, indexes 1 and 0 are checked and the walk
            // stops at -1.
            val to = if (direction > 0) bound + 1 else -1
            val delta = if (direction > 0) 1 else -1
            while (index != to) {
                val view: View? = parent.getChildAt(index)
                if ((view?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is NestedBehavior) {
                    return view
                }
                index += delta
            }
        }
        return null
    }

    private fun findNestedBehaviorNear(
        child: View,
        parent: CoordinatorLayout,
        direction: Int
    ): NestedBehavior? {
        return findAdjacentNestedChild(child, parent, direction)?.getViewBehavior() as? NestedBehavior
    }

    /**
     * Scrolls this child's inner scrollable view by a leftover delta and measures how far it moved
     * through listeners that write scrolledX and scrolledY. Whatever did not move is fed back into
     * onNestedScroll of the behavior that owns this helper.
     */
    inner class ScrollHelper(
        private val view: View
    ) {
        /**
         * The movement from the latest scroll. It is reset before each scrollBy and compared with
         * the requested delta afterwards.
         */
        private var scrolledX = 0
        private var scrolledY = 0

        /**
         * API 23 and up only. On first access it is set as the scroll target's single
         * scroll-change listener, which replaces any listener already there, and it records the
         * change between the old and new scroll positions.
         */
        private val scrollChangedListener by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                object : View.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: View,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        scrolledX = scrollX - oldScrollX
                        scrolledY = scrollY - oldScrollY
                    }

                    fun reset() {
                        scrolledX = 0
                        scrolledY = 0
                    }
                }.also { findScrollTarget(view)?.setOnScrollChangeListener(it) }
            } else null
        }

        /**
         * Used when the helper's own view is a RecyclerView, and added to it once, on first
         * access.
         */
        private val rvOnScrollListener by lazy {
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrolledX = dx
                    scrolledY = dy
                }

                fun reset() {
                    scrolledX = 0
                    scrolledY = 0
                }
            }.also {
                (view as RecyclerView).addOnScrollListener(it)
            }
        }

        /**
         * Used when the RecyclerView is found inside the helper's view. It is attached in
         * scrollBy, not here.
         */
        private val rvInnerOnScrollListener by lazy {
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrolledX = dx
                    scrolledY = dy
                }

                fun reset() {
                    scrolledX = 0
                    scrolledY = 0
                }
            }
        }

        fun scrollBy(parent: CoordinatorLayout, target: View, dx: Int, dy: Int) {
            if (view is RecyclerView) {
                rvOnScrollListener.reset()
            } else if (findScrollTarget(view) is RecyclerView) {
                if (FeatureFlags.isLogEnabled()) {
                    "scrollBy recyclerview currentInstance = $rvInnerOnScrollListener"
                }
                (findScrollTarget(view) as RecyclerView).let {
                    // Removing before adding keeps at most one registration on the same list
                    // across repeated calls.
                    it.removeOnScrollListener(rvInnerOnScrollListener)
                    it.addOnScrollListener(rvInnerOnScrollListener)
                    rvInnerOnScrollListener.reset()
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FeatureFlags.isLogEnabled()
                scrollChangedListener?.reset()
            } else {
                FeatureFlags.isLogEnabled()
                // Below API 23 no listener can measure a non-RecyclerView scroll, so nothing is
                // scrolled or passed on.
                return
            }

            // The listeners reset above record the movement this scroll produces.
            findScrollTarget(view)?.scrollBy(dx, dy)

            findScrollTarget(view)?.let {
                if (FeatureFlags.isLogEnabled()) {
                    "scrollBy: findCurrentScroll: tag: ${it.tag}"
                    "scrollBy view = ${view.javaClass.canonicalName}view tag: ${view.tag}" +
                            "  target = ${target.javaClass.canonicalName}target tag${target.tag}" +
                            "  dy = ${dy} yScrolled = ${scrolledY}"
                }
            }

            // Any part of the delta the view did not take is passed on as unconsumed. Example: dy
            // 300 with 180 scrolled calls onNestedScroll with dyConsumed 180 and dyUnconsumed 120,
            // which may move the stack or reach the next neighbour.
            if (dx != scrolledX || dy != scrolledY) {
                if (FeatureFlags.isLogEnabled()) {
                    "scrollBy continue findCurrentScroll: ${view.javaClass.simpleName}" +
                            "dy: $dy yScrolled: $scrolledY target: ${target.tag}"
                }

                this@NestedBehavior.onNestedScroll(
                    parent,
                    view,
                    target,
                    scrolledX,
                    scrolledY,
                    dx - scrolledX,
                    dy - scrolledY,
                    ViewCompat.TYPE_TOUCH
                )
            }
        }
    }
}
