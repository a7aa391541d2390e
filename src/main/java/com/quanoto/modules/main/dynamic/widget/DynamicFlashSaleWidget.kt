/*
 * Shows a flash-sale card in a Tangram layout: a title image, a countdown that can alternate with
 * a tag image, and up to two goods items. On bind, postBindView turns the cell's model into a
 * DynamicFlashSaleModel and passes it through setData to updateView, which fills the views. It
 * then registers with the cell's TimerSupport so onTick redraws the countdown, and starts title
 * switching, which runs through WeakHandler messages into handleMessage and switchTitleTag.
 * Unbinding only removes the timer listener. The switch counter and started flag live in the
 * companion object, so every instance of the widget shares them.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.quanoto.base.handler.WeakHandler
import com.quanoto.base.ui.countdown.CountDownWidget
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.ViewUtils3
import app.util.ViewAnimUtils
import com.quanoto.base.util.ColorUtils
import com.quanoto.home.R
import com.quanoto.modules.boot.init.InitializationAppInfo
import com.quanoto.modules.brick.RoundLinearLayout
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.CellModelParser
import com.quanoto.modules.main.dynamic.DynamicBindHelper
import com.quanoto.modules.main.dynamic.DynamicTrackHelper
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.model.DynamicFlashSaleModel
import com.quanoto.modules.main.manager.ExposureManager.ExposureTracker
import com.quanoto.modules.track.click.ClickTracker
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.support.TimerSupport

class DynamicFlashSaleWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RoundLinearLayout(context, attrs, defStyleAttr), WeakHandler.MessageCallback, ITangramViewLifeCycle, TimerSupport.OnTickListener {
    /**
     * The bound cell, kept so onTick can unregister from that cell's TimerSupport.
     */
    private var cell: BaseCell<*>? = null
    private var flashSaleModel: DynamicFlashSaleModel? = null
    /**
     * A WeakHandler with this widget as its callback, so each delayed message ends in
     * handleMessage.
     */
    private var mHandler: Handler? = null
    /**
     * Set by updateView to true only when the model has a non-blank tagImgUrl; both
     * startSwitchTitle and switchTitleTag check it.
     */
    private var titleTag = false
    /**
     * True while the tag image, rather than the countdown, is the visible title element.
     */
    private var titleTagShow = false
    private var titleImageHeight = CellModelParser.toPx(32.0f)
    /**
     * These single Animation instances are reused on every switch, so each switch clears the
     * view's running animation before starting one again.
     */
    private var animationIn: Animation? = null
    private var animationOut: Animation? = null

    init {
        setBackgroundColor(Color.WHITE)
        // Removes any children before inflating, so the layout holds only the views from
        // dynamic_flash_sale_widget.
        removeAllViews()
        orientation = VERTICAL
        inflate(context, R.layout.dynamic_flash_sale_widget, this)
        initGoodsLayoutParams(findViewById(R.id.flash_sale_first_goods), 0)
        // Only the second goods item gets a left margin, which leaves a gap between the two items.
        initGoodsLayoutParams(findViewById(R.id.flash_sale_second_goods), CellModelParser.toPx(14.0f))
        (findViewById<LinearLayout>(R.id.flash_sale_goods_container)?.layoutParams as? MarginLayoutParams)?.topMargin = CellModelParser.toPx(24.0f)
        (findViewById<LinearLayout>(R.id.flash_sale_goods_container)?.layoutParams as? MarginLayoutParams)?.bottomMargin = CellModelParser.toPx(25.0f)
        (findViewById<RelativeLayout>(R.id.flash_sale_title_container)?.layoutParams as? MarginLayoutParams)?.topMargin = CellModelParser.toPx(24.0f)
        (findViewById<RelativeLayout>(R.id.flash_sale_title_container)?.layoutParams as? MarginLayoutParams)?.leftMargin = CellModelParser.toPx(18.0f)
        findViewById<QuanotoImageView>(R.id.flash_sale_title_image)?.layoutParams?.height = titleImageHeight
        mHandler = WeakHandler(this)
        animationIn = AnimationUtils.loadAnimation(context, R.anim.home_buy_list_in)
        animationOut = AnimationUtils.loadAnimation(context, R.anim.home_buy_list_out)
    }

    private fun initGoodsLayoutParams(item: DynamicFlashSaleGoodsItem, marginLeft: Int) {
        // Width and height come from the same CellModelParser.toPx(150.0f) value, so each goods
        // image and its item are square.
        val GOODS_WH = CellModelParser.toPx(150.0f)
        val GOODS_HEIGHT = CellModelParser.toPx(150.0f)
        item.setGoodsImageWidthHeight(GOODS_WH, GOODS_HEIGHT)
        item.layoutParams?.height = GOODS_HEIGHT
        item.layoutParams?.width = GOODS_WH
        (item.layoutParams as? MarginLayoutParams)?.leftMargin = marginLeft
    }

    /**
     * Returns early without touching any view when the model or its goodsItems is null. The views
     * then keep whatever the previous model put in them.
     */
    private fun updateView() {
        flashSaleModel?.apply {
            if (goodsItems == null) {
                return
            }
            updateCountDownColor()
            // The title image keeps its aspect ratio at a fixed height. If getImageRatio returns
            // 2.5 and titleImageHeight is 80, the width becomes 200.
            val imageWidth = (StringUtils.getImageRatio(nameImg) * titleImageHeight).toInt()
            findViewById<QuanotoImageView>(R.id.flash_sale_title_image)?.layoutParams?.width = imageWidth
            ImageLoader.loadImage(ImageRequestBuilder(findViewById(R.id.flash_sale_title_image), nameImg), imageWidth, titleImageHeight.toInt())
            // Fills at most two slots. Items past index 1 are ignored, and empty slots become
            // INVISIBLE, so they keep their space in the layout.
            val goodsCount = goodsItems?.size ?: 0
            if (goodsCount > 0) {
                findViewById<DynamicFlashSaleGoodsItem>(R.id.flash_sale_first_goods).apply {
                    visibility = VISIBLE
                    setData(flashSaleModel?.goodsItems?.get(0))
                }
            } else {
                findViewById<DynamicFlashSaleGoodsItem>(R.id.flash_sale_first_goods).visibility = INVISIBLE
            }
            if (goodsCount >= 2) {
                findViewById<DynamicFlashSaleGoodsItem>(R.id.flash_sale_second_goods).apply {
                    visibility = VISIBLE
                    setData(flashSaleModel?.goodsItems?.get(1))
                }
            } else {
                findViewById<DynamicFlashSaleGoodsItem>(R.id.flash_sale_second_goods).visibility = INVISIBLE
            }
            // titleTag must be set here before postBindView calls startSwitchTitle, or switching
            // would not start for this model.
            if (StringUtils.isNotBlank(flashSaleModel?.tagImgUrl)) {
                val tagWidth = (StringUtils.getImageRatio(flashSaleModel?.tagImgUrl) * titleImageHeight).toInt()
                findViewById<QuanotoImageView>(R.id.flash_sale_title_tag_img)?.apply {
                    layoutParams?.width = tagWidth
                    layoutParams?.height = titleImageHeight
                }
                ImageLoader.loadImage(ImageRequestBuilder(findViewById(R.id.flash_sale_title_tag_img), flashSaleModel?.tagImgUrl), tagWidth, titleImageHeight.toInt())
                titleTag = true
            } else {
                titleTag = false
            }
            // Puts the title back in the state the running switch cycle expects, so a rebind in
            // the middle of a cycle keeps the tag or countdown that was showing.
            if (titleTagShow && titleTag) {
                findViewById<QuanotoImageView>(R.id.flash_sale_title_tag_img).apply {
                    visibility = VISIBLE
                }
                findViewById<FrameLayout>(R.id.flash_sale_title_count_down_lin).apply {
                    visibility = INVISIBLE
                }
            } else {
                findViewById<QuanotoImageView>(R.id.flash_sale_title_tag_img).visibility = INVISIBLE
                findViewById<FrameLayout>(R.id.flash_sale_title_count_down_lin).visibility = VISIBLE
            }
        }
    }

    private fun updateCountDownColor() {
        // R.color.red_ff1e32 is passed as the fallback argument, for use when promotionBgColor
        // does not parse.
        val color = ColorUtils.parseColor(flashSaleModel?.promotionBgColor, R.color.red_ff1e32)
        // All four corner radii are 200, which rounds the ends of the countdown time blocks fully
        // for normal block sizes.
        val background = ViewUtils3.createRoundedBackground(color, 0, color, floatArrayOf(200.0f, 200.0f, 200.0f, 200.0f))
        (findViewById<CountDownWidget>(R.id.flash_sale_title_count_down)).setTimeBackgroundDrawable(background)
    }

    /**
     * Public entry point for a new model. It stores the model, then redraws the views at once.
     */
    fun setData(flashSaleModel: DynamicFlashSaleModel?) {
        this.flashSaleModel = flashSaleModel
        updateView()
    }

    override fun postBindView(cell: BaseCell<*>?) {
        if (cell is DynamicCell) {
            this.cell = cell
            // The parsed model is written back into cell.model, so later binds of the same cell
            // skip CellModelParser.parseModel.
            if (cell.model is DynamicFlashSaleModel) {
                setData(cell.model as? DynamicFlashSaleModel)
            } else {
                cell.model = CellModelParser.parseModel(cell, DynamicFlashSaleModel::class.java)
                setData(cell.model as? DynamicFlashSaleModel)
            }
            setRadiusArray(CellModelParser.getRadiusArray(cell))
            // Runs after setData, so the first tick already sees the new model.
            registerTimerSupport(cell)
            startSwitchTitle()
            ExposureTracker.bindExposure(this, cell)
            DynamicBindHelper.bind(this, cell, this)
            DynamicTrackHelper.bindTrack(this, cell)
        }
    }

    /**
     * Only the timer listener is removed here. The model and any queued title-switch messages stay
     * in place.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {
        unregisterTimerSupport(cell)
    }

    override fun cellInited(baseCell: BaseCell<*>?) {
        // The link is read from flashSaleModel when the click happens, so a click follows
        // whichever model was set last.
        setOnClickListener { view ->
            ClickTracker.onClick(view)
            DynamicTrackHelper.trackClick(view, baseCell)
            HomeEventHandler.sendJumpEvent(baseCell, flashSaleModel?.link)
        }
    }

    private fun registerTimerSupport(cell: BaseCell<*>) {
        (cell.serviceManager?.getService(TimerSupport::class.java))?.apply {
            // The isRegistered check keeps repeated binds of the same widget from adding a second
            // tick listener.
            if (!isRegistered(this@DynamicFlashSaleWidget)) {
                register(1, this@DynamicFlashSaleWidget, true)
            }
        }
    }

    private fun unregisterTimerSupport(cell: BaseCell<*>?) {
        (cell?.serviceManager?.getService(TimerSupport::class.java))?.apply {
            unregister(this@DynamicFlashSaleWidget)
        }
    }

    /**
     * Measures once, then checks whether each goods item has room for its price row. If it does
     * not, it hides both items' second price view and measures again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        try {
            // The view at index 1 of each price container is the secondary price that may be
            // dropped.
            val priceLayout1 = findViewById<DynamicFlashSaleGoodsItem>(R.id.flash_sale_first_goods).findViewById<LinearLayout>(R.id.dynamic_flash_sale_goods_price_container)
            val pricePre = priceLayout1.getChildAt(1)
            val priceLayout2 = findViewById<DynamicFlashSaleGoodsItem>(R.id.flash_sale_second_goods).findViewById<LinearLayout>(R.id.dynamic_flash_sale_goods_price_container)
            val pricePre2 = priceLayout2.getChildAt(1)
            // When both secondary prices are already gone, there is nothing left to hide, so the
            // first measurement stands.
            if (pricePre.visibility == GONE && pricePre2.visibility == GONE) {
                return
            }
            val firstGoodsMeasuredWidth = findViewById<DynamicFlashSaleGoodsItem>(R.id.flash_sale_first_goods).measuredWidth
            val secondGoodsMeasuredWidth = findViewById<DynamicFlashSaleGoodsItem>(R.id.flash_sale_second_goods).measuredWidth
            // hide the second price of both goods when either price row does not fit, then measure again
            if (firstGoodsMeasuredWidth - priceLayout1.measuredWidth < DensityUtils.dpToPx(4f) || secondGoodsMeasuredWidth - priceLayout2.measuredWidth < DensityUtils.dpToPx(4f)) {
                pricePre.visibility = GONE
                pricePre2.visibility = GONE
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } catch (e: Exception) {
            // keep the first measurement when the price views are not available
        }
    }

    private fun startSwitchTitle() {
        // titleSwitched is shared by every instance, so once any widget has started switching,
        // later calls from this or any other widget do nothing.
        if (!titleSwitched && titleTag) {
            titleSwitched = true
            resetSwitchTitleTag()
            // Clears any queued switch before scheduling the first one 1000 ms out, so only one
            // switch chain runs.
            mHandler?.removeMessages(0)
            mHandler?.sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * Stops showing the tag and shows the countdown again, with no animation.
     */
    private fun resetSwitchTitleTag() {
        titleTagShow = false
        findViewById<QuanotoImageView>(R.id.flash_sale_title_tag_img).visibility = INVISIBLE
        findViewById<FrameLayout>(R.id.flash_sale_title_count_down_lin).visibility = VISIBLE
    }

    // alternates between the tag image and the count down, at most six switches
    private fun switchTitleTag() {
        // The count is checked before each switch. Counts 0, 2 and 4 show the tag and counts 1, 3
        // and 5 show the countdown. At count 6 the countdown stays and no further message is sent.
        if (titleSwitchCount >= 6 || !titleTag) {
            mHandler?.removeMessages(0)
            resetSwitchTitleTag()
            return
        }
        if (titleSwitchCount % 2 == 0) {
            titleTagShow = true
            findViewById<QuanotoImageView>(R.id.flash_sale_title_tag_img).visibility = VISIBLE
            findViewById<QuanotoImageView>(R.id.flash_sale_title_tag_img)?.clearAnimation()
            findViewById<QuanotoImageView>(R.id.flash_sale_title_tag_img).startAnimation(animationIn)
            (HideViewAnimationListener()).apply {
                setView(findViewById(R.id.flash_sale_title_count_down_lin))
                animationOut?.setAnimationListener(this)
            }
            findViewById<FrameLayout>(R.id.flash_sale_title_count_down_lin)?.clearAnimation()
            findViewById<FrameLayout>(R.id.flash_sale_title_count_down_lin).startAnimation(animationOut)
        } else {
            titleTagShow = false
            findViewById<FrameLayout>(R.id.flash_sale_title_count_down_lin).visibility = VISIBLE
            findViewById<FrameLayout>(R.id.flash_sale_title_count_down_lin).clearAnimation()
            findViewById<FrameLayout>(R.id.flash_sale_title_count_down_lin).startAnimation(animationIn)
            (HideViewAnimationListener()).apply {
                setView(findViewById(R.id.flash_sale_title_tag_img))
                animationOut?.setAnimationListener(this)
            }
            findViewById<QuanotoImageView>(R.id.flash_sale_title_tag_img)?.clearAnimation()
            findViewById<QuanotoImageView>(R.id.flash_sale_title_tag_img).startAnimation(animationOut)
        }
        // The next switch follows 1500 ms later, so a full cycle takes about 1000 + 5 × 1500 ms
        // before the final reset.
        titleSwitchCount++
        mHandler?.sendEmptyMessageDelayed(0, 1500)
    }

    /**
     * Called by TimerSupport on each tick. It does nothing while a refresh is pending, and
     * unregisters once the model is gone, the deadline is unusable, or five refreshes have been
     * reached.
     */
    override fun onTick() {
        if (flashSaleModel == null) {
            unregisterTimerSupport(cell)
            return
        }
        val refreshing = flashSaleModel?.refreshing ?: false
        if (refreshing) {
            return
        }
        // A missing endTime becomes NO_TIME (-1), which fails the timeStamp > 0 test, so the
        // countdown is hidden and the timer is released.
        val timeStamp = flashSaleModel?.endTime ?: NO_TIME
        val refreshCount = flashSaleModel?.refreshCount ?: 0
        if (refreshCount < 5 && timeStamp > 0L) {
            // The remaining time corrects the local clock by sDiffTime. With endTime 10000, a
            // current time of 8000 and sDiffTime 500, offTime is 1500, which goes to
            // updateCountDown.
            val offTime = timeStamp - (System.currentTimeMillis() + InitializationAppInfo.sDiffTime)
            // Once the end passes, the model is flagged as refreshing and the countdown is hidden.
            // The refreshing check above then makes every later tick return early.
            if (offTime <= 0L) {
                sendRefreshEvent()
                findViewById<CountDownWidget>(R.id.flash_sale_title_count_down).visibility = INVISIBLE
                return
            }
            findViewById<CountDownWidget>(R.id.flash_sale_title_count_down).apply {
                visibility = VISIBLE
                updateCountDown(offTime)
            }
        } else {
            // GONE, rather than INVISIBLE, removes the countdown's space from the title row.
            findViewById<CountDownWidget>(R.id.flash_sale_title_count_down).visibility = GONE
            unregisterTimerSupport(cell)
        }
    }

    private fun sendRefreshEvent() {
        // This only sets the flag on the model. The tick loop reads it and stops updating the
        // countdown.
        flashSaleModel?.refreshing = true
    }

    override fun handleMessage(message: Message) {
        // The message content is ignored. Every message, including what 0 stands for, advances one
        // title switch.
        switchTitleTag()
    }

    /**
     * An animation listener that hides its target view when the animation ends. The view is set
     * before the listener is attached.
     */
    class HideViewAnimationListener : ViewAnimUtils.EmptyAnimationListener() {
        private var view: View? = null

        fun setView(view: View?) {
            this.view = view
        }

        override fun onAnimationEnd(animation: Animation?) {
            view?.visibility = View.INVISIBLE
        }
    }

    companion object {
        private const val NO_TIME = -1L
        /**
         * Kept in the companion object, so the switch limit of six covers all widgets together
         * rather than each one.
         */
        private var titleSwitchCount = 0
        private var titleSwitched = false
    }
}
