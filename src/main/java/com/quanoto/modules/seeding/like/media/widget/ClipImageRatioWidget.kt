/*
 * Shows one of three ratio views at a time and cycles through them. Each click hides the tapped
 * view, shows the next one in order (wrapping from the last to the first) and reports the clip
 * mode paired with the new view to the listener. clipModeArray and viewArray are parallel, so
 * position i in one matches position i in the other. setCurrentClipMode picks the visible view by
 * clip mode value, while clicks step by position.
 */
package com.quanoto.modules.seeding.like.media.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.R
import app.util.DensityUtils

class ClipImageRatioWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Clip mode for each view position, in the same order as viewArray: position 0 reports 1,
     * position 1 reports 0 and position 2 reports 2.
     */
    private val clipModeArray = intArrayOf(1, 0, 2)

    private val viewArray: Array<View>

    private var clipModeUpdateListener: ClipModeUpdateListener? = null

    fun setClipModeUpdateListener(clipModeUpdateListener: ClipModeUpdateListener?) {
        this.clipModeUpdateListener = clipModeUpdateListener
    }

    /**
     * Shows only the view whose paired mode equals clipMode and does not call the listener; a
     * value not in clipModeArray hides all three views.
     */
    fun setCurrentClipMode(clipMode: Int) {
        var index = 0
        clipModeArray.forEach {
            if (clipModeArray[index] == clipMode) {
                viewArray[index].visibility = View.VISIBLE
            } else {
                viewArray[index].visibility = View.GONE
            }
            index += 1
        }
    }

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.TRANSPARENT)
        minimumHeight = DensityUtils.dpToPx(58f)
        View.inflate(context, R.layout.clip_image_ratio_widget, this)
        viewArray = arrayOf(findViewById(R.id.ratio_3_4), findViewById(R.id.ratio_1_1), findViewById(R.id.ratio_4_3))
        var index = 0
        viewArray.forEach {
            // The tag stores the view's position so that onClipViewClick can find the next one.
            it.tag = index
            it.setOnClickListener {
                onClipViewClick(it)
            }
            index += 1
        }
    }

    // Clicking the visible ratio view switches to the next clip mode
    private fun onClipViewClick(view: View) {
        val index = view.tag as? Int ?: return
        if (index < 0 || index >= clipModeArray.size) {
            return
        }

        // Example: a click on position 2 gives 3, which wraps to 0, so the view at position 0 is
        // shown and mode 1 is reported.
        var realIndex = index + 1
        if (realIndex >= clipModeArray.size) {
            realIndex = 0
        }
        var child = 0
        viewArray.forEach {
            if (child == realIndex) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
            child += 1
        }

        clipModeUpdateListener?.onClipModeChanged(clipModeArray[realIndex])
    }

    interface ClipModeUpdateListener {
        fun onClipModeChanged(clipMode: Int)
    }
}
