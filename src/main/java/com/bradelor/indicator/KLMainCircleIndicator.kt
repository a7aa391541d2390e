package com.bradelor.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.main.manager.ImageLoadHelper
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import app.scroll2.TitleBarMetrics
import app.util.AppContextHolder
import app.util.ViewUtils2

class KLMainCircleIndicator : FrameLayout {

    private val TAG = "circleIndicator"

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private var frontIvFirst = QuanotoImageView(context)
    private var frontIvSecond = QuanotoImageView(context)
    private var bgIvFirst = QuanotoImageView(context)
    private var bgIvSecond = QuanotoImageView(context)
    private var bgRoot = FrameLayout(context)
    private var frontRoot = FrameLayout(context)
    private var tailorView = FrameLayout(context)
    private var originPosition: Int = 0
    private var isPlaying: Boolean = false
    private var isAntiClockwise: Boolean = false
    private var hasReversed: Boolean = false
    private val bannerHeight = TitleBarMetrics.getHeaderHeight()
    private val scaleRateInAllScroll = 1f / 4f
    private val dataList = arrayListOf<String>()
    private val scaleView = QuanotoImageView(context)
    private var lastRate = -1f
    private var isFirstSetProcess = true
    private var targetPosition = -1

    private var shadowView = QuanotoImageView(context)

    /**
     * Builds the view tree, with layout sizes taken from the companion's pixel values. tailorView
     * is only bannerHeight tall, so each root's lower half starts below the banner edge until a
     * 180-degree turn brings it up.
     */
    private fun init() {
        //添加背景
        val tailorViewParams = LayoutParams(backgroundWidth, bannerHeight)
        tailorViewParams.gravity = Gravity.CENTER_HORIZONTAL
        tailorViewParams.topMargin = bannerHeight - tailorViewParams.height
        addView(tailorView, tailorViewParams)

        val bgRootParams = LayoutParams(backgroundWidth, backgroundHeight * 2)
        bgRootParams.gravity = Gravity.CENTER_HORIZONTAL
        // bgRoot's default pivot is its center, which is the seam between its two images, so a
        // 180-degree turn swaps them in place.
        bgRootParams.topMargin = bannerHeight - backgroundHeight
        tailorView.addView(bgRoot, bgRootParams)

        val ivParams1 = LayoutParams(backgroundWidth, backgroundHeight)
        val ivParams2 = LayoutParams(backgroundWidth, backgroundHeight)
        ivParams2.topMargin = backgroundHeight
        // Pre-rotated so it reads upright once bgRoot has turned by 180 degrees.
        bgIvSecond.rotation = 180f
        bgRoot.addView(bgIvFirst, ivParams1)
        bgRoot.addView(bgIvSecond, ivParams2)

        //添加前景
        val frontRootParams = LayoutParams(frontgroundWidth, frontgroundHeight * 2 - frontIvOffset)
        frontRootParams.gravity = Gravity.CENTER_HORIZONTAL
        frontRootParams.topMargin = bannerHeight - frontgroundHeight + frontIvOffset
        tailorView.addView(frontRoot, frontRootParams)

        val frontIvParams1 = LayoutParams(frontgroundWidth, frontgroundHeight)
        frontIvParams1.gravity = Gravity.CENTER_HORIZONTAL
        val frontIvParams2 = LayoutParams(frontgroundWidth, frontgroundHeight)
        frontIvParams2.gravity = Gravity.CENTER_HORIZONTAL
        // The two front images overlap by frontIvOffset, which also shortens frontRoot's height.
        frontIvParams2.topMargin = frontgroundHeight - frontIvOffset
        frontRoot.addView(frontIvFirst, frontIvParams1)
        frontRoot.addView(frontIvSecond, frontIvParams2)
        frontIvSecond.rotation = 180f

        // Starting at the smallest scale matches calculateScaleRate(0.25), which scaleView reaches
        // at the end of the shrink phase, so the handoff to frontRoot keeps the same size.
        frontIvFirst.scaleX = calculateMaxScaleRate()
        frontIvFirst.scaleY = calculateMaxScaleRate()
        frontIvSecond.scaleX = calculateMaxScaleRate()
        frontIvSecond.scaleY = calculateMaxScaleRate()

        /**
         * 添加阴影
         */
        val shadowViewParams = LayoutParams(shadowWidth, shadowHeight)
        shadowViewParams.topMargin = bannerHeight
        shadowViewParams.gravity = Gravity.CENTER_HORIZONTAL
        this.addView(shadowView, shadowViewParams)

        /**
         * 放在banner旋转的中间
         */
        val scaleViewParams = LayoutParams(frontgroundWidth, frontgroundHeight)
        scaleViewParams.topMargin = bannerHeight - frontgroundHeight + frontIvOffset
        scaleViewParams.gravity = Gravity.CENTER_HORIZONTAL
        this.addView(scaleView, scaleViewParams)

        this.isEnabled = false
    }

    /**
     * An empty list only hides the view and leaves the old data. Otherwise the first item goes to
     * both the top image and scaleView, and the second item, if any, to the bottom image.
     */
    fun setupData(list: List<String>, firstBg: String, secondBg: String, shadowUrl: String?) {

        if (list.isEmpty()) {
            this.visibility = INVISIBLE
            return
        }
        this.visibility = VISIBLE
        dataList.clear()
        dataList.addAll(list)

        ImageLoadHelper.loadImage(bgIvFirst, firstBg, backgroundWidth, backgroundHeight)
        ImageLoadHelper.loadImage(bgIvSecond, secondBg, backgroundWidth, backgroundHeight)
        ImageLoadHelper.loadImage(shadowView, shadowUrl, shadowWidth, shadowHeight)

        updateScaleUI(list[0])
        ImageLoadHelper.loadImage(frontIvFirst, list[0], frontgroundWidth, frontgroundHeight)
        if (list.size > 1) {
            ImageLoadHelper.loadImage(frontIvSecond, list[1], frontgroundWidth, frontgroundHeight)
        }
    }

    /**
     * Example: with the dp sizes below, 1 - 18 / 201.5 gives about 0.91.
     */
    private fun calculateMaxScaleRate() = 1f - frontIvOffset * 2f / frontgroundHeight

    /**
     * Goes linearly from 1 at rate 0 down to calculateMaxScaleRate() at rate 0.25.
     */
    private fun calculateScaleRate(rate: Float) = 1f - (1 - calculateMaxScaleRate()) * rate / scaleRateInAllScroll

    /**
     * Maps the middle phase onto half a turn: rate 0.25 gives 0, 0.5 gives 90 and 0.75 gives 180.
     * It adds 180 when the disc starts reversed, then negates the sum for anticlockwise turns.
     */
    private fun calculateRealScrollAngle(rate: Float): Float {
        var scrollRate = rate
        val realAngle = (scrollRate - scaleRateInAllScroll) * 180f / (1 - scaleRateInAllScroll * 2)
        scrollRate = 0f
        if (hasReversed) {
            scrollRate += 180f
        }
        return if (isAntiClockwise) {
            0 - (realAngle + scrollRate)
        } else {
            realAngle + scrollRate
        }

    }

    /**
     * When two successive rates fall on opposite sides of 0.25 or 0.75, the rate is snapped to
     * that boundary, so a fast jump still passes the phase edge. Example: last 0.2, now 0.3 gives
     * 0.25. lastRate keeps the value from before the flip, and clockwise results are mirrored, so
     * 0.2 becomes 0.8.
     */
    private fun evaluate(rate: Float): Float {
        var afterEvaluateRate: Float
        when (rate) {
            0f, 1f -> {
                afterEvaluateRate = rate
            }
            else -> {
                afterEvaluateRate = rate
                if (lastRate != -1f) {
                    if ((lastRate < scaleRateInAllScroll && afterEvaluateRate > scaleRateInAllScroll) ||
                            (lastRate > scaleRateInAllScroll && afterEvaluateRate < scaleRateInAllScroll)) {
                        afterEvaluateRate = scaleRateInAllScroll
                    }

                    if ((lastRate > 1 - scaleRateInAllScroll && afterEvaluateRate < 1 - scaleRateInAllScroll)
                            || (lastRate < 1 - scaleRateInAllScroll && afterEvaluateRate > 1 - scaleRateInAllScroll)) {
                        afterEvaluateRate = 1 - scaleRateInAllScroll
                    }
                }
            }
        }
        lastRate = afterEvaluateRate

        return if (isAntiClockwise) afterEvaluateRate else 1 - afterEvaluateRate
    }

    /**
     * Which physical image faces up depends on whether the disc ended the last gesture turned by
     * 180 degrees.
     */
    private fun findTopFrontIv() = if (hasReversed) frontIvSecond else frontIvFirst
    private fun findBottomFrontIv() = if (hasReversed) frontIvFirst else frontIvSecond
    private fun getNextPosition(position: Int): Int {
        return if (position == dataList.size - 1) 0
        else position + 1
    }

    private fun getPreviousPosition(position: Int): Int {
        return if (position == 0) dataList.size - 1
        else position - 1
    }

    private fun preProcess(position: Int) {
        val lastIsAntiClock = isAntiClockwise
        // A gesture whose reported position is the origin counts as anticlockwise; any other
        // position counts as clockwise.
        isAntiClockwise = position == originPosition

        // A change of direction mid-gesture clears the snap history in evaluate, except on the
        // first call after setStart.
        if (!isFirstSetProcess && isAntiClockwise != lastIsAntiClock) {
            lastRate = -1f
        }
    }

    /**
     * Positions at or beyond the list size are ignored. The neighbor in the turning direction goes
     * on the bottom image, ready to swing into view.
     */
    private fun updateImage(position: Int, isNext: Boolean) {
        if (position >= dataList.size) return

        val adjacentPosition: Int = if (isNext) getNextPosition(position) else getPreviousPosition(position)
        ImageLoadHelper.loadImage(findTopFrontIv(), dataList[position], frontgroundWidth, frontgroundHeight)
        ImageLoadHelper.loadImage(findBottomFrontIv(), dataList[adjacentPosition], frontgroundWidth, frontgroundHeight)
    }

    private fun updateScaleUI(url: String) = ImageLoadHelper.loadImage(scaleView, url, frontgroundWidth, frontgroundHeight)

    /**
     * Fully visible at rate 0 and 1 and hidden through the rotate phase. Example: 0.1 gives 0.6,
     * 0.9 gives 0.6, and 0.5 gives 0.
     */
    private fun updateShadowByRate(rate: Float) {
        var alpha = 0f
        if (rate < scaleRateInAllScroll) {
            alpha = 1 - rate / scaleRateInAllScroll
        } else if (rate > 1 - scaleRateInAllScroll) {
            alpha = (rate - (1 - scaleRateInAllScroll)) / scaleRateInAllScroll
        }
        shadowView.alpha = alpha
    }

    /**
     * Only scaleView shows while scaling. bgRoot scales along with it, so the backdrop shrinks
     * with the disc.
     */
    private fun scaleByRate(rate: Float) {
        ViewUtils2.setVisible(scaleView, true)
        ViewUtils2.setVisible(frontRoot, false)
        bgRoot.scaleX = calculateScaleRate(rate)
        bgRoot.scaleY = calculateScaleRate(rate)

        scaleView.scaleX = calculateScaleRate(rate)
        scaleView.scaleY = calculateScaleRate(rate)
    }

    /**
     * Shows the real front pair and rotates it together with the background at the same angle.
     */
    private fun setAngle(angle: Float) {
        bgRoot.rotation = angle

        ViewUtils2.setVisible(frontRoot, true)
        ViewUtils2.setVisible(scaleView, false)
        frontRoot.rotation = angle
    }

    /**
     * Must run between setStart and setEnd. The direction is fixed first, because evaluate and the
     * image choice both read isAntiClockwise.
     */
    fun setProcess(rate: Float, position: Int) {
        preProcess(position)
        val realRate = evaluate(rate)
        updateShadowByRate(realRate)
        when {
            realRate < scaleRateInAllScroll -> {
                updateImage(originPosition, isAntiClockwise)
                scaleByRate(realRate)
            }
            // In the grow-back phase scaleView shows the item being landed on: an explicit target
            // if one is set, otherwise the neighbor of the origin in the turning direction.
            realRate > 1 - scaleRateInAllScroll -> {
                if (targetPosition != -1 && targetPosition < dataList.size) {
                    updateScaleUI(dataList[targetPosition])
                } else if (originPosition < dataList.size) {
                    if (isAntiClockwise) updateScaleUI(dataList[getNextPosition(originPosition)])
                    else updateScaleUI(dataList[getPreviousPosition(originPosition)])
                }
                // Mirrors the shrink curve, so a rate of 0.9 scales like 0.1.
                scaleByRate(1 - realRate)
            }
            else -> {
                val angle = calculateRealScrollAngle(realRate)
                setAngle(angle)
            }
        }
        isFirstSetProcess = false
    }

    /**
     * Ignores repeated calls while playing and calls on an empty list. A background rotation of
     * ±180 means the last gesture flipped the disc, which swaps the top and bottom images.
     */
    fun setStart() {
        if (isPlaying || dataList.isEmpty()) return
        isPlaying = true

        hasReversed = Math.abs(bgRoot.rotation) == 180f
        if (originPosition < dataList.size) {
            ImageLoadHelper.loadImage(findTopFrontIv(), dataList[originPosition], frontgroundWidth, frontgroundHeight)
        }

        isFirstSetProcess = true
    }

    /**
     * Records where the gesture settled and clears the per-gesture state, so the next setStart can
     * run.
     */
    fun setEnd(originPosition: Int) {
        this.originPosition = originPosition
        targetPosition = -1
        lastRate = -1f
        isPlaying = false
    }

    /**
     * Ignored until setupData has supplied items. Otherwise it overrides the neighbor guess in the
     * grow-back phase until setEnd clears it.
     */
    fun setTargetPosition(targetPosition: Int) {
        if (dataList.isEmpty()) return
        this.targetPosition = targetPosition
    }

    companion object {
        //背景
        @JvmField var backgroundWidth = dpToPx(244f)
        @JvmField var backgroundHeight = dpToPx(130f)

        //前景
        private var frontIvOffset = dpToPx(9f)
        @JvmField var frontgroundWidth = dpToPx(192.5f)
        @JvmField var frontgroundHeight = dpToPx(192.5f) + frontIvOffset

        //阴影
        @JvmField var shadowWidth = frontgroundWidth
        @JvmField
        var shadowHeight = dpToPx(15f)

        /**
         * The pixel values are computed once, from the application context, when the companion is
         * first loaded.
         */
        private fun dpToPx(value: Float): Int {
            return DXScreenTool.ap2px(AppContextHolder.context, value)
        }

        fun getBackgroundWidth(): Int {
            return backgroundWidth
        }

        fun getBackgroundHeight(): Int {
            return backgroundHeight
        }

        fun getFrontgroundWidth(): Int {
            return frontgroundWidth
        }

        fun getFrontgroundHeight(): Int {
            return frontgroundHeight
        }

        fun getShadowWidth(): Int {
            return shadowWidth
        }
    }
}
