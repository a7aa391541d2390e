/*
 * Renders a card for a flash-sale model inside a Tangram list: a title image sized from its aspect
 * ratio, a description line, a two-page carousel of goods images with two per page, and a
 * brand-logo strip. Tangram lifecycle calls drive it: cellInited stores the cell and sets the
 * click jump, postBindView parses or reuses the model, binds the views through updateView and
 * registers a timer, and postUnBindView unregisters it. Each timer tick swaps the visible carousel
 * page using the shared in and out animations, chosen by the parity of animationIndex. The brand
 * strip animates only until any instance finishes it, tracked by a flag in the shared companion
 * object.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ViewAnimUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.e.AppResources
import com.quanoto.modules.brick.RoundLinearLayout
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.CellModelParser
import com.quanoto.modules.main.dynamic.DynamicBindHelper
import com.quanoto.modules.main.dynamic.DynamicTrackHelper
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.model.DynamicFlashSaleGoodsModel
import com.quanoto.modules.main.dynamic.model.DynamicFlashSaleModel
import com.quanoto.modules.main.manager.ExposureManager.ExposureTracker
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.support.TimerSupport

class DynamicBuyListWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RoundLinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle, TimerSupport.OnTickListener {

    /**
     * Non-null only while this widget is registered for ticks; registerTimerSupport checks it to
     * avoid a second registration, and unregisterTimerSupport resets it.
     */
    private var timerSupport: TimerSupport? = null
    /**
     * Pixel sizes are computed once from dp; the title height also scales the title width in
     * updateView, and the goods size is passed to every goods and logo image load.
     */
    private var titleImageHeight = CellModelParser.dpToPx(32f)
    private var goodsImageWidth = CellModelParser.dpToPx(150f)
    private var goodsImageHeight = CellModelParser.dpToPx(150f)
    /**
     * Its parity picks the carousel page that animates in on the next tick: 1 brings in page 1,
     * and 2 brings back page 0. updateView resets it to 1 because it always shows page 0 first.
     */
    private var animationIndex = 1
    /**
     * Loaded once in init and shared by both pages; onTick replaces animationOut's listener on
     * every tick.
     */
    private var animationIn: Animation? = null
    private var animationOut: Animation? = null
    private var buyListModel: DynamicFlashSaleModel? = null
    /**
     * Kept from cellInited so onWindowVisibilityChanged can register the timer again without a new
     * bind call.
     */
    private var cell: BaseCell<*>? = null

    /**
     * Each getter calls findViewById on every access, so these resolve only against the layout
     * inflated in init.
     */
    private val titleContainer get() = findViewById<RelativeLayout>(AppResources.IdRes.dynamic_buy_list_title_container)
    private val buyListSwitcher get() = findViewById<FrameLayout>(AppResources.IdRes.dynamic_buy_list_switcher)
    private val buyListBrand get() = findViewById<LinearLayout>(AppResources.IdRes.dynamic_buy_list_brand)
    private val titleImageView get() = findViewById<QuanotoImageView>(AppResources.IdRes.dynamic_buy_list_title_image)
    private val dynamicBuyListDescription get() = findViewById<TextView>(AppResources.IdRes.dynamic_buy_list_description)

    init {
        setBackgroundColor(Color.WHITE)
        // Starts from an empty group, so the inflated layout's views are this view's only
        // children.
        removeAllViews()
        orientation = VERTICAL
        inflate(context, AppResources.LayoutRes.dynamic_buy_list_widget, this)
        // Margins apply only when the params support them; the carousel and the brand strip get
        // the same margins, so they sit at the same offsets.
        var p: ViewGroup.LayoutParams? = titleContainer.layoutParams
        if (p is MarginLayoutParams) {
            p.setMargins(CellModelParser.dpToPx(18f), CellModelParser.dpToPx(24f), 0, 0)
        }
        p = buyListSwitcher.layoutParams
        if (p is MarginLayoutParams) {
            p.setMargins(CellModelParser.dpToPx(18f), CellModelParser.dpToPx(24f), CellModelParser.dpToPx(18f), CellModelParser.dpToPx(25f))
        }

        p = buyListBrand.layoutParams
        if (p is MarginLayoutParams) {
            p.setMargins(CellModelParser.dpToPx(18f), CellModelParser.dpToPx(24f), CellModelParser.dpToPx(18f), CellModelParser.dpToPx(25f))
        }

        p = titleImageView.layoutParams
        p?.height = titleImageHeight
        // Two pages of two images each; bindSwitchView and onTick address the pages by position 0
        // and 1.
        buyListSwitcher.addView(createSwitchView())
        buyListSwitcher.addView(createSwitchView())
        createBrandViiew()
        animationIn = AnimationUtils.loadAnimation(context, AppResources.AnimRes.home_buy_list_in)
        animationOut = AnimationUtils.loadAnimation(context, AppResources.AnimRes.home_buy_list_out)
    }

    private fun createSwitchView(): View {
        // A horizontal row with a left image and a right image shifted 14dp; bindSwitchView
        // addresses them by child position 0 and 1.
        val params = LinearLayout(context)
        params.orientation = HORIZONTAL
        val goodsImageViewLeft = createGoodsImageView(0, 0)
        val goodsImageViewRight = createGoodsImageView(1, CellModelParser.dpToPx(14f))
        params.addView(goodsImageViewLeft , 0)
        params.addView(goodsImageViewRight , 1)
        return params
    }

    /**
     * The brand strip reuses the goods image views, so its logos load at the goods image size.
     */
    private fun createBrandViiew() {
        val goodsImageViewLeft = createGoodsImageView(0, 0)
        val goodsImageViewRight = createGoodsImageView(1, CellModelParser.dpToPx(14f))
        buyListBrand.addView(goodsImageViewLeft,0)
        buyListBrand.addView(goodsImageViewRight , 1)
    }

    private fun createGoodsImageView(index: Int, leftMargin: Int): QuanotoImageView {
        val imageView = QuanotoImageView(context)
        // The tag records the slot position, 0 for left and 1 for right.
        imageView.tag = index
        val params = LayoutParams(goodsImageWidth, goodsImageHeight)
        params.leftMargin = leftMargin
        imageView.layoutParams = params
        return imageView
    }

    /**
     * Returns without loading when either argument is null, leaving any earlier image in place;
     * the caller sets visibility.
     */
    private fun bindGoodsImage(imageView: QuanotoImageView?, goodsModel: DynamicFlashSaleGoodsModel?) {
        if (imageView == null || goodsModel == null) {
            return
        }
        ImageLoader.load(ImageRequestBuilder(imageView, goodsModel.imgUrl), goodsImageWidth, goodsImageHeight)
    }


    /**
     * Child 0 is shown only for at least one item and child 1 only for at least two. Missing slots
     * become INVISIBLE rather than GONE, so the row keeps its width. Items past the second are
     * ignored.
     */
    private fun bindSwitchView(parent: ViewGroup, goodsItems: List<DynamicFlashSaleGoodsModel>?) {
        val size = goodsItems?.size ?: 0
        if (size > 0) {
            parent.getChildAt(0).visibility = View.VISIBLE
            bindGoodsImage(parent.getChildAt(0) as? QuanotoImageView, goodsItems?.get(0))
        } else {
            parent.getChildAt(0).visibility = View.INVISIBLE
        }
        if (size >= 2) {
            parent.getChildAt(1).visibility = View.VISIBLE
            bindGoodsImage(parent.getChildAt(1) as? QuanotoImageView, goodsItems?.get(1))
        } else {
            parent.getChildAt(1).visibility = View.INVISIBLE
        }
    }

    private fun bindSwitchView() {
        // Page 0 gets the first min(size, 2) items; for example, size 1 gives pos1 = 1 and
        // subList(0, 1).
        val size = buyListModel?.goodsItems?.size ?: 0
        val pos1 = if (size < 2) size else 2
        var parent = buyListSwitcher.getChildAt(0) as ViewGroup
        var goodsList = buyListModel?.goodsItems?.subList(0, pos1)
        bindSwitchView(parent, goodsList)

        // pos2 ends page 1's range: 4 when size is over 3, otherwise size. The 4 chosen for size
        // below 2 is never used, since subList runs only when size is at least 2. Traces: size 2
        // gives subList(2, 2), an empty page; size 3 gives one item; size 6 gives items 2 and 3
        // only.
        val pos2 = if (2 > size) {
            4
        } else if (3 < size) {
            4
        } else {
            size
        }
        parent = buyListSwitcher.getChildAt(1) as ViewGroup
        // the second page only exists when there are more than the first page's two items
        goodsList = if (size >= 2) buyListModel?.goodsItems?.subList(2, pos2) else null
        bindSwitchView(parent, goodsList)
    }

    private fun bindBrandView() {
        if(buyListModel == null) return
        val goodsConut = buyListModel?.goodsItems?.size ?: 0
        val brandLogoCount = buyListModel?.brandLogoUrlList?.size ?: 0
        // The strip plays only when every goods item has a matching logo and no instance has
        // finished the animation yet; otherwise it stays GONE.
        if (goodsConut > 0 && goodsConut == brandLogoCount && !brandAnim) {
            buyListBrand.visibility = View.VISIBLE
            if (goodsConut > 0) {
                buyListBrand.getChildAt(0).visibility = View.VISIBLE
                ImageLoader.load(ImageRequestBuilder((buyListBrand.getChildAt(0)) as? QuanotoImageView, buyListModel?.brandLogoUrlList?.get(0)), goodsImageWidth, goodsImageHeight)
            } else {
                buyListBrand.getChildAt(0).visibility = View.INVISIBLE
            }
            // A single goods item with one logo leaves the right logo INVISIBLE.
            if (goodsConut >= 2) {
                buyListBrand.getChildAt(1).visibility = View.VISIBLE
                ImageLoader.load(ImageRequestBuilder(buyListBrand.getChildAt(1) as? QuanotoImageView, buyListModel?.brandLogoUrlList?.get(1)), goodsImageWidth, goodsImageHeight)
            } else {
                buyListBrand.getChildAt(1).visibility = View.INVISIBLE
            }
            val anim = createAnim()
            buyListBrand.clearAnimation()
            buyListBrand.startAnimation(anim)
            // When the animation ends, the strip is hidden and the shared flag is set, so later
            // binds on any instance take the GONE branch.
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    buyListBrand.visibility = View.GONE
                    BrandAnimHelper.markBrandAnimShown()
                }

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationStart(animation: Animation?) {}
            })
        } else {
            buyListBrand.visibility = View.GONE
        }
    }

    private fun createAnim(): AnimationSet {
        // Sharing is off, so each child keeps its own interpolator. Measured from the start, the
        // strip fades in and slides up from one own height below during 1000 to 1700 ms, then
        // fades out and slides back down during 3500 to 4200 ms.
        val animation = AnimationSet(false)
        var alphaIn = AlphaAnimation(0f, 1f)
        alphaIn.startOffset = 1000
        alphaIn.duration = 700
        animation.addAnimation(alphaIn)
        var translateIn = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f)
        translateIn.startOffset = 1000
        translateIn.duration = 700
        translateIn.interpolator = DecelerateInterpolator()
        animation.addAnimation(translateIn)
        var alphaOut = AlphaAnimation(1f, 0f)
        alphaOut.startOffset = 3500
        alphaOut.duration = 700
        animation.addAnimation(alphaOut)
        var translateOut = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
        translateOut.startOffset = 3500
        translateOut.duration = 700
        translateOut.interpolator = DecelerateInterpolator()
        animation.addAnimation(translateOut)
        return animation
    }

    private fun updateView() {
        if (buyListModel == null) {
            return
        }
        // Restarts the carousel on page 0, matching the page visibility set at the end of this
        // method.
        animationIndex = 1
        bindSwitchView()
        bindBrandView()
        // Multiplies the ratio returned for nameImg by the title height; for example, a value of 3
        // at a 32dp height gives 96dp, which is also the width passed to the loader.
        val w = (StringUtils.getImageAspectRatio(buyListModel?.nameImg) * titleImageHeight).toInt()
        titleImageView?.layoutParams?.width = w

        ImageLoader.load(ImageRequestBuilder(titleImageView, buyListModel?.nameImg), w, titleImageHeight)
        // benefitPoint is parsed as HTML; a null value falls back to a fixed default text.
        dynamicBuyListDescription.text = Html.fromHtml(buyListModel?.benefitPoint ?: "什么值得买")
        var color = buyListModel?.benefitPointColor
        // The color changes only for a non-blank value; otherwise the color set earlier stays.
        if (StringUtils.isNotBlank(color)) {
            dynamicBuyListDescription.setTextColor(Color.parseColor(color))
        }
        // Cancels any page animation in flight before forcing page 0 visible and page 1 hidden.
        clearSwitcherViewAnimation()
        var child = buyListSwitcher?.getChildAt(0)
        child?.visibility = View.VISIBLE
        buyListSwitcher?.getChildAt(1)?.visibility = View.INVISIBLE
    }

    private fun clearSwitcherViewAnimation() {
        // Called on rebind, on detach and when the window stops being visible, so no page keeps
        // animating while hidden.
        for (index in 0 until buyListSwitcher?.childCount ?: 0) {
            buyListSwitcher?.getChildAt(index)?.clearAnimation()
        }
    }

    fun setData(buyListModel: DynamicFlashSaleModel) {
        this.buyListModel = buyListModel
        updateView()
    }

    override fun postBindView(cell: BaseCell<*>) {
        if (cell is DynamicCell) {

            // Reuses a model parsed on an earlier bind; otherwise it stores the parsed model back
            // on the cell, so later binds skip parsing.
            if (cell.model is DynamicFlashSaleModel) {
                setData(cell.model as DynamicFlashSaleModel)
            } else {
                setData(CellModelParser.parseModel(cell, DynamicFlashSaleModel::class.java).apply {
                    cell.model = this
                })
            }

            radiusArray = CellModelParser.getRadiusArray(cell)
            // Must run after setData, because registration depends on the bound model having more
            // than two goods.
            registerTimerSupport(cell)
            ExposureTracker.bindExposure(this, cell)
            DynamicBindHelper.bind(this, cell, this)
            DynamicTrackHelper.trackExposure(this, cell)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        unregisterTimerSupport(cell)
    }

    override fun cellInited(cell: BaseCell<*>) {
        // Stored so visibility changes can register or unregister the timer outside bind calls.
        this.cell = cell
        this.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackViewClick(v)
                // The link is read at click time, so a click follows the model bound most
                // recently.
                val url = buyListModel?.link
                DynamicTrackHelper.trackClick(v, cell)
                HomeEventHandler.sendJumpEvent(cell, url)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearSwitcherViewAnimation()
    }

    /**
     * The flag lives in the companion object, so every instance shares it; only markBrandAnimShown
     * sets it, and nothing here resets it.
     */
    companion object BrandAnimHelper {
        init {
            ReportUtil.addClassCallTime(-1432282555)
            ReportUtil.addClassCallTime(507218651)
            ReportUtil.addClassCallTime(529481783)
        }

        // 是否展示过品牌动画 (限制只能展示一次)
        private var brandAnim: Boolean = false

        fun markBrandAnimShown() {
            brandAnim = true
        }
    }


    /**
     * Registers with the cell's TimerSupport service at an interval of 3 only when there are more
     * than two goods, so that page 1 has items, and no registration is active. Without a service
     * manager it does nothing, which includes a null cell before cellInited.
     */
    private fun registerTimerSupport(cell: BaseCell<*>?) {
        if (cell?.serviceManager == null) {
            return
        }
        val count = buyListModel?.goodsItems?.size ?: 0
        if (count > 2 && timerSupport == null) {
            timerSupport = cell.serviceManager!!.getService(TimerSupport::class.java)
            timerSupport?.register(3, this, false)
        }
    }

    private fun unregisterTimerSupport(cell: BaseCell<*>?) {
        if (cell?.serviceManager == null) {
            return
        }
        // Unregisters only while registered and while the service is still available; clearing the
        // field lets a later registerTimerSupport register again.
        if (timerSupport != null && cell.serviceManager!!.getService(TimerSupport::class.java) != null) {
            timerSupport?.unregister(this)
            timerSupport = null
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Becoming visible registers again, and registerTimerSupport skips this if already
        // registered. Any other state stops the ticks and cancels the animations, so the carousel
        // pauses while the window is hidden.
        if (visibility == View.VISIBLE && null != buyListModel) {
            registerTimerSupport(cell)
        } else {
            unregisterTimerSupport(cell)
            clearSwitcherViewAnimation()
        }
    }

    override fun onTick() {
        if (buyListModel == null) {
            return
        }
        // Example with animationIndex 1: page 1 runs animationIn and becomes VISIBLE, while page 0
        // runs animationOut and turns INVISIBLE when it ends. On the next tick, at 2, the roles
        // reverse.
        for (index in 0 until buyListSwitcher?.childCount ?: 0) {
            val view = buyListSwitcher?.getChildAt(index)
            view?.clearAnimation()
            if (animationIndex % 2 == index) {
                view?.startAnimation(animationIn)
                view?.visibility = View.VISIBLE
            } else {
                // A new listener on each tick points the shared out animation at the page that is
                // leaving now.
                val listener = HideViewAnimationListener()
                listener.view = view
                animationOut?.setAnimationListener(listener)
                view?.startAnimation(animationOut)
            }
        }
        animationIndex++
    }

    /**
     * Hides its view when the out animation ends, so only the incoming page remains visible
     * between ticks.
     */
    class HideViewAnimationListener : ViewAnimUtils.EmptyAnimationListener() {
        var view: View? = null

        private companion object {
            init {
                ReportUtil.addClassCallTime(1610795293)
            }
        }

        override fun onAnimationEnd(animation: Animation?) {
            view?.visibility = View.INVISIBLE
        }
    }
}
