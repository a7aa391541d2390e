/*
 * Draws a circular record button whose look follows a four-state machine, and reports taps and
 * state changes to a StatusChangeListener. A tap in NORMAL only asks the listener to start
 * recording. changeToRecordStatus animates changeProgress from 0 to 100 before entering RECORDING
 * and starting an endless pulse. A tap in RECORDING stops recording and animates back from 100 to
 * 0. All three animators write the shared changeProgress, which onDraw turns into radii and stroke
 * widths.
 */
package com.quanoto.modules.comment.page.camera

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.taobao.codetrack.sdk.util.ReportUtil
import app.ui.touch.ForbidFastClickListener
import app.util.DensityUtils

class RecordButton : View {

    private val centerRectF = RectF()

    private val centerRectRadius = DensityUtils.dpToPx(4).toFloat()

    private var normalInnerRadius = DensityUtils.dpToPx(30).toFloat()

    private var normalOuterWidth = DensityUtils.dpToPx(9).toFloat()

    private var normalInnerColor = 0xFFFF3163.toInt()

    private var normalOuterColor = 0xBFFFFFFF.toInt()

    private var recordingAnim: ValueAnimator? = null

    private var changeAnim: ValueAnimator? = null

    /**
     * onDraw divides this by changeTotalProgress to get a 0..1 fraction.
     */
    @JvmField
    var changeProgress = 0

    @JvmField
    val changeTotalProgress = 100

    /**
     * Side of the square view in pixels. With the defaults, this is 30dp * 2 + 9dp * 4 = 96dp.
     */
    private var size = normalInnerRadius * 2 + normalOuterWidth * 4

    private var shader: Shader? = null

    enum class Status {
        NORMAL, CHANGE_TO_RECORD, RECORDING, CHANGE_TO_NORMAL
    }

    var status = Status.NORMAL

    /**
     * While set, every tap only reports onMaxDurationReached, whatever the status.
     */
    var reachMaxDurationLimit:Boolean = false

    interface StatusChangeListener {
        fun onMaxDurationReached()
        fun onStatusChanged(status: Status)

        fun onRecordStart()
        fun onRecordStop()
    }

    @JvmField
    var statusChangeListener: StatusChangeListener? = null

    init {
        // The inset is 9dp * 3.5 = 31.5dp per side, so in a 96dp view the stop square spans 31.5dp
        // to 64.5dp (33dp wide). This block can use size because initializers run in declaration
        // order.
        val margin = (normalOuterWidth * 3.5f)
        centerRectF.left = margin
        centerRectF.top = margin
        centerRectF.right = size - margin
        centerRectF.bottom = size - margin
    }

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
    }

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        setOnClickListener(object : ForbidFastClickListener() {
            override fun onForbidFastClick(v: View) {
                if (reachMaxDurationLimit){
                    statusChangeListener?.onMaxDurationReached()
                    return
                }

                when (status) {
                    Status.CHANGE_TO_RECORD, Status.CHANGE_TO_NORMAL -> {
                        // clicks are ignored while the button is switching state
                    }
                    // This only notifies the listener. The switch to recording happens when
                    // changeToRecordStatus is called, which this handler never does.
                    Status.NORMAL -> {
                        statusChangeListener?.onRecordStart()
                    }
                    else -> {
                        // Reached in RECORDING. The listener hears onRecordStop before the
                        // shrink-back animation starts.
                        statusChangeListener?.onRecordStop()
                        changeToNormalStatus()
                    }
                }
            }
        })
    }

    private fun stopRecordingAnim() {
        if (recordingAnim != null) {
            recordingAnim?.cancel()
            recordingAnim = null
        }
    }

    fun changeToNormalStatus() {
        // The pulse is stopped first, so it cannot overwrite changeProgress while this 200ms run
        // counts down from 100 to 0.
        stopRecordingAnim()
        changeAnim = ValueAnimator.ofInt(changeTotalProgress, 0)
        changeAnim?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                changeProgress = animation.animatedValue as Int
                if (changeProgress == 0) {
                    status = Status.NORMAL
                    invalidate()
                    statusChangeListener?.onStatusChanged(status)
                } else {
                    invalidate()
                }
            }
        })
        changeAnim?.setDuration(200)
        changeAnim?.start()
        // Taps are ignored in this status until the update at 0 restores NORMAL.
        status = Status.CHANGE_TO_NORMAL
        statusChangeListener?.onStatusChanged(status)
    }

    fun changeToRecordStatus() {
        // Runs over 300ms. The status stays CHANGE_TO_RECORD until the value reaches 100.
        changeAnim = ValueAnimator.ofInt(0, changeTotalProgress)
        changeAnim?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                changeProgress = animation.animatedValue as Int
                if (changeProgress == changeTotalProgress) {
                    status = Status.RECORDING
                    invalidate()
                    statusChangeListener?.onStatusChanged(status)
                    startRecordingAnim()
                } else {
                    invalidate()
                }
            }
        })
        changeAnim?.setDuration(300)
        changeAnim?.start()
        status = Status.CHANGE_TO_RECORD
        statusChangeListener?.onStatusChanged(status)
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the update callbacks from invalidating a detached view.
        stopRecordingAnim()
        changeAnim?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (size <= 0) return
        if (shader == null) {
            // A horizontal gradient across the full width, from pure red to normalInnerColor. It
            // fills both the disc and the stop square.
            shader = LinearGradient(0F, size / 2, size, size / 2, 0xFFFF0000.toInt(), normalInnerColor, Shader.TileMode.MIRROR)
        }
        when (status) {
            Status.NORMAL -> {
                paint.style = Paint.Style.FILL_AND_STROKE
                paint.strokeWidth = 0F
                paint.color = normalInnerColor
                paint.shader = shader
                canvas?.drawCircle(size / 2, size / 2, normalInnerRadius, paint)
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = normalOuterWidth
                paint.color = normalOuterColor
                paint.shader = null
                // The ring is centered half a stroke outside the disc, so with the defaults it
                // covers radius 30dp to 39dp.
                canvas?.drawCircle(size / 2, size / 2, normalInnerRadius + normalOuterWidth / 2, paint)
            }
            Status.CHANGE_TO_RECORD, Status.CHANGE_TO_NORMAL -> {
                // At percent 0.5 the disc radius is 30 - 4.5 = 25.5dp and the ring stroke is
                // 13.5dp around a fixed 34.5dp radius. At percent 1 the disc radius is 21dp and
                // the stroke is 18dp.
                val percent = changeProgress.toFloat() / changeTotalProgress
                paint.style = Paint.Style.FILL_AND_STROKE
                paint.strokeWidth = 0F
                paint.color = normalInnerColor
                paint.shader = shader
                canvas?.drawCircle(size / 2, size / 2, normalInnerRadius - normalOuterWidth * percent, paint)
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = normalOuterWidth + normalOuterWidth * percent
                paint.color = normalOuterColor
                paint.shader = null
                canvas?.drawCircle(size / 2, size / 2, normalInnerRadius + normalOuterWidth / 2, paint)
            }
            Status.RECORDING -> {
                paint.style = Paint.Style.FILL_AND_STROKE
                paint.strokeWidth = 0F
                paint.color = normalInnerColor
                paint.shader = shader
                canvas?.drawRoundRect(centerRectF, centerRectRadius, centerRectRadius, paint)
                // the outer ring pulses with the recording animation progress
                val percent = changeProgress.toFloat() / changeTotalProgress
                // The stroke ranges from 4.5dp to 13.5dp. The radius keeps the ring's outer edge
                // on the 48dp view edge.
                val strokeWidth = normalOuterWidth / 2 + normalOuterWidth * percent
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth
                paint.color = normalOuterColor
                paint.shader = null
                canvas?.drawCircle(size / 2, size / 2, size / 2 - strokeWidth / 2, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, so the view always takes its fixed size.
        setMeasuredDimension(size.toInt(), size.toInt())
    }

    fun startRecordingAnim() {
        stopRecordingAnim()
        // Goes from 0 up to 100 and back to 0 each second, repeating until cancelled.
        recordingAnim = ValueAnimator.ofInt(0, changeTotalProgress, 0)
        recordingAnim?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                changeProgress = animation.animatedValue as Int
                invalidate()
            }
        })
        recordingAnim?.duration = 1000
        recordingAnim?.repeatCount = ValueAnimator.INFINITE
        recordingAnim?.start()
    }

    fun onPause() {
        // Unlike changeToNormalStatus, this jumps straight to NORMAL with no transition and no
        // onStatusChanged call.
        stopRecordingAnim()
        changeAnim?.cancel()
        statusChangeListener?.onRecordStop()
        status = Status.NORMAL
        invalidate()
    }

    fun setOnStatusChangeListener(statusChangeListener: StatusChangeListener?) {
        this.statusChangeListener = statusChangeListener
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1099999124)
        }
    }
}
