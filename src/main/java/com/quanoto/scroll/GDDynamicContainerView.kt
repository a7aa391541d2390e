/*
 * A custom vertical layout that inflates a coordinator-based screen. The screen holds a dynamic
 * content container, a bottom container with a recycler view, a price tag view, a hand rail and a
 * corner background. Its methods drive two behaviors taken from those containers: a bottom sheet
 * behavior on the bottom container and a content behavior on the content container. They move
 * between numeric state codes and scroll offsets. initDimension derives every size from this
 * view's own height, so it needs this view laid out first. Touches are consumed and not passed on
 * until isDataReady is set.
 */
package com.quanoto.scroll

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.scroll.anchor.GDBottomSheetBehavior
import com.quanoto.scroll.behavior.GDContentBehavior
import app.dynamiccontainer.getViewBehavior
import com.quanoto.R
import com.quanoto.base.util.LogUtils

class GDDynamicContainerView : LinearLayout {

    companion object {}

    lateinit var ctContainer: KLDynamicContainerPlus
    lateinit var bottomContainer: FrameLayout
    lateinit var bottomRv: RecyclerView
    lateinit var priceTagContainer: GDPriceModelView
    lateinit var parentCrLayout: CoordinatorLayout
    private lateinit var handRailView: View
    private lateinit var viewBgCorner: View
    /**
     * While this is false, dispatchTouchEvent consumes every touch and passes nothing to children.
     */
    var isDataReady: Boolean = false

    /**
     * All three constructors inflate the same layout into this view and bind the same children, so
     * every lateinit field is set once construction ends.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.quanoto_view_dynamic_container, this, true)
        ctContainer = findViewById(R.id.klDynamicContainer)
        bottomContainer = findViewById(R.id.btContainer)
        bottomRv = findViewById(R.id.btRecyclerView)
        priceTagContainer = findViewById(R.id.priceTagContainer)
        handRailView = findViewById(R.id.handRailView)
        viewBgCorner = findViewById(R.id.viewBgCorner)
        parentCrLayout = findViewById(R.id.parentCrLayout)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.quanoto_view_dynamic_container, this, true)
        ctContainer = findViewById(R.id.klDynamicContainer)
        bottomContainer = findViewById(R.id.btContainer)
        bottomRv = findViewById(R.id.btRecyclerView)
        priceTagContainer = findViewById(R.id.priceTagContainer)
        handRailView = findViewById(R.id.handRailView)
        viewBgCorner = findViewById(R.id.viewBgCorner)
        parentCrLayout = findViewById(R.id.parentCrLayout)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.quanoto_view_dynamic_container, this, true)
        ctContainer = findViewById(R.id.klDynamicContainer)
        bottomContainer = findViewById(R.id.btContainer)
        bottomRv = findViewById(R.id.btRecyclerView)
        priceTagContainer = findViewById(R.id.priceTagContainer)
        handRailView = findViewById(R.id.handRailView)
        viewBgCorner = findViewById(R.id.viewBgCorner)
        parentCrLayout = findViewById(R.id.parentCrLayout)
    }

    fun changeCornerBgAlpha(value: Int) {
        viewBgCorner.alpha = value.toFloat()
    }

    /**
     * Both getters cast with as, so they throw if the container's behavior is null or of another
     * type.
     */
    fun getBottomBehavior() = bottomContainer.getViewBehavior() as GDBottomSheetBehavior
    fun getContentBehavior() = ctContainer.getViewBehavior() as GDContentBehavior

    /**
     * 初始化距离顶部的距离
     */
    fun initDimension(anchorHeight: Int, initHeight: Int) {
        val behavior = bottomContainer.getViewBehavior() as GDBottomSheetBehavior
        // Example: with this view 2000 px high, initHeight 1200, anchorHeight 300 and a price tag
        // 150 high, the peek offset is 800 and the peek height is 150. The bottom container
        // becomes 1700 high and the content container 1850 high.
        val peekOffset = height - initHeight
        val peekHeight = priceTagContainer.viewHeight
        behavior.apply {
            setPeekOffset(peekOffset)
            setPeekHeight(peekHeight)
            setAnchorOffset(anchorHeight)
        }
        val bottomLp = bottomContainer.layoutParams
        bottomLp.height = height - anchorHeight
        // Assigning layoutParams back is what requests a new layout with the changed height.
        bottomContainer.layoutParams = bottomLp

        val ctContainerLp = ctContainer.layoutParams
        ctContainerLp.height = height - peekHeight
        ctContainer.layoutParams = ctContainerLp

        LogUtils.d(
            "GDDynamicContainerView: initDimension: " +
                    " ctContainerHeight: ${ctContainerLp.height}" +
                    " peekHeight: $peekHeight" +
                    " anchorHeight: $anchorHeight" +
                    " initHeight: $initHeight"
        )
    }

    fun setStateInit() {
        // Only in state 8 or 9 is the content reset to the top at once, with the bottom behavior
        // told to ignore layout while that happens.
        if (getBottomBehavior().state == 8
            || getBottomBehavior().state == 9
        ) {
            getBottomBehavior().ignoreLayout = true
            getContentBehavior().scrollOffsetImmediately(0)
            var layoutManager = ctContainer.recyclerView.layoutManager;
            // With any other layout manager, the list keeps its current scroll position.
            if (layoutManager is LinearLayoutManager) {
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0);
            }
        }
        // Posted, so it runs after the reset above. Layout is re-enabled and peek is forced in
        // every state, even when no reset happened.
        post(Runnable {
            getBottomBehavior().ignoreLayout = false
            getBottomBehavior().forcePeekState()
        })
    }

    fun setBottomState(state: Int) {
        // The code is passed straight to the behavior, with no check here.
        getBottomBehavior().setStateInternal(state)
    }

    fun extend() {
        // In state 8 the content scrolls gradually by anchorOffset minus content height, so anchor
        // 300 and content 1850 give -1550. State 4 switches the sheet to state 3, and any other
        // state does nothing.
        if (getBottomBehavior().state == 8) {
            getContentBehavior().scrollOffsetGradually(
                getBottomBehavior().anchorOffset - ctContainer.height
            )
        } else if (getBottomBehavior().state == 4) {
            getBottomBehavior().setStateInternal(3)
        }
    }

    fun collapsed() {
        // Only in state 8 or 9: the content offset jumps to zero, then the sheet is synced with
        // the coordinator and both containers.
        if (getBottomBehavior().state == 8
            || getBottomBehavior().state == 9
        ) {
            getContentBehavior().scrollOffsetImmediately(0)
            getBottomBehavior().syncWithDependency(parentCrLayout, bottomContainer, ctContainer)
        }
    }

    fun setHandRailVisible(visible: Boolean) {
        // Hiding uses INVISIBLE, so the rail keeps its space in the layout.
        if (visible)
            handRailView.visibility = View.VISIBLE
        else
            handRailView.visibility = View.INVISIBLE
    }

    /**
     * Each call adds one more callback, and this class has no way to remove one.
     */
    fun addBottomStateListener(callBack: GDBottomSheetBehavior.BottomSheetCallback) {
        (bottomContainer.getViewBehavior() as GDBottomSheetBehavior).addBottomSheetCallback(callBack)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true reports the event as handled, so the parent treats it as consumed too.
        return if (isDataReady)
            super.dispatchTouchEvent(ev)
        else
            true // 数据未准备好，此分发不交给子 View
    }
}
