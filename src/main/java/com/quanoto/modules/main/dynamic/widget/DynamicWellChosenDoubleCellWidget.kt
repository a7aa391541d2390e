/*
 * Renders one cell of a two-cell promotional block from a CellModel: a title as image or text, an
 * optional session-hour label, a benefit-point badge or countdown timer sharing one slot, and up
 * to two square goods thumbnails. setCellWidth should run before bindData so thumbnail sizes and
 * the title image's width cap are set. bindData stores the model and color, then updateView styles
 * the countdown, shows the badge, draws the title (which calls refreshCountDown) and loads images.
 * refreshCountDown is public so a caller can tick it repeatedly. Once the end time passes, it
 * swaps the timer for the badge.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.ui.countdown.CountDownWidget
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.TimeUtils2
import app.util.ViewUtils3
import com.quanoto.modules.boot.init.InitializationAppInfo
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.model.DynamicWellChosenModel

class DynamicWellChosenDoubleCellWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Null until bindData; updateView draws nothing while it is null.
     */
    private var cellModel: DynamicWellChosenModel.CellModel? = null
    private var countDownColor: String? = null
    /**
     * Resolved lazily and cached; if the found view is not a CountDownWidget it stays null and
     * every countdown call does nothing.
     */
    private var countDownWidget: CountDownWidget? = null
    /**
     * Zero until setCellWidth runs.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    private var cellWidth = 0

    /**
     * 判断倒计时是否存在
     * @return true 倒计时数据存在  false  倒计时数据不存在
     */
    private fun countDownExist(): Boolean {
        // Missing model or times fall back to Long.MIN_VALUE, so both times must be strictly
        // positive; for example, startTime 0 gives false.
        return (cellModel?.endTime ?: Long.MIN_VALUE) > 0 && (cellModel?.startTime ?: Long.MIN_VALUE) > 0
    }

    /**
     * 卖点
     */
    private fun displayBenefitPoint() {
        // INVISIBLE rather than GONE keeps the badge's layout space while the timer is shown.
        if (countDownExist()) {
            findViewById<TextView>(R.id.benefit_point).visibility = View.INVISIBLE
        } else {
            displayBenefitPointImpl()
        }
    }

    private fun displayBenefitPointImpl() {
        // Badge and timer are alternatives, so showing the badge hides the timer.
        countDownWidget?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.benefit_point).visibility = View.VISIBLE
        findViewById<TextView>(R.id.benefit_point).text = cellModel?.benefitPoint
        findViewById<TextView>(R.id.benefit_point)
            .setTextColor(ColorUtils.parseColor(cellModel?.benefitPointColor, R.color.o2))
        val paddingVerticalSize = DensityUtils.dpToPx(1)
        val paddingHorizontalSize = DensityUtils.dpToPx(5)
        // Without a background color the badge is bare text with vertical padding only; with one
        // it gets 5dp side padding and a 20dp-radius pill whose fill and stroke are both that
        // color.
        if (cellModel?.benefitPointBgColor.isNullOrEmpty()) {
            findViewById<TextView>(R.id.benefit_point)
                .setPadding(0, paddingVerticalSize, 0, paddingVerticalSize)
            findViewById<TextView>(R.id.benefit_point).background = null
        } else {
            findViewById<TextView>(R.id.benefit_point).setPadding(
                paddingHorizontalSize,
                paddingVerticalSize,
                paddingHorizontalSize,
                paddingVerticalSize
            )
            val benefitPointBgColor =
                ColorUtils.parseColor(cellModel?.benefitPointBgColor, R.color.pl)
            val radius = DensityUtils.dpToPxFloat(20f).toFloat()
            findViewById<TextView>(R.id.benefit_point).background = ViewUtils3.createRoundedBackground(
                benefitPointBgColor,
                Color.TRANSPARENT,
                benefitPointBgColor,
                floatArrayOf(radius, radius, radius, radius)
            )
        }
    }

    /**
     * 倒计时场次
     */
    private fun displayCountDownSession() {
        // With no countdown, both the separator and the session label are removed from layout.
        if (!countDownExist()) {
            findViewById<TextView>(R.id.title_countdown).visibility = View.GONE
            findViewById<View>(R.id.title_separator).visibility = View.GONE
        } else {
            findViewById<View>(R.id.title_separator).visibility = View.VISIBLE
            refreshCountDown()
            val hour = TimeUtils2.getHourOfDay(cellModel?.startTime ?: 0L)
            // The hour is formatted into string a62 only when non-negative; otherwise the label is
            // removed.
            if (hour >= 0) {
                findViewById<TextView>(R.id.title_countdown).visibility = View.VISIBLE
                findViewById<TextView>(R.id.title_countdown).text =
                    resources.getString(R.string.a62, hour)
            } else {
                findViewById<TextView>(R.id.title_countdown).visibility = View.GONE
            }
        }
    }

    /**
     * 商品缩略图
     */
    private fun displayEntryImage() {
        // Only a non-null empty list hides the container; a null list leaves it visible and the
        // first request gets a null URL.
        if (cellModel?.goodsItems != null && cellModel?.goodsItems?.isEmpty() == true) {
            findViewById<LinearLayout>(R.id.image_container).visibility = View.INVISIBLE
            return
        } else {
            findViewById<LinearLayout>(R.id.image_container).visibility = View.VISIBLE
        }
        ImageLoader.loadImage(
            ImageRequest(
                findViewById<QuanotoImageView>(R.id.first_image),
                cellModel?.goodsItems?.get(0)?.imgUrl
            ), imageWidth, imageHeight
        )
        // A null list becomes Int.MIN_VALUE here, so the second thumbnail loads only with two or
        // more items.
        if ((cellModel?.goodsItems?.size ?: Int.MIN_VALUE) >= 2) {
            ImageLoader.loadImage(
                ImageRequest(
                    findViewById<QuanotoImageView>(R.id.second_image),
                    cellModel?.goodsItems?.get(1)?.imgUrl
                ), imageWidth, imageHeight
            )
        }
    }

    /**
     * 标题 图片或者文本
     */
    private fun displayTitle() {
        if (cellModel?.nameImg.isNullOrEmpty()) {
            displayTitleTxt()
        } else {
            displayTitleImage()
        }
        // Runs after either title branch, so when a countdown exists it can re-show the session
        // label that displayTitleImage hid.
        displayCountDownSession()
    }

    /**
     * 标题为图片
     */
    private fun displayTitleImage() {
        findViewById<QuanotoImageView>(R.id.title_image).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_txt).visibility = View.GONE
        findViewById<TextView>(R.id.title_countdown).visibility = View.GONE
        // Height is fixed at 17dp and width follows the aspect ratio; at 3x density a ratio of 3.0
        // gives 51 * 3 = 153px, capped at cellWidth.
        val titleHeight = DensityUtils.dpToPx(17)
        var finalWidth =
            (StringUtils.getImageAspectRatio(cellModel?.nameImg) * titleHeight).toInt()
        if (finalWidth > cellWidth) {
            finalWidth = cellWidth
        }
        // Layout params are edited in place so the view's size matches the size passed to the
        // image request.
        val params =
            findViewById<QuanotoImageView>(R.id.title_image).layoutParams as LinearLayout.LayoutParams
        params.width = finalWidth
        params.height = titleHeight
        ImageLoader.loadImage(
            ImageRequest(
                findViewById<QuanotoImageView>(R.id.title_image), cellModel?.nameImg
            ), finalWidth, titleHeight
        )
    }

    /**
     * 标题为文本
     */
    private fun displayTitleTxt() {
        findViewById<QuanotoImageView>(R.id.title_image).visibility = View.GONE
        findViewById<TextView>(R.id.title_txt).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_txt).text = cellModel?.name ?: ""
        findViewById<TextView>(R.id.title_txt)
            .setTextColor(ColorUtils.parseColor(cellModel?.nameColor, R.color.nv))
    }

    /**
     * 倒计时样式 背景色
     */
    private fun updateCountDownColor() {
        // The view is looked up, or its stub inflated, only on first use; the same lookup appears
        // in refreshCountDown.
        if (countDownWidget == null) {
            val holder = ViewUtils3.findViewByIdOrStub(this, R.id.b4w, R.id.e6k)
            countDownWidget = holder as? CountDownWidget
        }
        countDownWidget?.let {
            val bgColor = ColorUtils.parseColor(countDownColor, R.color.x)
            val bgDrawable = ViewUtils3.createRoundedBackground(bgColor, Color.TRANSPARENT, bgColor, floatArrayOf(200f, 200f, 200f, 200f))
            it.setTimeBackgroundDrawable(bgDrawable)
            // Left hidden here; refreshCountDown shows it only when time remains.
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * Order matters: the countdown widget is resolved before the badge and title, and displayTitle
     * runs after displayBenefitPoint so refreshCountDown can replace the badge or timer last.
     */
    private fun updateView() {
        if (cellModel != null) {
            updateCountDownColor()
            displayBenefitPoint()
            displayTitle()
            displayEntryImage()
        }
    }

    /**
     * Passing a null model leaves the views as they were.
     */
    fun bindData(cellModel: DynamicWellChosenModel.CellModel?, countDownColor: String?) {
        this.cellModel = cellModel
        this.countDownColor = countDownColor
        this.updateView()
    }

    /**
     * 刷新倒计时
     */
    fun refreshCountDown() {
        if (!countDownExist()) {
            countDownWidget?.visibility = View.INVISIBLE
        } else {
            // Local time is shifted by sDiffTime before comparing. For example, endTime 1,000,000
            // and adjusted now 940,000 give 60,000ms passed to updateCountDown.
            val currentTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime
            val endTime = cellModel?.endTime ?: Long.MIN_VALUE
            val countDownTime = endTime - currentTime
            // A negative remaining time counts as expired, so the timer is hidden and the badge
            // takes its slot.
            if (endTime >= 0 && countDownTime >= 0) {
                if (countDownWidget == null) {
                    val holder = ViewUtils3.findViewByIdOrStub(this, R.id.b4w, R.id.e6k)
                    countDownWidget = holder as? CountDownWidget
                }
                if (countDownWidget?.visibility != View.VISIBLE) {
                    countDownWidget?.visibility = View.VISIBLE
                }
                countDownWidget?.updateCountDown(countDownTime)
            } else {
                countDownWidget?.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.benefit_point)?.let {
                    it.visibility = View.VISIBLE
                }
                displayBenefitPointImpl()
            }

        }
    }

    fun setCellWidth(cellWidth: Int) {
        this.cellWidth = cellWidth
        // Two square thumbnails split the width after 6dp padding on each side and a 2dp gap; at
        // 3x density a 600px cell gives (600 - 36 - 6) / 2 = 279px.
        val paddingSize = DensityUtils.dpToPx(6) * 2
        val marginSize = DensityUtils.dpToPx(2)
        imageWidth = ((cellWidth - paddingSize - marginSize) / 2f).toInt()
        imageHeight = imageWidth
        val layoutParams = findViewById<QuanotoImageView>(R.id.first_image).layoutParams
        // Params are null before the view is attached to a parent, in which case that thumbnail is
        // not resized.
        if (layoutParams != null) {
            layoutParams.width = imageWidth
            layoutParams.height = imageHeight
        }
        val layoutParams2 = findViewById<QuanotoImageView>(R.id.second_image).layoutParams
        if (layoutParams2 != null) {
            layoutParams2.width = imageWidth
            layoutParams2.height = imageHeight
        }
    }

    init {
        // Inflates layout nt into this view so every findViewById above resolves its children.
        inflate(context, R.layout.nt, this)
    }
}
