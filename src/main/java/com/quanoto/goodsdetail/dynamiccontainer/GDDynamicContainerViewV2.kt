/*
 * Hosts a goods-detail screen built from two dynamic containers coordinated by a
 * CoordinatorLayout: a content container whose behavior holds a scroll offset, and a bottom sheet
 * holding the price container and price tag. The constructors inflate the layout, find the views,
 * initialize the price container, and register a listener that maps sheet states to
 * price-container scroll types. Callers must call initDimension once this view has a height, and
 * initContentDynamicContainer before content is used. Touches are swallowed until isDataReady is
 * set. extend, collapsed and setStateInit move between states by driving both behaviors together.
 */
package com.quanoto.goodsdetail.dynamiccontainer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.quanoto.modules.dynamicContainer.DynamicConfig
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.scroll.GDPriceModelView
import com.quanoto.scroll.anchor.GDBottomSheetBehavior
import com.quanoto.scroll.behavior.GDContentBehavior
import app.event.ultron.GraphicDetailsClickHandler
import app.event.ultron.OpenPerfumeSuggestLayerAction
import com.quanoto.base.util.LogUtils
import app.dynamiccontainer.getViewBehavior

class GDDynamicContainerViewV2 : LinearLayout {
    lateinit var ctContainer: KLDynamicContainerPlus
    lateinit var bottomContainer: FrameLayout
    lateinit var priceTagContainer: GDPriceModelView

    lateinit var priceDynamicContainer: KLDynamicContainerPlus
    private lateinit var viewBgCorner: View

    lateinit var parentCrLayout: CoordinatorLayout

    private lateinit var handRailView: View

    /**
     * This is looked up again on every access rather than cached. The cast assumes the layout
     * attaches a GDBottomSheetBehavior to bottomContainer.
     */
    val bottomBehavior: GDBottomSheetBehavior
        get() = bottomContainer.getViewBehavior() as GDBottomSheetBehavior
    val contentBehavior: GDContentBehavior
        get() = ctContainer.getViewBehavior() as GDContentBehavior

    /**
     * Starts false, so dispatchTouchEvent blocks all input until a caller sets it to true.
     */
    var isDataReady: Boolean = false

    /**
     * All three constructors repeat the same sequence. Inflation must come first because every
     * findViewById call and the bottomBehavior lookup depend on the inflated views.
     */
    constructor(context: Context): super(context) {
        LayoutInflater.from(context).inflate(R.layout.gd_dynamic_container_view2, this, true)

        ctContainer = findViewById(R.id.klDynamicContainer)
        bottomContainer = findViewById(R.id.btContainer)
        priceDynamicContainer = findViewById(R.id.btDynamicContainer)
        DynamicContainerHelper.initContainer(priceDynamicContainer, context)

        priceTagContainer = findViewById(R.id.priceTagContainer)
        handRailView = findViewById(R.id.handRailView)

        viewBgCorner = findViewById(R.id.viewBgCorner)
        parentCrLayout = findViewById(R.id.parentCrLayout)

        bottomBehavior.allowNestedScrollTop = true
        addBottomStateListener(object : GDBottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
                // Maps each sheet state to a scroll type: state 3 gives type 1, state 9 gives type
                // 2, and state 8 or any other state gives type 3. For example, a change from state
                // 4 to state 3 sets type 1.
                when (newState) {
                    3 ->
                        priceDynamicContainer.setScrollType(1)
                    8 ->
                        priceDynamicContainer.setScrollType(3)
                    9 ->
                        priceDynamicContainer.setScrollType(2)
                    else ->
                        priceDynamicContainer.setScrollType(3)
                }
            }

        })
    }

    /**
     * Matches the first constructor step for step, including the same state-to-scroll-type
     * mapping.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.gd_dynamic_container_view2, this, true)

        ctContainer = findViewById(R.id.klDynamicContainer)
        bottomContainer = findViewById(R.id.btContainer)
        priceDynamicContainer = findViewById(R.id.btDynamicContainer)
        DynamicContainerHelper.initContainer(priceDynamicContainer, context)

        priceTagContainer = findViewById(R.id.priceTagContainer)
        handRailView = findViewById(R.id.handRailView)

        viewBgCorner = findViewById(R.id.viewBgCorner)
        parentCrLayout = findViewById(R.id.parentCrLayout)

        bottomBehavior.allowNestedScrollTop = true
        addBottomStateListener(object : GDBottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
                when (newState) {
                    3 ->
                        priceDynamicContainer.setScrollType(1)
                    8 ->
                        priceDynamicContainer.setScrollType(3)
                    9 ->
                        priceDynamicContainer.setScrollType(2)
                    else ->
                        priceDynamicContainer.setScrollType(3)
                }
            }

        })
    }

    /**
     * This is the third copy of the same setup. A change to the state mapping must be made in all
     * three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.gd_dynamic_container_view2, this, true)

        ctContainer = findViewById(R.id.klDynamicContainer)
        bottomContainer = findViewById(R.id.btContainer)
        priceDynamicContainer = findViewById(R.id.btDynamicContainer)
        DynamicContainerHelper.initContainer(priceDynamicContainer, context)

        priceTagContainer = findViewById(R.id.priceTagContainer)
        handRailView = findViewById(R.id.handRailView)

        viewBgCorner = findViewById(R.id.viewBgCorner)
        parentCrLayout = findViewById(R.id.parentCrLayout)

        bottomBehavior.allowNestedScrollTop = true
        addBottomStateListener(object : GDBottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
                when (newState) {
                    3 ->
                        priceDynamicContainer.setScrollType(1)
                    8 ->
                        priceDynamicContainer.setScrollType(3)
                    9 ->
                        priceDynamicContainer.setScrollType(2)
                    else ->
                        priceDynamicContainer.setScrollType(3)
                }
            }

        })
    }

    /**
     * Each call adds one more callback to the bottom sheet behavior, and every constructor has
     * already added one.
     */
    fun addBottomStateListener(callBack: GDBottomSheetBehavior.BottomSheetCallback) {
        (bottomContainer.getViewBehavior() as GDBottomSheetBehavior).addBottomSheetCallback(callBack)
    }

    /**
     * 提升
     */
    fun extend() {
        // In state 8 the sheet is not moved directly. Instead, the content offset is scrolled
        // gradually to anchorOffset minus ctContainer's height; for example, an anchorOffset of
        // 600 and a height of 1400 give -800. In state 4 the sheet is set to state 3. Any other
        // state leaves everything unchanged.
        if (bottomBehavior.state == 8) {
            contentBehavior.scrollOffsetGradually(
                (bottomBehavior.anchorOffset - ctContainer.height)
            )
        } else if (bottomBehavior.state == 4) {
            bottomBehavior.setStateInternal(3)
        }
    }

    /**
     * 下压收缩
     */
    fun collapsed() {
        // Acts only in states 8 and 9. The content offset drops to 0 at once, then
        // syncWithDependency realigns the sheet with the content container inside parentCrLayout.
        if (bottomBehavior.state == 8 ||
            bottomBehavior.state == 9) {
            contentBehavior.scrollOffsetImmediately(0)
            bottomBehavior.syncWithDependency(parentCrLayout, bottomContainer, ctContainer)
        }
    }

    /**
     * 数据未就绪前不允许继续操作
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Returning true marks the event as handled, so no child receives any part of a gesture
        // while data is not ready.
        if (!isDataReady) {
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    fun changeCornerBgAlpha(alpha: Int) {
        // The Int goes into View.alpha without scaling, so callers must pass values on that
        // property's 0-to-1 scale.
        viewBgCorner.alpha = alpha.toFloat()
    }

    fun initContentDynamicContainer() {
        val config = DynamicConfig("dynamic_goodsdetail")
        config.preloadEnabled = false
        config.autoRefresh = false
        config.retryCount = 3
        // Keeps up to 8 off-screen item views ready to be reused without rebinding.
        ctContainer.getRecyclerView().setItemViewCacheSize(8)
        ctContainer.initWithConfig(config)
        ctContainer.registerEventSubscribers(GraphicDetailsClickHandler())
        ctContainer.registerEventSubscribers(OpenPerfumeSuggestLayerAction())
    }

    /**
     * Depends on this view's current height. For example, a height of 2000, initHeight 800,
     * anchorHeight 300 and a price tag of 200 give a peekOffset of 1200, a peekHeight of 200, a
     * bottom container height of 1700 and a content height of 1800.
     */
    fun initDimension(anchorHeight: Int, initHeight: Int) {
        // This local variable shadows the bottomBehavior property but refers to the same behavior
        // object.
        val bottomBehavior = bottomContainer.getViewBehavior() as GDBottomSheetBehavior
        val peekOffset = this.height - initHeight
        val peekHeight = priceTagContainer.viewHeight
        bottomBehavior.setPeekOffset(peekOffset)
        bottomBehavior.setPeekHeight(peekHeight)
        bottomBehavior.setAnchorOffset(anchorHeight)

        // The params are assigned back to the view so that the new height requests a fresh layout.
        val bottomLayoutParams = bottomContainer.layoutParams
        bottomLayoutParams.height = this.height - anchorHeight
        bottomContainer.layoutParams = bottomLayoutParams

        val ctContainerLayoutParams = ctContainer.layoutParams
        ctContainerLayoutParams.height = this.height - peekHeight
        ctContainer.layoutParams = ctContainerLayoutParams

        LogUtils.d("GDDynamicContainerView: initDimension: "
                + " ctContainerHeight: " + ctContainerLayoutParams.height
                + " peekHeight: " + peekHeight
                + " anchorHeight: " + anchorHeight
                + " initHeight: " + initHeight)
    }

    /**
     * INVISIBLE is used rather than GONE so the handrail keeps its space and the surrounding
     * layout does not shift when it is hidden.
     */
    fun setHandRailVisible(visible: Boolean) {
        if (visible) {
            handRailView.visibility = View.VISIBLE
        } else {
            handRailView.visibility = View.INVISIBLE
        }
    }

    /**
     * The state value is passed through unchecked to the behavior's setStateInternal.
     */
    fun setBottomState(bottomState: Int) {
        bottomBehavior.setStateInternal(bottomState)
    }

    /**
     * 恢复到初始状态  包含content scrollOffset 为 0 ， recyclerView 滚动到原点
     */
    fun setStateInit() {
        // 恢复至初始状态

        if (bottomBehavior.state == 8 ||
            bottomBehavior.state == 9
        ) {

            // ignoreLayout stays true from here until the posted block below runs, covering both
            // the offset reset and the list scroll.
            bottomBehavior.ignoreLayout = true
            contentBehavior.scrollOffsetImmediately(0)

            // Moves the list to its first item with zero offset. If the layout manager is not a
            // LinearLayoutManager, the safe cast yields null and the scroll is skipped.
            val layoutManager = (ctContainer.getRecyclerView().layoutManager as? LinearLayoutManager)
            (layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(0, 0)
        }

        // This block is queued on the UI thread rather than run inline. It runs in every state, so
        // forcePeekState is applied even when the sheet was not in state 8 or 9.
        post {
            bottomBehavior.ignoreLayout = false
            bottomBehavior.forcePeekState()
        }
    }

    companion object
}
