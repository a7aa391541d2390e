/*
 * Wraps a seek bar with a text label that shows the current progress value and follows the thumb
 * sideways. Each progress change, whether from the user or from setProgress, goes to
 * progressListener and then moves the label. showProgressText moves the label after a short delay,
 * so the view can be laid out first.
 */
package com.quanoto.modules.seeding.live.record.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import com.quanoto.R
class BeautifySeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.beautify_seek_bar, this)
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                progressListener?.onProgressChange(progress, fromUser)
                updateProgressText()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<SeekBar>(R.id.seekBar).setEnabled(enabled)
    }

    fun setProgress(progress: Int) {
        findViewById<SeekBar>(R.id.seekBar).progress = progress
    }

    /**
     * 显示进度条文案
     */
    fun showProgressText() {
        // Waits 50 ms so that width, height and the thumb bounds are set before measuring; without
        // a layout, updateProgressText returns early.
        postDelayed(object : Runnable {
            override fun run() {
                updateProgressText()
            }
        }, 50)

    }

    fun updateProgressText() {
        // Skips until the view has a size and the bar has a positive max, since the thumb position
        // means nothing before that.
        if (width <= 0 || height <= 0) {
            return
        }
        if (findViewById<SeekBar>(R.id.seekBar).max <= 0) {
            return
        }

        try {
            val text = findViewById<SeekBar>(R.id.seekBar).progress
            val textWidth = Math.round(findViewById<TextView>(R.id.progressText).paint.measureText(text.toString()))
            // Centres the label over the thumb: with thumb left 100, thumb width 40 and text width
            // 20, thumbX is 100 + (40 - 20) / 2 = 110.
            val thumbX = findViewById<SeekBar>(R.id.seekBar).thumb.bounds.left + (findViewById<SeekBar>(R.id.seekBar).thumb.bounds.width() - textWidth) / 2
            val x: Int
            // Keeps the label inside this view: with width 200 and text width 20, a thumbX of 190
            // becomes 180, and a negative thumbX becomes 0.
            if (thumbX < 0) {
                x = 0
            } else if (thumbX + textWidth > width) {
                x = width - textWidth
            } else {
                x = thumbX
            }
            findViewById<TextView>(R.id.progressText).text = text.toString()
            val params = findViewById<TextView>(R.id.progressText).layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = x
            findViewById<TextView>(R.id.progressText).layoutParams = params
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    interface ProgressListener {
        fun onProgressChange(progress: Int, formUser: Boolean)
    }

    var progressListener:ProgressListener? =null

}
