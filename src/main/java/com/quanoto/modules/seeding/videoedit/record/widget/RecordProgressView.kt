/*
 * Draws a recording progress bar made of several parts: a rounded dark background, white blocks
 * for finished segments, a growing white block for the segment being recorded, red dividers after
 * segments, and one white marker. updateDatas turns segment durations into pixel rectangles scaled
 * by width over totalDuration, so it needs the view to be laid out first. During recording,
 * videoRecordingDuration is set again and again; it is clamped to the remaining time and redraws
 * the view. onDraw calls checkState, which lazily builds the clip path and the marker and
 * stretches the recording rectangle.
 */
package com.quanoto.modules.seeding.videoedit.record.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.modules.seeding.video.model.EditDurationConfig
import com.quanoto.modules.seeding.videoedit.model.RecordTempVideo
import com.quanoto.seeding.SeedingR

/**
 * 录制段落进度view
 */
class RecordProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Finished segments in order, replaced as a whole by updateDatas.
     */
    private val recordVideos: MutableList<RecordTempVideo>
    private val radiusArray: FloatArray
    private var backRectF: RectF? = null
    private val path: Path
    /**
     * Sum of finished segment durations, recomputed by updateDatas and returned by
     * allreadyDuration.
     */
    var videoDuration: Long = 0
    /**
     * Read once at construction; every pixel scaling divides by it.
     */
    private val totalDuration: Long
    private val paint: Paint
    private var backColor: Int = 0
    private var progressColor: Int = 0
    private var dividerColor: Int = 0
    private val drawVideoAreas: MutableList<Rect>
    private val drawDividerAreas: MutableList<Rect>
    /**
     * Filled once on the first draw while empty, and never cleared by updateDatas.
     */
    private val drawSignAreas: MutableList<Rect>
    /**
     * Its left edge is set by updateDatas to the end of the last segment, and checkState sets its
     * right edge.
     */
    private val recordingRect = Rect()

    fun setRecordProgressListener(recordProgressListener: RecordProgressListener?) {
        this.progressListener = recordProgressListener
    }

    init {
        recordVideos = ArrayList()

        // Four corners, each with an x and a y radius, all 4dp.
        radiusArray = floatArrayOf(DIP_4, DIP_4,
                DIP_4, DIP_4, DIP_4, DIP_4,
                DIP_4, DIP_4)

        path = Path()
        totalDuration = EditDurationConfig.getTotalDuration().toLong()
        paint = Paint()
        backColor = ColorUtils.getColor(SeedingR.SeedingColors.black_4c)
        progressColor = ColorUtils.getColor(SeedingR.SeedingColors.white)
        dividerColor = ColorUtils.getColor(SeedingR.SeedingColors.red)

        drawVideoAreas = ArrayList()
        drawDividerAreas = ArrayList()
        drawSignAreas = ArrayList()

        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL_AND_STROKE
    }

    var videoRecordingDuration: Long = 0
        set(value) {
            // Example: total 60000, already 50000, value 12000 gives field 10000 and onRecordFull.
            // The callback fires on every set at or past the limit.
            if (value >= totalDuration - allreadyDuration) {
                field = totalDuration - allreadyDuration
                progressListener?.onRecordFull()
            } else {
                field = value
            }
            invalidate()
        }
    private var progressListener: RecordProgressListener? = null

    fun updateDatas(tempVideos: List<RecordTempVideo>) {
        // This goes through the setter while videoDuration still holds the old sum, so old
        // segments that filled the total report full again.
        videoRecordingDuration = 0
        recordVideos.clear()
        drawDividerAreas.clear()
        drawVideoAreas.clear()
        recordVideos.addAll(tempVideos)
        var left = 0
        videoDuration = 0
        if (CollectionUtils.isNotEmpty(recordVideos)) {
            for (tempVideo in recordVideos) {
                videoDuration += tempVideo.duration
                // Example: duration 15000, total 60000, width 300 gives 75 px. Truncation losses
                // accumulate toward the right.
                val width = (tempVideo.duration * width / totalDuration).toInt()
                drawVideoAreas.add(Rect(left, 0, left + width, height))
                // A segment that brings the sum to the total gets no divider.
                if (videoDuration < totalDuration) {
                    // DIP_2 wide, ending 2 px past the segment edge so it straddles the boundary.
                    drawDividerAreas.add(Rect(left + width - DIP_2 + 2, 0, left + width + 2, height))
                }
                left += width
            }
        }
        if (drawVideoAreas.size > 0) {
            recordingRect.left = drawVideoAreas[drawVideoAreas.size - 1].right
        } else {
            recordingRect.left = (videoDuration * width / totalDuration).toInt()
        }
        recordingRect.top = 0
        recordingRect.bottom = height
        // Zero width until checkState extends it.
        recordingRect.right = recordingRect.left
        invalidate()
    }

    val allreadyDuration: Long
        get() = videoDuration

    fun getRemainDuration(): Int {
        return Math.max(0, (totalDuration - allreadyDuration).toInt())
    }

    private fun checkState() {
        // The background and clip path keep the size from the first draw.
        if (backRectF == null) {
            backRectF = RectF()
            backRectF!!.left = 0f
            backRectF!!.top = 0f
            backRectF!!.right = width.toFloat()
            backRectF!!.bottom = height.toFloat()
            path.addRoundRect(backRectF!!, radiusArray, Path.Direction.CW)
        }
        if (CollectionUtils.isEmpty(recordVideos)) {
            recordingRect.left = 0
            recordingRect.top = 0
            // Example: 30000 of 60000 at width 300 gives a right edge of 150.
            recordingRect.right = (this.videoRecordingDuration * width / totalDuration).toInt()
            recordingRect.bottom = height
        } else {
            // The +1 px makes a 1 px bar visible even at zero recording.
            recordingRect.right = recordingRect.left + (this.videoRecordingDuration * width / totalDuration + 1).toInt()
        }
        if (CollectionUtils.isEmpty(drawSignAreas)) {
            drawSignAreas.clear()
            // Totals over 60 s mark 60 s, totals over 15 s mark 15 s, and shorter totals get no
            // marker. Example: total 90000, width 300 gives left 200.
            if (totalDuration / 1000 > 60) {
                val left = width * 60 / (totalDuration / 1000).toInt()
                drawSignAreas.add(Rect(left, 0, left + DIP_2, height))
            } else if (totalDuration / 1000 > 15) {
                val left = width * 15 / (totalDuration / 1000).toInt()
                drawSignAreas.add(Rect(left, 0, left + DIP_2, height))
            }
        }
    }

    /**
     * Drawing order is background, marker, segments, recording, then dividers, so dividers stay on
     * top.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (width > 0 && height > 0) {
            checkState()
            // Clipping to the rounded path rounds the corners of the square segment rectangles.
            canvas?.clipPath(path)
            paint.color = backColor
            canvas?.drawRoundRect(backRectF!!, DIP_4, DIP_4, paint)

            if (CollectionUtils.isNotEmpty(drawSignAreas)) {
                paint.color = progressColor
                for (rect in drawSignAreas) {
                    canvas?.drawRect(rect, paint)
                }
            }

            if (CollectionUtils.isNotEmpty(drawVideoAreas)) {
                paint.color = progressColor
                for (rect in drawVideoAreas) {
                    canvas?.drawRect(rect, paint)
                }
            }
            if (recordingRect.right > recordingRect.left) {
                paint.color = progressColor
                canvas?.drawRect(recordingRect, paint)
            }

            if (CollectionUtils.isNotEmpty(drawDividerAreas)) {
                paint.color = dividerColor
                for (rect in drawDividerAreas) {
                    canvas?.drawRect(rect, paint)
                }
            }
        }
    }

    interface RecordProgressListener {
        fun onRecordFull()
    }

    companion object {
        private val DIP_2 = DensityUtils.floatDpToPx(2.0f)
        private val DIP_4 = DensityUtils.floatDpToPx(4.0f).toFloat()
    }
}
