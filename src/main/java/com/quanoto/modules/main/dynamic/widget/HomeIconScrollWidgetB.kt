/*
 * Shows a two-row grid of home icons that scrolls sideways inside a Tangram cell, with an
 * indicator bar that follows the scroll and an optional background image behind it. The init block
 * sizes the grid and the items from the companion constants and the screen width. postBindView
 * resets the scroll, reuses or parses a HomeIconModel and caches it on the cell, then hands the
 * items to the adapter. It may also start a one-time nudge animation, gated by a stored preference
 * flag. cellInited installs the adapter callback that gives each HomeIconHolder the computed size
 * and the cell, and turns item clicks into tracked jump actions.
 */
package com.quanoto.modules.main.dynamic.widget


import com.quanoto.modules.brick.adapter.comm.ExtendedActionCallback
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.drawable.ScalingUtils
import app.util.PreferenceUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.ColorUtils
import com.quanoto.base.util.ext.view.setVisible
import com.quanoto.home.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.action.ActionBuilder
import com.quanoto.modules.main.dynamic.CellModelParser
import com.quanoto.modules.main.dynamic.DynamicBindHelper
import com.quanoto.modules.main.dynamic.DynamicTrackHelper
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.manager.ExposureManager
import com.quanoto.modules.main.model.spring.HomeIconModel
import com.quanoto.modules.main.model.spring.ImageSubModule
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.exposure.ExposureTracker
import com.bradelor.shape.ShapeDrawable
import com.bradelor.shape.ShapeView
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import kotlinx.android.synthetic.main.home_icon_scroll_widget_b.view.*

class HomeIconScrollWidgetB @JvmOverloads constructor(context: Context,
                                                      attributeSet: AttributeSet? = null,
                                                      def: Int = 0) : LinearLayout(context, attributeSet, def), ITangramViewLifeCycle {
    var adapter: MultiTypeAdapter? = null
    var mCell: DynamicCell? = null
    var mDx = 0
    private var containerWidth: Int = 0
    // Width of one item, set so that fullScreenItemCount items and fullScreenItemCount + 1 gaps
    // fill containerWidth; onBindAction copies it into each holder.
    var imgWidth: Int = 0
    var imgHeight: Int = 0
    private var containerHeight: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.home_icon_scroll_widget_b, this, true)
        // A horizontal grid with spanCount 2 fills each column top-then-bottom, so adapter
        // positions 0 and 1 make up the first column.
        recycler_view_common.layoutManager = StaggeredGridLayoutManager(spanCount, RecyclerView.HORIZONTAL)
        recycler_view_common.addItemDecoration(IconSpacingItemDecoration(verticalPadding, horizontalPadding))

        containerWidth = DensityUtils.getScreenWidth() - containerMargin * 2
        // Example: a 1080 px screen with containerMargin 0 and a horizontalPadding of 30 px gives
        // (1080 - 30 * 6) / 5 = 180 px per item.
        imgWidth = (containerWidth - horizontalPadding * (fullScreenItemCount + 1)) / fullScreenItemCount
        imgHeight = CellModelParser.toPx(132.0f)
        containerHeight = CellModelParser.toPx(314.0f)

        val registry = HolderTypeRegistry().apply {
            register(HomeIconHolder::class.java)
        }
        adapter = MultiTypeAdapter(registry)
        recycler_view_common.adapter = adapter
        // The height holds spanCount rows, each one image high plus verticalPadding.
        recycler_view_common.layoutParams.height = (imgHeight + verticalPadding) * spanCount

        home_icon_indicator_container.layoutParams.height = CellModelParser.toPx(22.0f)
        // The indicator's top is set toPx(4f) above the grid's bottom edge, so it sits just over
        // the last row.
        home_icon_indicator_container.layoutParams.apply {
            (this as ViewGroup.MarginLayoutParams).topMargin = ((imgHeight + verticalPadding) * spanCount - CellModelParser.toPx(4.0f))
        }

        recycler_view_common.addOnScrollListener(indicatorScrollBarListener())
        // The context must be a FragmentActivity, otherwise this cast throws while the view is
        // being built.
        ExposureTracker.bind(context as FragmentActivity, recycler_view_common, this)
    }

    private fun indicatorScrollBarListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The maximum scroll distance is the content range minus the visible extent. For
                // example, 3000 px of content in a 1080 px window gives 1920, which is passed with
                // the current offset.
                val totalDx = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
                val totalScroll = recyclerView.computeHorizontalScrollOffset()
                home_icon_indicator_new.smoothScroll(totalDx, totalScroll)
                // canScrollHorizontally(1) is false once the right end is reached, so the
                // indicator is told to finish there.
                if (!recycler_view_common.canScrollHorizontally(1)) {
                    home_icon_indicator_new.endScroll()
                }
            }

        }
    }

    // Runs at the start of every bind so a recycled widget does not keep the previous cell's
    // scroll position or indicator state.
    private fun clearScroll() {
        mDx = 0
        recycler_view_common.scrollToPosition(0)
        home_icon_indicator_new.clearScroll()
    }

    // Posting lets the new items lay out before any scrolling is attempted.
    private fun firstAutoScroll() {
        if (isFirstScroll()) {
            recycler_view_common.post(AutoScrollRunnable(this))
        }
    }

    private class AutoScrollRunnable(val owner: HomeIconScrollWidgetB) : Runnable {
        override fun run() {
            // A single value makes the animator run from 0 to 15 over one second, in a straight
            // line.
            ValueAnimator.ofInt(15).apply {
                duration = 1000L
                interpolator = LinearInterpolator()
                addUpdateListener(AutoScrollUpdateListener(this@AutoScrollRunnable))
            }.start()
            // The flag is saved as soon as the animation starts. After that, isFirstScroll returns
            // false and later binds skip the nudge.
            markFirstScrollDone()
        }

        private class AutoScrollUpdateListener(val runnable: AutoScrollRunnable) : ValueAnimator.AnimatorUpdateListener {
            /**
             * Integer division makes scrollAmount / 2 equal 7, the turning point of the nudge.
             */
            private val scrollAmount = 15
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // animatedValue is the absolute animation value, not a delta, and each frame
                // scrolls by it. Values 0 to 7 move the content right by that amount. Values 8 to
                // 15 give 7 - dx, for example 12 gives -5, which moves it back left.
                var dx = animation.animatedValue as Int
                dx = if (dx > scrollAmount / 2) {
                    scrollAmount / 2 - dx
                } else {
                    dx
                }
                runnable.owner.recycler_view_common.scrollBy(dx, 0)
            }

        }
    }

    // Cells that are not a DynamicCell are ignored and leave the widget unchanged.
    override fun postBindView(cell: BaseCell<*>?) {
        if (cell !is DynamicCell) return
        clearScroll()


        val homeIconModel: HomeIconModel
        // A model that was already parsed is reused. Otherwise the cell data is parsed once and
        // stored back on cell.model, so later binds take this first path.
        if (cell.model is HomeIconModel) {
            homeIconModel = cell.model as HomeIconModel
            mCell = cell
            // A null itemList becomes an empty list.
            adapter?.replaceModels((homeIconModel as? HomeIconModel)?.itemList ?: emptyList())
        } else {
            mCell = cell
            homeIconModel = CellModelParser.parseModel(cell, HomeIconModel::class.java)
            // Copies the module-level colours onto each item, because the holder reads only the
            // item's underscore fields.
            homeIconModel.itemList?.forEach {
                it._iconBgColor = homeIconModel.iconBgColor
                it._titleColor = homeIconModel.titleColor
            }
            cell.model = homeIconModel
            adapter?.replaceModels(homeIconModel.itemList)
        }
        firstAutoScroll()

        // 10 equals spanCount × fullScreenItemCount, roughly one screen of items, so the indicator
        // appears only when there are more than that.
        home_icon_indicator_new.setVisible((adapter?.models?.size ?: 0) > 10)
        home_icon_indicator_new.setScrollColor(homeIconModel.scrollColor)

        // A blank URL hides the background, so a recycled widget does not show an image from an
        // earlier cell.
        if (StringUtils.isNotBlank(homeIconModel.bgImgUrl)) {
            home_icon_bg.visibility = View.VISIBLE
            home_icon_bg.layoutParams = FrameLayout.LayoutParams(containerWidth, containerHeight)
            ImageLoader.load(ImageRequestBuilder(home_icon_bg, homeIconModel.bgImgUrl), containerWidth, containerHeight)
        } else {
            home_icon_bg.visibility = View.GONE
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

    // The callback keeps the cell given here and uses its position for every click it handles
    // later.
    override fun cellInited(cell: BaseCell<*>?) {
        adapter?.setActionCallback(object : ExtendedActionCallback() {
            override fun onAction(target: BaseViewHolder<*>?, pos: Int, viewId: Int, model: Any?) {
                if (model is ImageSubModule) {
                    // Positions are turned into 1-based strings. The third item of the cell at
                    // position 0 gives "1", "3" and "iconList-null-3"; a null cell counts as
                    // position 0.
                    var action = ActionBuilder.build("tab1-推荐", model.bizName,
                            ((cell?.position ?: 0) + 1).toString(), (pos + 1).toString(), "iconList-null-${pos + 1}", null, model.biMark, model.scmInfo)
                    DynamicTrackHelper.trackAction(action, model)
                    HomeEventHandler.sendJumpEvent(cell, action, model.linkUrl)
                }
            }

            // Holders start with zero sizes and no cell. This hook fills them in from the widget
            // for every holder it is called with.
            override fun onBindAction(target: BaseViewHolder<*>?, pos: Int) {
                if (target is HomeIconHolder) {
                    target.containerHeight = this@HomeIconScrollWidgetB.imgHeight
                    target.containerWidth = this@HomeIconScrollWidgetB.imgWidth
                    target.mCell = mCell
                }
            }
        })
    }

    @ItemBinding(model = ImageSubModule::class)
    class HomeIconHolder(view: View) : BaseViewHolder<ImageSubModule>(view) {
        var mCell: DynamicCell? = null
        var containerWidth: Int = 0
        var containerHeight: Int = 0

        override fun bindVM(model: ImageSubModule, pos: Int, adapter: AdapterContext?) {
            val itemView = getView(R.id.ll_home_icon_item_container) as LinearLayout
            // Positions 0 and 1 form the first column, which also gets a left offset from the item
            // decoration. With 180 px items and 30 px padding, the first column is 240 px wide and
            // the others are 210 px.
            val layoutParams = if (pos <= 1) {
                LinearLayout.LayoutParams(containerWidth + 2 * horizontalPadding, containerHeight)
            } else {
                LinearLayout.LayoutParams(containerWidth + horizontalPadding, containerHeight)
            }

            itemView.layoutParams = layoutParams
            // The click is tracked and then passed to the adapter, which reaches onAction in
            // cellInited with this container's id.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DynamicTrackHelper.trackClick(mItemView, model)
                    sendAction(adapter, pos, itemView.id, model)
                }
            })
            (getView(R.id.tv_home_icon_title) as TextView).text = model.title
            // The title colour is set only when the item carries one.
            if (StringUtils.isNotBlank(model._titleColor)) {
                (getView(R.id.tv_home_icon_title) as TextView).setTextColor(ColorUtils.parseColor(model._titleColor, R.color.black_333333))
            }

            val ivHomeIconBg = getView(R.id.iv_home_icon_bg) as ShapeView
            ivHomeIconBg.layoutParams.width = iconSize
            ivHomeIconBg.layoutParams.height = iconSize
            // A corner radius of half the icon size makes the square background a circle. A blank
            // colour clears the background instead.
            if (StringUtils.isNotBlank(model._iconBgColor)) {
                val shapeDrawable = ShapeDrawable().apply {
                    setCornerRadius(iconSize / 2f)
                    setColor(ColorUtils.parseColor(model._iconBgColor, R.color.color_EFEFEF))
                }
                ivHomeIconBg.background = shapeDrawable
            } else {
                ivHomeIconBg.background = null
            }

            val ivHomeIcon = getView(R.id.iv_home_icon) as QuanotoImageView
            ivHomeIcon.layoutParams.width = iconSize
            ivHomeIcon.layoutParams.height = iconSize
            ivHomeIcon.scaleType = ImageView.ScaleType.CENTER
            // FIT_CENTER scales the whole icon into the iconSize square without cropping it.
            ivHomeIcon.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            ImageLoader.load(ImageRequestBuilder(ivHomeIcon, model.imgUrl), iconSize, iconSize)

            (getView(R.id.tv_home_icon_title) as TextView).apply {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = iconTextMargin
                // iconTextSize is already in pixels from toPx, so it is applied as COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize.toFloat())
            }

            DynamicBindHelper.bind(mItemView, model, mCell, pos)
            DynamicTrackHelper.trackExposure(mItemView, model)
        }

        override fun bindExposureTrack(model: ImageSubModule?, pos: Int, track: ExposureTrack?): ExposureTrack? {
            // The !! makes a null model throw here.
            return ExposureManager.create(model!!, pos).apply {
                type = "homePage"
                id = "tab1-推荐"
                // Keeps any actionType that ExposureManager.create already set, otherwise uses
                // "exposure".
                actionType = actionType ?: "exposure"
                // Every exContent entry gets Zone and status, but only the first entry gets
                // Location and Structure.
                exContent?.forEach {
                    it.Zone = model.bizName
                    it.status = "dynamic"
                }

                val item = exContent?.get(0)
                // The cell position is reported 1-based.
                item?.Location = (CellModelParser.getCellPosition(mCell) + 1).toString()

                // A missing module id becomes an empty string, which gives a Structure of
                // "iconList--1".
                var moduleId = if (mCell?.model is HomeIconModel) {
                    (mCell?.model as? HomeIconModel)?.moduleId ?: ""
                } else {
                    CellModelParser.parseModel(mCell, HomeIconModel::class.java)?.moduleId ?: ""
                }

                item?.Structure = "iconList-$moduleId-1" //iconList-[模块id]-1
            }
        }

        /**
         * Tells the adapter which layout to inflate for this holder.
         */
        class LayoutId : BaseViewHolder.LayoutIdProvider {
            override fun get(): Int {
                return R.layout.home_icon_scroll_item_b
            }
        }

    }

    /**
     * RecyclerView的间距
     */
    class IconSpacingItemDecoration(private val verticalSpacing: Int, private val horizontalSpacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
            super.getItemOffsets(outRect, view, parent, state)
            // The !! makes a null parent throw here. Other layout managers get no offsets at all.
            val layoutManager = parent!!.layoutManager
            if (layoutManager is StaggeredGridLayoutManager) {
                val spanCount = layoutManager.spanCount
                // 第一列的item加左边距,所有item加右边距
                val position = parent.getChildLayoutPosition(view)
                // This compares against the companion spanCount (2), not the local one, so
                // positions 0 and 1 get a left gap. Every item gets a right gap, so the columns
                // are spaced one horizontalSpacing apart.
                if (position <= HomeIconScrollWidgetB.spanCount - 1) {
                    outRect!!.left = horizontalSpacing
                }
                outRect!!.right = horizontalSpacing
            }
        }
    }

    companion object {
        private const val KEY_FIRST_SCROLL_FLAG = "firstScrollFlag"
        private val containerMargin = 0
        /**
         * These pixel sizes are computed once, the first time the companion object is used.
         */
        private val verticalPadding = CellModelParser.toPx(16.0f)
        val horizontalPadding = CellModelParser.toPx(15.0f)
        val iconSize = CellModelParser.toPx(90.0f)
        val iconTextSize = CellModelParser.toPx(24.0f)
        val iconTextMargin = CellModelParser.toPx(8.0f)
        const val spanCount = 2
        const val fullScreenItemCount = 5

        /**
         * Defaults to true, so a fresh install reports a first scroll until markFirstScrollDone
         * stores false.
         */
        fun isFirstScroll(): Boolean {
            return PreferenceUtils.getBoolean(KEY_FIRST_SCROLL_FLAG, true)
        }

        fun markFirstScrollDone() {
            PreferenceUtils.saveBoolean(KEY_FIRST_SCROLL_FLAG, false)
        }
    }
}
