/*
 * Draws a rounded-rectangle outline and strokes a second path along it whose length is the current
 * progress percentage of the perimeter. setAnimatorProgress animates the value through
 * ObjectAnimator, which calls setProgress, and setProgress only stores it and requests a redraw.
 * Each onDraw rebuilds the progress segments from the stored value, while the outline and its
 * PathMeasure are built once, from the view size at the first draw.
 */
package com.quanoto.modules.seeding.video.layer

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.support.annotation.Keep
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.quanoto.annotation.NotProguard
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.seeding.R

class VideoTranscodeProgressView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?,defStyle:Int = 0)
    : View(context, attrs,defStyle), NotProguard {

    /**
     * Set only by initOutLine, which runs only while this is null, so the outline keeps the size
     * from the first draw.
     */
    private var pathMeasure :PathMeasure? = null

    /**
     * 路径
     */
    private var mOutline :Path = Path()

    /**
     * 进度
     */
    private val mProgressPath :Path = Path()

    /**
     * 进度
     */
    private val mProgressPath2 :Path = Path()

    /**
     * 画笔宽度的一半
     */
    private val penSize = (DensityUtils.floatDpToPx(1.5f)/2).toFloat()

    private val radius = DensityUtils.dpToPx(4).toFloat()

    /**
     * 进度画笔
     */
    private val mProgressPen = Paint().apply {
        color = ColorUtils.getColor(R.color.red_FF3264)
        strokeWidth = penSize * 2
        style = Paint.Style.STROKE
    }

    /**
     * 进度轮廓画笔
     */
    private val mProgressOutlinePen = Paint().apply {
        color = ColorUtils.getColor(R.color.color_EEEEEE)
        strokeWidth = penSize * 2
        style = Paint.Style.STROKE
    }

    /**
     * 当前进度
     */
    private var mProgress :Int = 0

    private var mAnimator :ObjectAnimator? = null

    private fun initOutLine(){
        mOutline.reset()
        val width = width
        val height = height
        val startRadius = height/2
        val rectF = RectF(0f,0f,width.toFloat(),height.toFloat())
        // Inset by half the stroke width so the stroke, centred on the path, stays inside the view
        // bounds.
        rectF.inset(penSize,penSize)
        mOutline.moveTo(penSize,startRadius.toFloat())
        mOutline.addRoundRect(rectF,radius, radius,Path.Direction.CW)
        pathMeasure = PathMeasure(mOutline,true)
    }

    private fun initProgressPath(){
        if (pathMeasure == null) {
            initOutLine() }
        pathMeasure?.let {
            val length = it.length
           // Progress turned into a distance along the perimeter, e.g. length 400 and progress 25
           // give 100.
           val endX = length *mProgress/100f
            //起点在轮廓上的偏移
            val startX = (height/2).toFloat()
            mProgressPath.reset()
            mProgressPath2.reset()
            // The arc starts height/2 along the contour, and getSegment stops at the contour's
            // end, so any remainder is drawn by the wrap segment below.
            it.getSegment(startX,startX + endX,mProgressPath,true)
            // With length 400, height 40 and progress 100, the first segment covers 20 to 400 and
            // the second covers 0 to 20, closing the loop.
            if (startX + endX > length) {
                //超过一圈的圈
                it.getSegment(0f,startX + endX -length,mProgressPath2,true)
            } }
    }

    /**
     * 通过属性动画，要定义setProgress方法
     */
    @Keep
    fun setProgress(progress:Int) {
        mProgress = progress
        postInvalidate()
    }

    fun setAnimatorProgress(progress: Int){
        mAnimator?.cancel()
        val start = mProgress
        // Targets above 100 are clamped. The animation runs from the current progress to the
        // target; startP, the smaller of the two, sets the duration.
        val end = if (progress > 100) 100 else progress
        val startP = if (start > end) end else start
        mAnimator = ObjectAnimator.ofInt(this, "progress", start, end)
        // Duration is (mProgress - startP) * 30 ms, at least 200 ms: going from 80 to 20 takes
        // 1800 ms, while any increase, such as 20 to 80, gives 0 and so takes 200 ms.
        val max = Math.max((mProgress - startP) * 3000 / 100, 200)
        mAnimator?.interpolator = AccelerateInterpolator()
        mAnimator?.duration = max.toLong()
        mAnimator?.start()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        initProgressPath()
        canvas?.let {
            it.drawPath(mOutline,mProgressOutlinePen)
            it.drawPath(mProgressPath,mProgressPen)
            it.drawPath(mProgressPath2,mProgressPen)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator from calling setProgress on a detached view.
        mAnimator?.cancel()
    }
}
