/*
 * Shows a two-row strip of home icons that scrolls sideways, with a scroll indicator under it and
 * a background colour taken from the cell's model. The constructor sizes each icon so five columns
 * fit the screen width and wires the adapter, spacing decoration, scroll listener and exposure
 * tracking. On each bind, postBindView resets the scroll, feeds the model's items to the adapter
 * and, on the first run only, plays a short nudge animation. cellInited installs the callback that
 * passes sizes and the cell into each HomeIconHolder and turns item clicks into tracked jump
 * events.
 */
package com.quanoto.modules.main.dynamic.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.base.util.ColorUtils
import app.util.PreferenceUtils
import app.util.DensityUtils
import com.quanoto.base.util.ext.view.setVisibleIf
import com.quanoto.modules.brick.RoundRelativeLayout
import com.quanoto.modules.brick.adapter.comm.ActionCallback
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.CellModelParser
import com.quanoto.modules.main.dynamic.DynamicBindHelper
import com.quanoto.modules.main.dynamic.DynamicTrackHelper
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.widget.extra.VerticalScrollBarFixed
import com.quanoto.modules.main.manager.ExposureManager
import com.quanoto.modules.main.model.spring.HomeIconModel
import com.quanoto.modules.main.model.spring.ImageSubModule
import com.quanoto.modules.main.model.spring.SpringItem
import com.quanoto.modules.main.track.ActionBuilder
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.resources.AppResources
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

/**
 * The context must be a FragmentActivity, because the init block casts it for ExposureTracker and
 * the cast throws otherwise.
 */
class HomeIconScrollWidget @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr), ITangramViewLifeCycle {
    var adapter: MultiTypeAdapter? = null

    var imgWidth = 0
    var imgHeight = 0
    private var containerWidth = 0
    var mCell: DynamicCell? = null
    var mDx: Int = 0

    init {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.home_icon_scroll_widget, this, true)
        findViewById<RoundRelativeLayout>(AppResources.IdRes.rl_home_icon_container).setRadius(DensityUtils.dpToPx(context, 4f))
        findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common).layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common).addItemDecoration(IconSpacingItemDecoration(HomeIconScrollWidget.verticalPadding, HomeIconScrollWidget.horizontalPadding))

        // Worked sizing, if dpToPx(12) and dpToPx(8) give 36 and 24 on a 1080px screen:
        // containerWidth 1008, imgWidth (1008 - 24 * 6) / 5 = 172 after integer division,
        // imgHeight 172 / 0.82758623 = 207, and the list is (207 + 24) * 2 = 462px tall.
        this.containerWidth = DensityUtils.getScreenWidth() - containerMargin * 2
        // Six gaps surround five columns, so the padding is taken fullScreenItemCount + 1 times
        // before dividing.
        this.imgWidth = (containerWidth - horizontalPadding * (fullScreenItemCount + 1)) / fullScreenItemCount
        this.imgHeight = (imgWidth / iconWhRate).toInt()

        val typeRegistry = HolderTypeRegistry()
        typeRegistry.register(HomeIconHolder::class.java)
        adapter = MultiTypeAdapter(typeRegistry)
        findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common).adapter = adapter
        // The list's height is fixed to exactly spanCount rows of icon plus vertical spacing.
        findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common).layoutParams.height = (imgHeight + verticalPadding) * spanCount
        findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common).addOnScrollListener(indicatorScrollBarListener())

        ExposureTracker.register(context as FragmentActivity, findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common), this)
    }

    /**
     * Drives the indicator from the list's scroll state: range is the part of the content that
     * does not fit on screen, and offset is how far the list has been scrolled into it.
     */
    private fun indicatorScrollBarListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
                val offset = recyclerView.computeHorizontalScrollOffset()
                findViewById<VerticalScrollBarFixed>(AppResources.IdRes.home_icon_indicator_new).smoothScroll(range, offset)
                // Once the list cannot scroll further right, the indicator is told the end has
                // been reached, so it can settle at its final position.
                if (!findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common).canScrollHorizontally(1)) {
                    findViewById<VerticalScrollBarFixed>(AppResources.IdRes.home_icon_indicator_new).endScroll()
                }
            }
        }
    }

    /**
     * Runs on every bind so a recycled widget starts at the left edge with its indicator reset,
     * instead of keeping the previous cell's scroll.
     */
    private fun clearScroll() {
        mDx = 0
        findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common).scrollToPosition(0)
        findViewById<VerticalScrollBarFixed>(AppResources.IdRes.home_icon_indicator_new).clearScroll()
    }

    /**
     * Posting the task delays the nudge until after the pending layout pass, so the list has items
     * to scroll when it runs.
     */
    private fun firstAutoScroll() {
        if (isFirstAutoScroll()) {
            findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common).post(AutoScrollTask(this))
        }
    }

    /**
     * A model that is already a HomeIconModel is used as it is. Otherwise the cell is parsed once
     * and the result is stored back into cell.model, so later binds of the same cell take the
     * first branch.
     */
    override fun postBindView(cell: BaseCell<*>) {
        if (cell is DynamicCell) {
            clearScroll()
            var bgColor: String? = ""
            if (cell.model is HomeIconModel) {
                this.mCell = cell
                adapter?.apply {
                    val model = cell.model as? HomeIconModel
                    val list = model?.itemList ?: emptyList()
                    replaceModels(list)
                }
                bgColor = (cell.model as? HomeIconModel)?.bgColor ?: ""

            } else {
                this.mCell = cell

                val model = CellModelParser.parseModel(cell, HomeIconModel::class.java)
                cell.model = model
                adapter?.replaceModels(model.itemList)
                bgColor = model.bgColor
            }

            firstAutoScroll()
            // The indicator is shown only when there are more than 10 items, which is spanCount
            // times fullScreenItemCount, one screen's worth. With 10 or fewer items it stays
            // hidden.
            findViewById<VerticalScrollBarFixed>(AppResources.IdRes.home_icon_indicator_new).setVisibleIf((adapter?.models?.size ?: 0) > 10)
            // An empty or unparseable colour string falls back to white.
            findViewById<RoundRelativeLayout>(AppResources.IdRes.rl_home_icon_container).setBackgroundColor(
                    ColorUtils.parseColor(bgColor ?: "", Color.WHITE))
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
    }

    override fun cellInited(cell: BaseCell<*>?) {
        // The widget's current sizes and mCell are read each time a holder is bound, so later
        // binds pick up the latest cell.
        adapter?.setActionCallback(object : ActionCallback {
            override fun onBindAction(holder: BaseViewHolder<*>, position: Int) {
                if (holder is HomeIconHolder) {
                    holder.containerHeight = imgHeight
                    holder.containerWidth = imgWidth
                    holder.mCell = mCell
                }
            }

            override fun onItemAction(holder: BaseViewHolder<*>, position: Int, viewId: Int, data: Any?) {

                if (data is ImageSubModule) {
                    val model = data as ImageSubModule
                    val zone = model.bizName
                    // The cell position and the item position are both shown 1-based. For example,
                    // cell position 2 and item position 0 give "3" and "1", with structure
                    // "iconList-null-1". The cell used here is the one passed to cellInited, not
                    // mCell.
                    val cellInfo = ActionBuilder.buildAction("tab1-推荐", zone, "${(cell?.position ?: 0) + 1}", "${position + 1}", "iconList-null-${position + 1}", null, model.biMark, model.scmInfo)
                    DynamicTrackHelper.appendTrackInfo(cellInfo, model)
                    HomeEventHandler.sendJumpEvent(cell, cellInfo, model.linkUrl)
                }

            }
        })
    }

    /**
     * A one-time nudge that scrolls the list right and then back. The shared preference is cleared
     * as soon as the animator starts, so the nudge runs once per preference store, even if the
     * animation is cut short.
     */
    private class AutoScrollTask internal constructor(private val widget: HomeIconScrollWidget) : Runnable {

        override fun run() {
            val ANIMATOR_DELAY = 15
            val ofInt = ValueAnimator.ofInt(ANIMATOR_DELAY)
            ofInt.apply {
                duration = 1000
                interpolator = LinearInterpolator()
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    private val maxValue: Int = ANIMATOR_DELAY

                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Int
                        val dx: Int
                        // maxValue / 2 is 7 by integer division. Values up to 7 scroll right by
                        // the value and larger values scroll left by value - 7. For example, 5
                        // moves 5px right and 12 moves 5px left. Each frame's scrollBy adds to the
                        // previous offset.
                        dx = if (value > maxValue / 2) {
                            maxValue / 2 - value
                        } else {
                            value
                        }
                        widget.findViewById<RecyclerView>(AppResources.IdRes.recycler_view_common).scrollBy(dx, 0)
                    }
                })
                start()
            }
            markFirstScrollDone()
        }
    }

    /**
     * Binds one ImageSubModule. containerWidth, containerHeight and mCell stay at their defaults
     * until the widget's onBindAction fills them in.
     */
    @ItemBinding(model = ImageSubModule::class)
    class HomeIconHolder(view: View) : BaseViewHolder<ImageSubModule>(view) {

        var mCell: DynamicCell? = null

        var containerWidth: Int = 0
        var containerHeight: Int = 0

        class LayoutId : BaseViewHolder.LayoutIdProvider {
            override fun get(): Int {
                return AppResources.LayoutRes.home_icon_scroll_item
            }

        }

        /**
         * Builds on the manager's exposure record. actionType keeps any existing value and falls
         * back to "exposure" only when it is null. Every exContent entry gets the zone and a
         * "dynamic" status, but only the first entry gets the 1-based cell location and the
         * structure string.
         */
        override fun bindExposureTrack(model: ImageSubModule, position: Int, exposureTrack: ExposureTrack): ExposureTrack {
            return ExposureManager.createExposureTrack(model as SpringItem, position).apply {
                this.type = "homePage"
                this.id = "tab1-推荐"
                this.actionType = this.actionType ?: "exposure"
                this.exContent?.forEach { item ->
                    item.Zone = model.bizName
                    item.status = "dynamic"
                }
                this.exContent?.get(0)?.Location = ((CellModelParser.getCellPosition(mCell as? BaseCell<*>?) + 1).toString())
                // Reads the module id from the cell's model when it is already parsed, otherwise
                // parses it again. A missing id becomes an empty string, giving "iconList--1".
                var moduleId = if (mCell?.model is HomeIconModel) (mCell?.model as? HomeIconModel)?.moduleId ?: ""
                else CellModelParser.parseModel(mCell as? BaseCell<*>?, HomeIconModel::class.java)?.moduleId ?: ""

                this.exContent?.get(0)?.Structure = "iconList-${moduleId ?: ""}-${1}"
            }
        }

        override fun bindVM(model: ImageSubModule, position: Int, adapter: AdapterContext) {

            val ll = this.getView(AppResources.IdRes.ll_home_icon_item_container) as LinearLayout
            val llParams: LinearLayout.LayoutParams?
            if (position <= 1) {
                llParams = LinearLayout.LayoutParams(containerWidth + horizontalPadding * 2, containerHeight)
            } else {
                llParams = LinearLayout.LayoutParams(containerWidth + horizontalPadding, containerHeight)
            }
            ll.layoutParams = llParams

            // The listener captures this bind's model, adapter and position, so a click reports
            // the item the view was last bound to, together with the container's view id.
            ll.setOnClickListener(object : View.OnClickListener {
                private val data = model
                private val brickAdapter = adapter
                private val pos = position
                private val target = ll

                override fun onClick(v: View?) {
                    DynamicTrackHelper.trackClick(mItemView, data)
                    sendAction(brickAdapter, pos, target.id, data)
                }

            })

            val image = ll.findViewById<QuanotoImageView>(AppResources.IdRes.iv_home_icon)
            image.scaleType = ImageView.ScaleType.CENTER

            val title = this.getView(AppResources.IdRes.tv_home_icon_title) as TextView
            title.text = model.title

            val icon = this.getView(AppResources.IdRes.iv_home_icon) as QuanotoImageView

            icon.apply {
                var sHierarchy = hierarchy
                sHierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            }

            // The image is requested at a fixed 144 by 144 size, independent of imgWidth.
            val imgSize = 6 * 24
            val req = ImageRequestBuilder(image as SimpleDraweeView, model.imgUrl)
            ImageLoader.load(req, imgSize, imgSize)

            DynamicBindHelper.bindItem(mItemView, model, mCell as BaseCell<*>?, position)
            DynamicTrackHelper.bindTrackInfo(mItemView, model)

        }
    }

    /**
     * Every item gets horizontalSpacing on its right, and only the first spanCount positions get
     * it on the left too, so gaps between columns are never doubled. The check uses the
     * companion's spanCount rather than the layout manager's.
     */
    class IconSpacingItemDecoration(private val verticalSpacing: Int, private val horizontalSpacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val m = parent.layoutManager
            if (m is StaggeredGridLayoutManager) {
                val spanCount = m.spanCount
                val position = parent.getChildLayoutPosition(view)

                if (position <= HomeIconScrollWidget.spanCount - 1) {
                    outRect.left = horizontalSpacing
                }
                outRect.right = horizontalSpacing
            }
        }
    }

    companion object {


        /**
         * Width divided by height of an icon cell, so imgHeight comes out larger than imgWidth.
         */
        const val iconWhRate = 0.82758623f


        private val containerMargin = DensityUtils.dpToPx(12)

        val horizontalPadding = DensityUtils.dpToPx(8)

        private val verticalPadding = DensityUtils.dpToPx(8)

        const val spanCount = 2

        const val fullScreenItemCount = 5

        private const val KEY_FIRST_SCROLL_FLAG = "firstScrollFlag"

        /**
         * The flag defaults to true, so the auto scroll runs until markFirstScrollDone has saved
         * false.
         */
        fun isFirstAutoScroll(): Boolean {
            return PreferenceUtils.getBoolean(KEY_FIRST_SCROLL_FLAG, true)
        }

        fun markFirstScrollDone() {
            PreferenceUtils.saveBoolean(KEY_FIRST_SCROLL_FLAG, false)
        }

    }
}
