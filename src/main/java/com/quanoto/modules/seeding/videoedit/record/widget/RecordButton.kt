/*
 * Draws a fixed-size record button and moves it through the four states held in status.
 * changeToRecordStatus and changeToNormalStatus animate changeProgress between 0 and
 * changeTotalProgress over 150 ms. They report the transition status when it starts and the
 * settled status when progress reaches its final value. While RECORDING, an endless pulse reuses
 * changeProgress, and onDraw reads status and changeProgress to choose and size its shapes. Clicks
 * never change status themselves: they only ask the StatusChangeListener to start or stop, and
 * they are ignored during a transition.
 */
package com.quanoto.modules.seeding.videoedit.record.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import app.ui.touch.ForbidFastClickListener
import app.util.DensityUtils

import kotlin.math.max

class RecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    enum class Status {
        // 0 正常拍摄
        NORMAL,
        // 1 进入拍摄状态的转换中
        CHANGE_TO_RECORD,
        // 2 拍摄中
        RECORDING,
        // 3 退出拍摄状态的转换中
        CHANGE_TO_NORMAL
    }

    private val paint = Paint()
    val changeTotalProgress = 100
    private var changeAnim: ValueAnimator? = null
    private var recordingAnim: ValueAnimator? = null
    private var centerRectF = RectF()
    private var centerRectRadius = DensityUtils.dpToPx(4).toFloat()
    private var normalInnerRadius = DensityUtils.dpToPx(30).toFloat()
    private var normalOuterWidth = DensityUtils.dpToPx(9).toFloat()
    private var normalInnerColor = 0xFFFF3163.toInt()
    private var normalOuterColor = 0xBFFFFFFF.toInt()
    /**
     * Fixed side length: onMeasure ignores the parent's constraints and reports size by size, and
     * onDraw centres everything at size/2.
     */
    private var size = DensityUtils.dpToPx(120).toFloat()
    private var shader: Shader? = null

    //当前的状态
    var status: Status = Status.NORMAL
    /**
     * Ranges from 0 to changeTotalProgress; the running animator writes it and onDraw reads it as
     * a fraction.
     */
    var changeProgress: Int = 0
    private var statusChangeListener: StatusChangeListener? = null
    /**
     * When true, every click reports onMaxDurationReached instead of starting or stopping, even
     * while recording.
     */
    var reachMaxDurationLimit = false

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL_AND_STROKE
        // With size at 120dp, the rounded square spans 40dp to 80dp, giving the 40dp square shown
        // while recording.
        val inset = DensityUtils.dpToPx(40).toFloat()
        centerRectF.left = inset
        centerRectF.top = inset
        centerRectF.right = size - inset
        centerRectF.bottom = size - inset

        val listener = object : ForbidFastClickListener() {
            override fun onForbidFastClick(v: View?) {
                if (reachMaxDurationLimit) {
                    statusChangeListener?.onMaxDurationReached()
                    return
                }
                // Clicks during a 150 ms transition are dropped; otherwise NORMAL asks to start
                // and RECORDING asks to stop.
                if (status == Status.CHANGE_TO_NORMAL || status == Status.CHANGE_TO_RECORD) {
                    return
                }
                if (status == Status.NORMAL) {
                    statusChangeListener?.onStartRecord()
                } else {
                    statusChangeListener?.onStopRecord()
                }
            }
        }
        listener.mClickDelayTime = 300L
        setOnClickListener(listener)
    }

    private fun stopRecordingAnim() {
        if (recordingAnim != null) {
            recordingAnim?.cancel()
            recordingAnim = null
        }
    }

    fun changeToNormalStatus() {
        stopRecordingAnim()
        // Counts down from 100. The pulse is stopped first so it cannot overwrite changeProgress,
        // and status becomes NORMAL only on the frame that reaches 0.
        changeAnim = ValueAnimator.ofInt(changeTotalProgress, 0).apply {
            addUpdateListener {
                changeProgress = it.animatedValue as Int
                if (changeProgress == 0) {
                    status = Status.NORMAL
                    invalidate()
                    statusChangeListener?.onStatusChanged(status)
                } else {
                    invalidate()
                }
            }
            duration = 150
        }
        changeAnim?.start()
        status = Status.CHANGE_TO_NORMAL
        statusChangeListener?.onStatusChanged(status)
    }

    fun changeToRecordStatus() {
        changeAnim = ValueAnimator.ofInt(0, changeTotalProgress).apply {
            addUpdateListener {
                changeProgress = it.animatedValue as Int
                if (changeProgress == changeTotalProgress) {
                    status = Status.RECORDING
                    invalidate()
                    statusChangeListener?.onStatusChanged(status)
                    // The pulse starts only after the transition reaches full progress, and from
                    // then on it owns changeProgress.
                    startRecordingAnim()
                } else {
                    invalidate()
                }
            }
            duration = 150
        }
        changeAnim?.start()
        status = Status.CHANGE_TO_RECORD
        statusChangeListener?.onStatusChanged(status)
    }

    override fun onDetachedFromWindow() {
        stopRecordingAnim()
        changeAnim?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (size <= 0) {
            return
        }
        // Built once on the first draw as a horizontal gradient from red at the left edge to the
        // inner colour at the right; wherever it is set, it colours the fill in place of
        // paint.color.
        if (shader == null) {
            shader = LinearGradient(
                0f, size / 2f, size, size / 2f, Color.RED, normalInnerColor, Shader.TileMode.MIRROR
            )
        }
        when (status) {
            Status.NORMAL -> {
                paint.style = Paint.Style.FILL_AND_STROKE
                paint.strokeWidth = 0f
                paint.color = normalInnerColor
                paint.shader = shader
                canvas?.drawCircle(size / 2f, size / 2f, normalInnerRadius, paint)

                paint.style = Paint.Style.STROKE
                paint.strokeWidth = normalOuterWidth
                paint.color = normalOuterColor
                paint.shader = null
                // The ring's stroke is centred at innerRadius + outerWidth/2, so its inner edge
                // meets the filled circle: the fill covers 0 to 30dp and the ring covers 30dp to
                // 39dp.
                canvas?.drawCircle(size / 2f, size / 2f, normalInnerRadius + normalOuterWidth / 2f, paint)
            }
            Status.CHANGE_TO_RECORD, Status.CHANGE_TO_NORMAL -> {
                val progress = changeProgress * 1f / changeTotalProgress
                val inset = progress * DIP_25
                paint.style = Paint.Style.STROKE
                // The stroke narrows from twice to once normalOuterWidth, from 18dp to 9dp, as
                // progress goes from 0 to 1.
                paint.strokeWidth = normalOuterWidth * 2 - normalOuterWidth * progress
                paint.color = normalOuterColor
                paint.shader = null
                // The ring radius stays at 30dp until innerRadius/2 + progress*25dp passes it at
                // progress 0.6, and then grows to 40dp at progress 1.
                canvas?.drawCircle(size / 2, size / 2, max(normalInnerRadius, (normalInnerRadius / 2f + inset)), paint)

                paint.style = Paint.Style.FILL_AND_STROKE
                paint.strokeWidth = 0f
                paint.color = normalInnerColor
                paint.shader = shader
                // The filled circle is drawn over the ring and shrinks from 30dp to 21dp.
                canvas?.drawCircle(size / 2, size / 2, normalInnerRadius - normalOuterWidth * progress, paint)
            }
            Status.RECORDING -> {
                // draw rect
                paint.style = Paint.Style.FILL_AND_STROKE
                paint.strokeWidth = 0f
                paint.color = normalInnerColor
                paint.shader = shader
                canvas?.drawRoundRect(centerRectF, centerRectRadius, centerRectRadius, paint)

                // draw circle
                val progress = changeProgress * 1f / changeTotalProgress
                // During the pulse, progress 0 gives a 4.5dp stroke at radius 57.75dp and progress
                // 1 gives a 13.5dp stroke at 53.25dp, so the ring's outer edge stays on the 60dp
                // bounds while it thickens inward.
                val outerWidth = normalOuterWidth * progress + normalOuterWidth / 2f
                val outerRadius = (size / 2f) - (outerWidth / 2f)
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = outerWidth
                paint.color = normalOuterColor
                paint.shader = null
                canvas?.drawCircle(size / 2f, size / 2f, outerRadius, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(size.toInt(), size.toInt())
    }

    /**
     * Forces NORMAL with no animation and no onStatusChanged call, but reports onStopRecord
     * whatever the previous status was.
     */
    fun onPause() {
        stopRecordingAnim()
        changeAnim?.cancel()
        statusChangeListener?.onStopRecord()
        status = Status.NORMAL
        invalidate()
    }

    fun setOnStatusChangeListener(statusChangeListener: StatusChangeListener?) {
        this.statusChangeListener = statusChangeListener
    }

    fun startRecordingAnim() {
        stopRecordingAnim()
        // Runs from 0 to 100 and back each second, and repeats until stopRecordingAnim cancels it.
        recordingAnim = ValueAnimator.ofInt(0, changeTotalProgress, 0).apply {
            addUpdateListener {
                changeProgress = it.animatedValue as Int
                invalidate()
            }
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
        }
        recordingAnim?.start()
    }

    companion object {
        /**
         * 25dp in whole pixels: the distance the ring can grow outward during a transition.
         */
        @JvmField
        val DIP_25 = DensityUtils.dpToPx(25)
    }

    /**
     * onStatusChanged comes from the change methods when a transition starts and when it reaches
     * its final value; the other three come from clicks, and onStopRecord also comes from onPause.
     */
    interface StatusChangeListener {
        // 状态变化回调
        fun onStatusChanged(status: Status)

        // 录制开始
        fun onStartRecord()

        // 录制结束
        fun onStopRecord()

        // 达到最大录制时长
        fun onMaxDurationReached()
    }
}
