/*
 * Stacks two full-size plain views in a FrameLayout, a light gray base and a dim cover above it,
 * and lets callers recolor the base and show or hide the cover at any time after construction.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quanoto.base.util.LogUtils
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * Home top background: a solid colored layer with a translucent dark cover drawn above it.
 */
class HomeTopBackgroundWidget @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var cover: View
    private lateinit var background: View

    init {
        removeAllViews()
        cover = View(context)
        background = View(context)
        cover.setBackgroundColor(Color.parseColor("#1F000000"))
        background.setBackgroundColor(Color.parseColor("#F0F0F0"))
        // FrameLayout draws later children on top, so adding background first and cover second
        // keeps the cover above it; -1 is MATCH_PARENT in both directions.
        addView(background, LayoutParams(-1, -1))
        addView(cover, LayoutParams(-1, -1))
    }

    // Sets the background color; hideCover removes the dark overlay.
    @JvmOverloads
    fun setColor(color: Int, hideCover: Boolean = false) {
        // Any Throwable from recoloring or toggling the cover is logged and swallowed, so callers
        // never see a failure.
        try {
            background.setBackgroundColor(color)
            cover.visibility = if (hideCover) View.GONE else View.VISIBLE
        } catch (t: Throwable) {
            LogUtils.logException(t)
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-1076461812)
        }
    }
}
