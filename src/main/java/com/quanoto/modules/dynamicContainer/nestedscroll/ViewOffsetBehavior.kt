/*
 * CoordinatorLayout behavior that lays a child out normally and then shifts it by an offset
 * tracked in an OffsetHelper created on the first layout pass. Offsets set before that pass are
 * parked in temp fields and applied after the next layout. Once the helper exists, changes apply
 * at once and are reported to registered listeners with the new offset and the step just taken.
 */
package com.quanoto.modules.dynamicContainer.nestedscroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Px
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A [Behavior] implementation which we use as a base for implementing some 'offset as you
 * scroll' views.
 */
open class ViewOffsetBehavior<V : View> : CoordinatorLayout.Behavior<V> {
    private var tempTopBottomOffset = 0
    private var tempLeftRightOffset = 0
    /**
     * Listeners are called in the order added; the same listener can be added twice.
     */
    private val offsetListeners = ArrayList<OnOffsetChangedListener>()

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Returns the result of ArrayList.add.
     */
    fun addOffsetListener(listener: OnOffsetChangedListener): Boolean {
        return offsetListeners.add(listener)
    }

    /**
     * Override point for custom layout; the default lets the parent lay the child out.
     */
    open fun layoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int) {
        parent.onLayoutChild(child, layoutDirection)
    }

    /**
     * Each listener receives the helper's new top offset plus the delta passed in.
     */
    fun dispatchOffsetChanged(currentOffset: Int) {
        if (offsetListeners.isNotEmpty()) {
            val top = this.getTopAndBottomOffset()
            offsetListeners.forEach { listener ->
                listener.onOffsetChanged(top, currentOffset)
            }
        }
    }

    /**
     * @return true if the offset has changed
     */
    fun setTopAndBottomOffset(@Px offset: Int): Boolean {
        val offsetHelper = offsetHelper
        return if (offsetHelper != null) {
            val lastOffset = offsetHelper.topAndBottomOffset
            val result = offsetHelper.setTopAndBottomOffset(offset)
            if (result) {
                // The delta is old minus new: moving from 0 to -30 reports 30.
                dispatchOffsetChanged(lastOffset - offset)
            }
            result
        } else {
            // Before the first layout the value is only stored, false is returned and no listener
            // is told.
            tempTopBottomOffset = offset
            false
        }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        layoutChild(parent, child, layoutDirection)
        // The helper is bound to the first child laid out and reused on later passes.
        val offsetHelper = offsetHelper ?: OffsetHelper(child).apply {
            this@ViewOffsetBehavior.offsetHelper = this
        }
        // Re-reads the fresh layout position and reapplies the stored offsets so relayout does not
        // drop the shift.
        offsetHelper.recordInitialOffsets()
        with(offsetHelper) {
            if (tempTopBottomOffset != 0) {
                // Inside with, this resolves to the helper's setter, so a pending offset is
                // applied without notifying listeners.
                setTopAndBottomOffset(tempTopBottomOffset)
                tempTopBottomOffset = 0
            }
            if (tempLeftRightOffset != 0) {
                setLeftAndRightOffset(tempLeftRightOffset)
                tempLeftRightOffset = 0
            }
        }
        // Returning true tells CoordinatorLayout the child has been laid out here.
        return true
    }

    /**
     * Zero until the first layout pass creates the helper.
     */
    @Px
    fun getTopAndBottomOffset(): Int = this.offsetHelper?.topAndBottomOffset ?: 0

    private var offsetHelper: OffsetHelper? = null

    fun interface OnOffsetChangedListener {
        fun onOffsetChanged(appBarOffset: Int, currentOffset: Int)
    }
}
