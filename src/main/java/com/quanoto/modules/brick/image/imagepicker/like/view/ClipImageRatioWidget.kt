/*
 * A horizontal bar of three ratio buttons inflated from a layout. Each button's tag stores its
 * position, which maps it to an entry in the clip mode array. A click selects only that button and
 * reports the mapped mode to the listener. setCurrentClipMode selects a button by mode without
 * notifying the listener.
 */
package com.quanoto.modules.brick.image.imagepicker.like.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.R
import app.util.DensityUtils

/**
 * 描述: 图片裁剪-比例栏
 */
class ClipImageRatioWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    interface ClipModeListener {
        fun onClipModeChanged(mode: Int)
    }

    private val viewArray: Array<View>
    private val clipModeArray: IntArray

    private var clipModeUpdateListener: ClipModeListener? = null

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.TRANSPARENT)

        // 58dp is converted to pixels for the current screen density.
        minimumHeight = DensityUtils.dpToPx(58f)

        inflate(context, R.layout.where_clip_mode_layout, this)

        viewArray = arrayOf(
                findViewById(R.id.ratio_3_4),
                findViewById(R.id.ratio_1_1),
                findViewById(R.id.ratio_4_3)
        )

        // clip modes for the 3:4, 1:1 and 4:3 buttons, in view order
        clipModeArray = intArrayOf(1, 0, 2)

        // The index tag lets the shared click handler find the matching clip mode, so viewArray
        // and clipModeArray must stay the same length and order.
        viewArray.forEachIndexed { index, view ->
            view.tag = index
            view.setOnClickListener { onClipViewClick(it)  }
        }
    }

    private fun onClipViewClick(view: View) {
        val index = view.tag as? Int
        // A missing or non-Int tag, or an out-of-range index, is ignored.
        if (index != null && index >= 0 && index < clipModeArray.size) {
            viewArray.forEachIndexed { i, v ->
                v.isSelected = i == index
            }
            clipModeUpdateListener?.onClipModeChanged(clipModeArray[index])
        }
    }

    /**
     * For example, mode 0 selects only the 1:1 button. A mode that is not in the array deselects
     * every button.
     */
    fun setCurrentClipMode(mode: Int) {
        clipModeArray.forEachIndexed { index, cm ->
            viewArray[index].isSelected = cm == mode
        }
    }

    fun setClipModeUpdateListener(clipModeUpdateListener: ClipModeListener?) {
        this.clipModeUpdateListener = clipModeUpdateListener
    }
}
