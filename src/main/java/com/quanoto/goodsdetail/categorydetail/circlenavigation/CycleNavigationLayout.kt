/*
 * A vertical side navigation strip: a RecyclerView of RequestState rows with a fixed highlight
 * ("glass") band, reporting whichever row settles under that band. initCircleData builds the model
 * list as one blank leading entry, the given entries, then three blank trailing entries, and
 * scrolls to the top once. When scrolling goes idle, the row aligned with the band is found, every
 * entry's paused/retries fields are recomputed from its distance to it, and the listener is
 * notified. Scrolls only happen through the SmoothScrollerHelper passed to setScrollHelper.
 * collapsed, expend and hide switch between three states by sliding the whole view horizontally.
 */
package com.quanoto.goodsdetail.categorydetail.circlenavigation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.state.CircleSnapHelper
import app.state.RequestState
import app.util.DensityUtils
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.utils.VibratorHelper
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.adapter.comm.ViewActionListener
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTExposureAction
import com.quanoto.scroll.anchor.SmoothScrollerHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * 圈子导航条view
 */
class CycleNavigationLayout : FrameLayout {
    /**
     * 上下文
     */
    private var mContext: Context = context

    /**
     * 状态：0 展开，1 收起，2 隐藏
     */
    private var mState: Int = 0

    /**
     * 圈子导航列表
     */
    lateinit var circleNavigationRv: RecyclerView

    /**
     * 圈子导航列表布局
     */
    private lateinit var flCircleRoot: FrameLayout

    /**
     * 导轨控件
     */
    private lateinit var handRail: View

    /**
     * 引导图
     */
    private lateinit var ivGuide: QuanotoImageView

    /**
     * 选中区域的玻璃view
     */
    private lateinit var glassView: View

    /**
     * 圈子导航列表model数据
     */
    private val mCircleListModel = arrayListOf<RequestState>()

    /**
     * 圈子导航列表adapter
     */
    private lateinit var mAdapter: BrickAdapter

    /**
     * Null until setScrollHelper is called; while null, scrollToPosition does nothing and dragging
     * does not switch scrollers.
     */
    private var mSmoothScrollerHelper: SmoothScrollerHelper? = null

    /**
     * 收起时导轨保留的宽度
     */
    private var mHandRailOffset = DensityUtils.dip2px(22f)

    /**
     * 上次停留位置，-1 表示尚未初始化滚动
     */
    private var mLastTopVisiblePosition = -1

    /**
     * 列表项的高度
     */
    private var mItemHeight = DensityUtils.dpToPx(38f)

    /**
     * 列表容器的高度
     */
    private var mContainerHeight = DensityUtils.dpToPx(290f)
    /**
     * 判定选中时允许的偏移像素
     */
    private var mRangeOffsetForSelect = 2

    /**
     * 玻璃view的上边距
     */
    private var mGlassViewMarginTop: Int = 0

    /**
     * 圈子导航列表的上边距
     */
    var rvMarginTop: Int = DensityUtils.dpToPx(50f)

    /**
     * 根View布局高度
     */
    var rootHeight: Int = DensityUtils.dpToPx(375f)

    /**
     * Called from the idle-scroll handler with the selected entry's limit field (not its list
     * index) and the entry itself.
     */
    interface CircleSelectListener {
        fun onCircleSelected(position: Int, item: RequestState?)
    }

    companion object

    var circleSelectListener: CircleSelectListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Property initializers run before this block, so mItemHeight and mContainerHeight are set
     * when addGlassView reads them; the views must be looked up before addGlassView and
     * initRecyclerView use them.
     */
    init {
        inflate(mContext, R.layout.gd_layout_circle_navigation, this)
        circleNavigationRv = findViewById(R.id.circleNavigation)
        flCircleRoot = findViewById(R.id.flCircleRoot)
        handRail = findViewById(R.id.viewHandRail)
        ivGuide = findViewById(R.id.ivGuide)
        addGlassView()
        initClickListener()
        initRecyclerView()
    }

    /**
     * 添加圈子页面透镜view
     */
    private fun addGlassView() {
        glassView = View(mContext)
        glassView.background = mContext.getDrawable(R.drawable.shape_circle_selected)
        val params = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                mItemHeight).apply {
            // The band's top sits one and a half item heights above the container's centre, e.g.
            // 145dp - 57dp = 88dp for the 290dp container and 38dp rows.
            mGlassViewMarginTop = mContainerHeight / 2 - mItemHeight * 3 / 2

            setMargins(0, mGlassViewMarginTop, 0, 0)
        }
        // Index 0 places the glass behind the other children of flCircleRoot.
        flCircleRoot.addView(glassView, 0, params)
    }

    private fun initClickListener() {
        // A tap on the strip only matters while collapsed; it then expands.
        flCircleRoot.setOnClickListener {
            if (mState == 1) {
                expend()
            }
        }
    }

    /**
     * 计算选中的一个选项
     */
    private fun calculateSelectPosition(): Int {
        // Scans from the last index down, so if several rows are within tolerance the highest
        // index wins; rows not laid out give null and are skipped, and -1 means none lines up with
        // the band.
        for (index in mCircleListModel.size - 1 downTo 0) {
            val curViewHolder = circleNavigationRv.layoutManager?.findViewByPosition(index)
            // 列表项顶部与玻璃view顶部足够接近时视为选中
            if (curViewHolder != null
                    && abs(curViewHolder.top + rvMarginTop - mGlassViewMarginTop) <= mRangeOffsetForSelect
            ) {
                return index
            }
        }
        return -1
    }

    private fun initRecyclerView() {
        val snapHelper = CircleSnapHelper()
        snapHelper.attachToRecyclerView(circleNavigationRv)
        val circleRegistry = DefaultViewHolderRegistry()
        val registry = circleRegistry.register(GDCircleViewHolder::class.java)
        mAdapter = BrickAdapter(registry)
        mAdapter.itemListener = object : ViewActionListener{
            override fun onBindAction(holder: CommViewHolder<*>?, position: Int) {
            }

            override fun onAfterAction(
                    holder: CommViewHolder<*>?,
                    position: Int,
                    actionType: Int
            ) {
                // Action type 1 is what GDCircleViewHolder sends for a tap on a non-blank row; the
                // target is the row above, matching the idle handler storing
                // mLastTopVisiblePosition as selected index minus one.
                if (actionType == 1) {
                    mSmoothScrollerHelper?.useCircleScroller()
                    scrollToPosition(position - 1)
                }
            }
        }
        val contentHeight = DensityUtils.dpToPx(100f)
        val marginHeight = DensityUtils.dpToPx(5f)
        val layoutManager = TurnLayoutManager(context, Gravity.END, RecyclerView.VERTICAL,
                contentHeight, marginHeight, false)
        layoutManager.stackFromEnd = true

        circleNavigationRv.layoutManager = layoutManager
        circleNavigationRv.adapter = mAdapter
        addScrollListener()
    }

    /**
     * 开始初始化动画
     */
    private fun startInitAnimation() {
        // Runs only until the first idle scroll records a selection, so later data loads do not
        // jump back to the top.
        if (mLastTopVisiblePosition != -1) {
            return
        }
        circleNavigationRv.visibility = View.VISIBLE
        // Deferred until after the next layout pass, so the freshly added items have views to
        // scroll among.
        circleNavigationRv.post {
            scrollToTop()
        }
    }

    /**
     * 水平平移动画
     */
    private fun startTranslateAnim(translateX: Float) {
        animate().translationX(translateX)
                .setDuration(100)
                .start()
    }

    /**
     * 滚动时刷新数据
     */
    private fun updateDataWhenScroll(topPosition: Int) {
        // Indices here are mCircleListModel indices, e.g. with topPosition 2, entry 3 gets retries
        // 204.
        mCircleListModel.forEachIndexed { index, model ->
            model.paused = index == topPosition
            model.retries = calculateAlphaValue(index, topPosition)
        }
    }

    /**
     * 收缩为手势条
     */
    fun collapsed() {
        if (mState == 1) {
            return
        }
        mState = 1
        // Leaves mHandRailOffset (22dp) of the view on screen, which holds the now-visible rail.
        startTranslateAnim((flCircleRoot.width - mHandRailOffset).toFloat())
        circleNavigationRv.visibility = View.INVISIBLE
        glassView.visibility = View.GONE
        handRail.visibility = View.VISIBLE
    }

    /**
     * 展开
     */
    fun expend() {
        if (mState == 0) {
            return
        }
        mState = 0
        startTranslateAnim(0f)
        circleNavigationRv.visibility = View.VISIBLE
        glassView.visibility = View.VISIBLE
        handRail.visibility = View.GONE
    }

    /**
     * 隐藏
     */
    fun hide() {
        if (mState == 2) {
            return
        }
        mState = 2
        // Slides by the full width, so nothing stays on screen.
        startTranslateAnim(width.toFloat())
        circleNavigationRv.visibility = View.INVISIBLE
        glassView.visibility = View.GONE
        handRail.visibility = View.VISIBLE
    }

    /**
     * 0 expanded, 1 collapsed, 2 hidden.
     */
    fun getState(): Int = mState

    /**
     * 获取有效的圈子数据
     */
    fun getValidCircleData(): List<RequestState> {
        // Drops the blank padding entries, which all have an empty key.
        return mCircleListModel.filter { it.key.isNotEmpty() }
    }

    /**
     * 初始化圈子导航数据
     */
    fun initCircleData(list: List<RequestState>, topMargin: Int) {
        mCircleListModel.clear()
        // The leading blank puts the first real entry at index 1, one below the top row.
        mCircleListModel.add(getEmptyCircleData())
        var hasOverFourChineseCharacters = false
        list.forEachIndexed { index, navigationModel ->
            navigationModel.paused = index == 0
            navigationModel.retries = calculateAlphaValue(index, 0)
            mCircleListModel.add(navigationModel)
            // After the add, size - 1 is this entry's index in mCircleListModel.
            navigationModel.state = mCircleListModel.size - 1
            // Elvis binds tighter than >=, so a null key counts as length 0.
            if (navigationModel.key?.length ?: 0 >= 4) {
                hasOverFourChineseCharacters = true
            }
            // One exposure event is tracked per entry, tagged with its key.
            UTExposureAction()
                .startBuild()
                .buildUTBlock("circleNavigation")
                .builderUTPosition(navigationModel.key)
                .commit().run {
                    TrackHelper.trackAction(context, this)
                }
        }
        // One key of four or more characters marks every entry closed, which makes
        // GDCircleViewHolder draw all rows at 13sp.
        if (hasOverFourChineseCharacters) {
            list.forEach {
                it.closed = true
            }
        }
        // 列表尾部添加空白项
        for (i in 0..2) {
            mCircleListModel.add(getEmptyCircleData())
        }
        // GONE when the input held no entry with a non-empty key.
        visibility = if (getValidCircleData().isEmpty()) View.GONE else View.VISIBLE

        (this.layoutParams as RelativeLayout.LayoutParams).apply {
            setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
            // Reassigning the params makes the view pick up the new margin.
            layoutParams = this
        }

        mAdapter.clearItems()
        mAdapter.addItems(mCircleListModel)
        mAdapter.notifyDataChanged()
        startInitAnimation()
    }

    /**
     * Ignores a repeat of the last settled top position, positions at or past the list end, -1,
     * and calls made before a helper is set.
     */
    fun scrollToPosition(position: Int) {

        if (mLastTopVisiblePosition == position) {
            return
        }

        if (position >= mCircleListModel.size || position == -1) {
            return
        }
        mSmoothScrollerHelper?.let {
            // 使用CircleScroller滚动
            it.circleScroller.targetPosition = position
            circleNavigationRv.layoutManager?.startSmoothScroll(it.circleScroller)
        }
    }

    fun setScrollHelper(helper: SmoothScrollerHelper) {
        mSmoothScrollerHelper = helper
    }

    private fun addScrollListener() {
        circleNavigationRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> { // scroll Idle
                        // 寻找需要滚动至的位置
                        val scrollToPos = calculateSelectPosition()
                        if (scrollToPos == -1) {
                            return
                        }
                        // Stored as the row above the selection, the same convention
                        // scrollToPosition targets use.
                        mLastTopVisiblePosition = scrollToPos - 1
                        // 滚动停止时刷新数据
                        updateDataWhenScroll(scrollToPos)
                        mAdapter.notifyDataChanged()

                        // 内容区域滚动中时不回调
                        if (mSmoothScrollerHelper?.contentScrollActive == true) {
                            return
                        }
                        VibratorHelper.vibrate()
                        circleSelectListener?.onCircleSelected(
                                mCircleListModel[scrollToPos].limit,
                                mCircleListModel[scrollToPos]
                        )
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> { // scroll Dragging
                        // A user drag makes the helper use the circle scroller.
                        mSmoothScrollerHelper?.useCircleScroller()
                    }
                }
            }
        })
    }

    private fun scrollToTop() {
        scrollToPosition(0)
    }

    // 距离每增加1，透明度降低0.2，最低为0.2
    private fun calculateAlphaValue(fromPosition: Int, key: Int): Int {
        val delta = 0.2f * abs(fromPosition - key)
        return (255 * max((1f - delta), 0.2f)).toInt()
    }

    /**
     * Get empty data
     */
    private fun getEmptyCircleData() = RequestState("", -1)
}
