/*
 * Hosts the sticker panel: a tap on the root hides the whole view and tells hideListener, while
 * the clear button empties the selection through the nested StickerSelectView. showNetError and
 * loadSticker switch between the error message and the sticker grid.
 */
package com.quanoto.modules.seeding.videoedit.senseme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.quanoto.modules.seeding.videoedit.senseme.effect.SenseMeStickerItem
import com.quanoto.seeding.R

class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    var hideListener: BeautifyHideListener? = null

    init {
        View.inflate(context, R.layout.view_view_record_sticker, this)
        setOnClickListener {
            visibility = View.GONE
            hideListener?.onHide()
        }
        findViewById<ImageView>(R.id.clear_sticker).setOnClickListener {
            // Position 0 marks a clear made from this button, unlike the 1-based positions that
            // grid taps report.
            findViewById<StickerSelectView>(R.id.sticker_select_view).clearSticker(it, 0)
        }
        findViewById<View>(R.id.background_layer).setOnClickListener(BackgroundClickListener)
    }

    fun getStickerSelectView(): StickerSelectView = findViewById(R.id.sticker_select_view)

    // 拦截背景层点击，避免触发整体隐藏
    private object BackgroundClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * The listener goes on the error container, so a tap anywhere on the message invokes it.
     */
    fun showNetError(listener: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.net_error_container).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.sticker_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.net_error_container).setOnClickListener(listener)
    }

    /**
     * Hides the error state and hands the list to the grid, which rebuilds its adapter.
     */
    fun loadSticker(item: List<SenseMeStickerItem>) {
        findViewById<LinearLayout>(R.id.net_error_container).visibility = View.GONE
        findViewById<FrameLayout>(R.id.sticker_container).visibility = View.VISIBLE
        getStickerSelectView().setStickerData(item)
    }
}
