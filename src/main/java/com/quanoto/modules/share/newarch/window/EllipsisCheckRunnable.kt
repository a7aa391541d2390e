/*
 * Swaps from the first content layout to the second when the last line of the first text was
 * ellipsized. It only hides the first layout and shows the second, never the reverse.
 */
package com.quanoto.modules.share.newarch.window

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * 第一个内容文本被省略时，隐藏第一个内容布局并展示第二个内容布局
 */
internal class EllipsisCheckRunnable(private val contentTv0: TextView, private val contentLayout0: RelativeLayout, private val contentLayout1: RelativeLayout) : Runnable {

    override fun run() {
        val layout = contentTv0.layout
        // A null layout, meaning the text is not yet measured, counts as zero, so nothing changes.
        val count = layout?.getEllipsisCount(contentTv0.lineCount - 1) ?: 0
        if (count > 0) {
            contentLayout0.visibility = View.GONE
            contentLayout1.visibility = View.VISIBLE
        }
    }
}
