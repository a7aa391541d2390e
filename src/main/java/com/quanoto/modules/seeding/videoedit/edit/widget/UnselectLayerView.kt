/*
 * Dims the strips of the thumbnail area to the left and right of the selected range. updateView
 * stores both rects and redraws; onDraw rebuilds the two strips at full view height and fills each
 * strip that is not empty.
 */
package com.quanoto.modules.seeding.videoedit.edit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.util.ColorDrawables
import com.quanoto.R

class UnselectLayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {
    private val paint = Paint()
    private val leftRect = Rect()
    private val rightRect = Rect()
    /**
     * Held by reference, so later changes the caller makes to these rects show up on the next
     * draw.
     */
    private var imagesRect: Rect? = null
    private var selectRect: Rect? = null

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = ColorDrawables.getColorRes(R.color.cj)
    }

    private fun calculate() {
        // onDraw checks both rects for null before calling this. With images 0 to 1000 and
        // selection 200 to 700, the strips are 0 to 200 and 700 to 1000.
        leftRect.left = imagesRect!!.left
        leftRect.top = 0
        leftRect.right = selectRect!!.left
        leftRect.bottom = height
        rightRect.left = selectRect!!.right
        rightRect.top = 0
        rightRect.right = imagesRect!!.right
        rightRect.bottom = height
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (width > 0 && imagesRect != null && selectRect != null) {
            calculate()
            // A selection reaching past an edge of the images leaves that strip empty, so it is
            // skipped.
            if (leftRect.right > leftRect.left) {
                canvas?.drawRect(leftRect, paint)
            }
            if (rightRect.right > rightRect.left) {
                canvas?.drawRect(rightRect, paint)
            }
        }
    }

    fun updateView(imagesRect: Rect, selectRect: Rect) {
        this.imagesRect = imagesRect
        this.selectRect = selectRect
        invalidate()
    }
}
