/*
 * Draws a circular progress ring in three layers. A full ring is drawn in ringColor. An arc in
 * progressColor starts at the top (-90°) and sweeps clockwise in proportion to
 * currentProgress/totalProgress. A short 6° mark in sectionColor is drawn at each value in
 * sectionArray. Colors, width and both progress values are read from XML attributes at
 * construction, and a single Paint is restyled for each layer in onDraw. Callers update progress
 * through setProgress, which uses postInvalidate so it may be called off the UI thread.
 */
package com.quanoto.modules.seeding.like.media.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.quanoto.R
import java.util.ArrayList

class LikeTakeVideoProgressWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    var totalProgress = 100
    var currentProgress = 0

    //第一个颜色
    var ringColor = Color.WHITE

    //第二个颜色
    var progressColor = Color.BLUE

//分割点color
    var sectionColor = Color.WHITE

//画笔宽度
    var ringWidth = 10f

    private var ringPaint: Paint? = null
    private lateinit var oval: RectF

    /**
     * Progress values, in the same units as totalProgress, where the marks are drawn; null means
     * no marks.
     */
    var sectionArray: ArrayList<Int>? = null

    init {
        // attrs is asserted non-null, so the view must be created with an AttributeSet, for
        // example by inflating it from XML.
        initAttribute(context, attrs!!)
        initVariable()
    }

    //读取配置文件中的参数，xml文件中的参数及自定义参数
    private fun initAttribute(context: Context, attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                intArrayOf(R.attr.currentProgress, R.attr.progressColor, R.attr.ringColor, R.attr.ringWidth, R.attr.sectionColor, R.attr.totalProgress),
                0, 0)

        // These indices are positions in the attribute array above, not attribute ids: 0
        // currentProgress, 1 progressColor, 2 ringColor, 3 ringWidth, 4 sectionColor, 5
        // totalProgress.
        totalProgress = typedArray.getInt(5, 100)
        currentProgress = typedArray.getInt(0, 0)

        ringColor = typedArray.getColor(2, Color.WHITE)
        progressColor = typedArray.getColor(1, Color.BLUE)

        sectionColor = typedArray.getColor(4, Color.WHITE)
        ringWidth = typedArray.getDimension(3, 10f)

        typedArray.recycle()
    }

    //初始化画笔
    private fun initVariable() {
        ringPaint = Paint()
        ringPaint!!.isAntiAlias = true //设置抗锯齿
        ringPaint!!.isDither = true //设置抖动效果
        ringPaint!!.color = ringColor
        ringPaint!!.style = Paint.Style.STROKE
        ringPaint!!.strokeCap = Paint.Cap.BUTT //线帽样式
        ringPaint!!.strokeWidth = ringWidth

        // 用于定义的圆弧的形状和大小的界限
        oval = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        //-----------画出第一个圆环----------------
        ringPaint!!.color = ringColor
        ringPaint!!.style = Paint.Style.STROKE
        ringPaint!!.strokeWidth = ringWidth

        //画布中心
        val cx = width / 2f
        val cy = height / 2f

        // The radius comes from the width only. The ring is drawn at the radius minus half the
        // stroke, so its outer edge touches the view's left and right bounds.
        val radius = (width / 2).toFloat()
        canvas.drawCircle(cx, cy, radius - ringWidth / 2f, ringPaint!!)
        //-----------以上便画出了第一个圆环------

        //-----------画出第二个扇形--------------
        ringPaint!!.color = progressColor
        // The arc bounds are inset by half the stroke width, so on a square view the arc follows
        // the same path as the ring.
        oval.set(ringWidth / 2, ringWidth / 2,
                (width - ringWidth / 2), (height - ringWidth / 2))
        /**
         * 第二个参数是圆弧的起始角度（相对X轴正方向）
         * 第三个参数是圆弧扫过的角度
         */
        val angle: Float = (currentProgress.toFloat() / totalProgress) * 360f
        // Example: currentProgress 25 of totalProgress 100 sweeps 90°, from the top to the right
        // side.
        canvas.drawArc(oval, -90f, angle, false, ringPaint!!)

        //-----------以上便画出了第二个扇形----------
        ringPaint!!.color = sectionColor
        if (sectionArray != null) {
            for (sectionItem: Int in sectionArray!!) {
                var sectionAngle = ((sectionItem.toFloat() / totalProgress) * 360f) - 90
                Log.e("LikeVideoPresenter", "-----> angle = $sectionAngle")
                // Example: a mark at 50 of 100 starts at 180 - 90 = 90°, the bottom of the ring,
                // covers 6° clockwise and is drawn over the progress arc.
                val section = ((sectionItem.toFloat() / totalProgress) * 360f) - 90
                canvas.drawArc(oval, section, 6f, false, ringPaint!!)
            }
        }
    }

    //供外界调用的设置进度方法
    fun setProgress(currentProgress: Int) {
        this.currentProgress = currentProgress
        postInvalidate()
    }

    /**
     * Also replaces the mark list; passing null removes all marks on the next draw.
     */
    fun setProgress(currentProgress: Int, sectionArray: ArrayList<Int>?) {
        this.currentProgress = currentProgress
        this.sectionArray = sectionArray
        postInvalidate()
    }
}
