/*
 * Draws a selection window of fixed width DimenConfig.itemWidth over the view, with a border of
 * stroke thickness and shading on both sides outside it. Touch events move the window's left edge,
 * beginX, to the finger's x position, clamped so the window stays inside the view, then call
 * invalidate(). onDraw then rebuilds every rectangle from beginX and the current size through
 * setSelectRect. The border rects, progress rect and line paint are inherited from SelectAreaView
 * and are overwritten here on every frame.
 */
package com.quanoto.modules.seeding.videoedit.edit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent

import app.dimens.DimenConfig
import app.util.DensityUtils

import task.TaskExecutor

open class LikeCoverSelectAreaView: SelectAreaView {
    /**
     * Left edge of the selection window in view pixels, kept within 0 to width - itemWidth by
     * onTouchEvent.
     */
    private var beginX: Float = 0.0f
    constructor(context: Context):this(context,null,0)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs,0)
    /**
     * Kotlin runs all property initializers before this body, including color and bgPaint declared
     * further down, so both are ready when the shade colour is set here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        bgPaint.color = color
    }

    private val mSelectRect = RectF()
    /**
     * Border thickness: 2dp converted to pixels.
     */
    private val mStrokeWidth = DensityUtils.dpToPx(2.0f).toFloat()

    //边框四个角圆角
    private val mMaskArcRectF = RectF()
    private val mMaskPathList: MutableList<Path> = ArrayList()
    private val mMaskTopLeftPath = Path()
    private val mMaskTopRightPath = Path()
    private val mMaskBottomLeftPath = Path()
    private val mMaskBottomRightPath = Path()

    private val mRadius = DensityUtils.dpToPx(2.0f)

    /**
     * Rebuilds all geometry from beginX. Example: with beginX 300, itemWidth 120 and stroke 4, the
     * window spans 300 to 420, the left border 300 to 304, the right border 416 to 420, and the
     * shades span 0 to 300 and 420 to width.
     */
    private fun setSelectRect() {
        mSelectRect.left = beginX
        mSelectRect.right = beginX + DimenConfig.itemWidth
        mSelectRect.top = SelectAreaView.dip4.toFloat()
        mSelectRect.bottom = (height - SelectAreaView.dip4).toFloat()
        mLeftRect.left = mSelectRect.left
        mLeftRect.top = mSelectRect.top
        mLeftRect.right = mSelectRect.left + mStrokeWidth
        mLeftRect.bottom = mSelectRect.bottom
        // The top and bottom border rects take Ints, so their edges are truncated toward zero,
        // while the side borders keep fractional pixels.
        mTopRect.left = mSelectRect.left.toInt()
        mTopRect.top = mSelectRect.top.toInt()
        mTopRect.right = mSelectRect.right.toInt()
        mTopRect.bottom = mSelectRect.top.toInt() + mStrokeWidth.toInt()
        mRightRect.left = mSelectRect.right - mStrokeWidth
        mRightRect.top = mSelectRect.top
        mRightRect.right = mSelectRect.right
        mRightRect.bottom = mSelectRect.bottom
        mBottomRect.left = mSelectRect.left.toInt()
        mBottomRect.top = (mSelectRect.bottom - mStrokeWidth).toInt()
        mBottomRect.right = mSelectRect.right.toInt()
        mBottomRect.bottom = mSelectRect.bottom.toInt()
        // The progress rect spans the full view height between the outer edges of the two side
        // borders.
        mProgressRect.top = 0.0f
        mProgressRect.bottom = height.toFloat()
        mProgressRect.left = mLeftRect.left
        mProgressRect.right = mRightRect.right

        // The shades start at the top of the view but stop at the window's bottom edge. They end
        // exactly at the outer border edges, so they never cover the border.
        mLeftFrontBg.left = 0f
        mLeftFrontBg.top = 0f
        mLeftFrontBg.right = mLeftRect.left
        mLeftFrontBg.bottom = mLeftRect.bottom
        mRightFrontBg.left = mRightRect.right
        mRightFrontBg.top =0f
        mRightFrontBg.right = width.toFloat()
        mRightFrontBg.bottom = mRightRect.bottom
    }

    // 更新阴影圆角区域
    private fun updateMaskPath() {
        mMaskPathList?.clear()
        if (mRadius > 0) {
            mMaskTopLeftPath.rewind()
            mMaskTopLeftPath.moveTo(mSelectRect.left, mSelectRect.top)
            mMaskArcRectF.set(mSelectRect.left, mSelectRect.top, 2 * (mRadius + mStrokeWidth), 2 * (mRadius + mStrokeWidth))
            mMaskTopLeftPath.arcTo(mMaskArcRectF, 180f, 90f)
            mMaskPathList?.add(mMaskTopLeftPath)
        }
        if (mRadius > 0) {
            mMaskTopRightPath.rewind()
            mMaskTopRightPath.moveTo(mSelectRect.right, mSelectRect.top)
            mMaskArcRectF.set(mSelectRect.right - 2 * (mRadius + mStrokeWidth), mSelectRect.top, mSelectRect.right, 2 * (mRadius + mStrokeWidth))
            mMaskTopRightPath.arcTo(mMaskArcRectF, 0f, -90f)
            mMaskPathList?.add(mMaskTopRightPath)
        }
        if (mRadius > 0) {
            mMaskBottomRightPath.rewind()
            mMaskBottomRightPath.moveTo(mSelectRect.right, mSelectRect.bottom)
            mMaskArcRectF.set(mSelectRect.right - 2 * (mRadius + mStrokeWidth), mSelectRect.bottom - 2 * (mRadius + mStrokeWidth), mSelectRect.right,
                    mSelectRect.bottom)
            mMaskBottomRightPath.arcTo(mMaskArcRectF, 0f, 90f)
            mMaskPathList?.add(mMaskBottomRightPath)
        }
        if (mRadius > 0) {
            mMaskBottomLeftPath.rewind()
            mMaskBottomLeftPath.moveTo(mSelectRect.left, mSelectRect.bottom)
            mMaskArcRectF.set(mSelectRect.left, mSelectRect.bottom - 2 * (mRadius + mStrokeWidth), 2 * (mRadius + mStrokeWidth),
                    mSelectRect.bottom)
            mMaskBottomLeftPath.arcTo(mMaskArcRectF, 180f, -90f)
            mMaskPathList?.add(mMaskBottomLeftPath)
        }
    }

    /**
     * Geometry is recomputed on every draw, so changes to the size or to beginX show up without
     * any extra call. The borders are drawn first and the two shades after them.
     */
    override fun onDraw(canvas: Canvas?) {
        setSelectRect()
        mLinePaint.strokeWidth = mStrokeWidth
        canvas?.drawRect(mLeftRect, mLinePaint)
        canvas?.drawRect(mTopRect, mLinePaint)
        canvas?.drawRect(mRightRect, mLinePaint)
        canvas?.drawRect(mBottomRect, mLinePaint)
        canvas?.drawRect(mLeftFrontBg,bgPaint)
        canvas?.drawRect(mRightFrontBg,bgPaint)
    }

    /**
     * The hex literal is larger than Int.MAX_VALUE, so Kotlin types it as Long and toInt() is
     * needed to fit Paint's ARGB Int colour.
     */
    private val color = 0x99000000.toInt()
    private val mLeftFrontBg = RectF()
    private val mRightFrontBg = RectF()
    private val bgPaint = Paint()

    /**
     * Every branch applies the same clamp. Example: with width 1000 and itemWidth 120, x 950 gives
     * 950 + 120 >= 1000, so beginX becomes 880, and x -5 becomes 0. The left clamp runs last, so
     * if width < itemWidth the window is pinned at 0 and runs past the right edge.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action ?: -1) {
            MotionEvent.ACTION_DOWN -> {
                selectAreaListener
                event?.x
                event?.y
                beginX = event?.x ?: -1f
                if (beginX + DimenConfig.itemWidth >= width) {
                    beginX = (width - DimenConfig.itemWidth).toFloat()
                }
                if (beginX < 0) {
                    beginX = 0f
                }
                invalidate()
                selectAreaListener
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // On release or cancel, the final finger position is clamped the same way before
                // the delayed post.
                beginX = event?.x ?: -1f
                if (beginX + DimenConfig.itemWidth >= width) {
                    beginX = (width - DimenConfig.itemWidth).toFloat()
                }
                if (beginX < 0) {
                    beginX = 0f
                }
                invalidate()

                var selectCenter = beginX / width
                // notify the listener once the selection has settled
                TaskExecutor.getInstance().postDelayed({
                    selectAreaListener
                }, 200L)
            }
            else -> {
                // Covers ACTION_MOVE and every other action. A null event maps to action -1 and
                // lands here too, where the -1 x position clamps to 0.
                beginX = event?.x ?: -1f
                if (beginX + DimenConfig.itemWidth >= width) {
                    beginX = (width - DimenConfig.itemWidth).toFloat()
                }
                if (beginX < 0) {
                    beginX = 0f
                }
                invalidate()
                selectAreaListener
            }
        }
       // Returning true consumes the gesture, so later move and up events are delivered to this
       // view.
       return true
    }

}
